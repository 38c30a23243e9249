// Stand-in for the navigation SDK's resource helper (com.baidu.navisdk.util.jar.JarUtils): inflates layouts with the
// activity's inflater and gives the resources of the last activity it inflated for (the SDK's resources are the app's).
package com.baidu.navisdk.util.jar;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

public class JarUtils {

	private static Resources sResources;

	public static View inflate(Activity activity, int layoutId, ViewGroup root) {
		sResources = activity.getResources();
		return activity.getLayoutInflater().inflate(layoutId, root);
	}

	public static Resources getResources() {
		return sResources;
	}
}
