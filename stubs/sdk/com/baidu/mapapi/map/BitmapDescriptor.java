// Stand-in for the map SDK's overlay image (com.baidu.mapapi.map.BitmapDescriptor): keeps the view or drawable
// resource it was made from; the map stand-in shows it as the overlay's child view.
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class BitmapDescriptor {

	private View view;
	private int resId;

	BitmapDescriptor(View view, int resId) {
		this.view = view;
		this.resId = resId;
	}

	/** The view that shows this image on the map. */
	View createView(Context context) {
		if (view != null) {
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			return view;
		}
		ImageView image = new ImageView(context);
		if (resId != 0) {
			image.setImageResource(resId);
		}
		return image;
	}

	public void recycle() {
		view = null;
		resId = 0;
	}
}
