/*
 * Application object that starts the map SDK and records the app version and root context in
 * onCreate. It keeps the signed-in user and auth info in static fields backed by AppCache. The
 * getters reload from the cache whenever the static field is null. setUser also writes the user's
 * name and logo to SharedUtils, and exit clears only the user.
 */
package com.st.ctb;

import android.content.Context;
import android.util.Log;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.SDKInitializer;
import com.st.ctb.entity.AuthInfo;
import com.st.ctb.entity.interfacebean.Upgrade;
import com.st.ctb.entity.interfacebean.UserBean;
import com.st.ctb.util.AppCache;
import com.st.ctb.util.SharedUtils;
import com.st.ctb.util.VersionUtil;

public class CTBApplication extends FrontiaApplication {

	private static String TAG = CTBApplication.class.getSimpleName();
	/**
	 * Set in onCreate; saveUserInfo depends on it for SharedUtils.
	 */
	private static Context ROOT_CONTEXT = null;

	private static UserBean USER;
	
	private static AuthInfo authInfo;
	
	public static int VERSION_NUM;
	
	public Upgrade appinfo = null;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate");
		ROOT_CONTEXT = this;
		
		VERSION_NUM = VersionUtil.getVersion(this);
		SDKInitializer.initialize(this);
	}

	@Override
	public void onTerminate() {
		Log.d(TAG, "onTerminate");
		super.onTerminate();
	}

	public static Context getRootContext() {
		return ROOT_CONTEXT;
	}

	public static UserBean getUserBean() {
		// Falls back to the cached "user" entry, so the static can be cleared without losing the
		// signed-in user.
		if (USER == null) {
			Log.d(TAG, "thread-" + Thread.currentThread().getName() + " get cache user");
			USER = (UserBean) AppCache.instance().get("user");
		}
		return USER;
	}

	public static void setUser(UserBean user) {
		USER = user;
		// A null user removes the cache entry; the name and logo saved in SharedUtils are not
		// cleared.
		if (user != null) {
			saveUserInfo(USER);
			AppCache.instance().put("user", user);
		} else {
			AppCache.instance().remove("user");
		}
	}
	
	
	public static AuthInfo getAuthInfo(){
		if(authInfo == null){
			authInfo=(AuthInfo) AppCache.instance().get("authInfo");
		}
		return authInfo;
	}
	
	public static void setAuthInfo(AuthInfo info){
		authInfo = info;
		if(authInfo != null){
			AppCache.instance().put("authInfo", authInfo);
		}else{
			AppCache.instance().remove("authInfo");
		}
	}
	
	/**
	 * Clears the user only; authInfo stays in memory and in the cache.
	 */
	public static void exit(){
		setUser(null);
	}
	
	public static void saveUserInfo(UserBean user){
		SharedUtils.instance(ROOT_CONTEXT).putString("name", user.getUsername());
		SharedUtils.instance(ROOT_CONTEXT).putString("icon_head", user.getLogo());
	}
	
}
