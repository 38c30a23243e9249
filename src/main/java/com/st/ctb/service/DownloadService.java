/*
 * Checks the stored login in the background when the service is created. If auth info is present,
 * it posts the user id and auth code to a login-check endpoint. When a reply that is not a network
 * error carries a result code other than 1, it clears the stored auth info. Start commands only
 * return START_STICKY, and binding is refused by returning null.
 */
package com.st.ctb.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.CTBApplication;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.entity.interfacebean.Upgrade;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.net.InterfaceService;
import com.st.ctb.util.JsonUtils;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 后台服务,实现一些后台自动执行的任务
 */
public class DownloadService extends Service {
	protected InterfaceService mService = null;
	protected AQuery aQuery = null;
	protected MultiValueMap<String, Object> params;
	

	public void onCreate() {
		super.onCreate();
		mService = new InterfaceService(this);
		aQuery = new AQuery(this);
		// The check reads userid and authCode from the auth info, so it is skipped when there is
		// none.
		if(CTBApplication.getAuthInfo()!=null){
			check();
		}
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate and the check again.
		return START_STICKY;
	}

	public CTBApplication getApp() {
		return (CTBApplication) getApplication();
	}
	
	private void check(){
		params = new LinkedMultiValueMap<String, Object>();
		params.add("userid", CTBApplication.getAuthInfo().userid);
		params.add("authCode", CTBApplication.getAuthInfo().authCode);
		mService.execute("http://www.carapp.example:9003/interface/checkLoginCode",new InterfaceCallback<String>(this,params,DownloadService.class){
			public void callback(String url, String json, AjaxStatus status) {
				super.callback(url, json, status);
				// A network error leaves the auth info untouched; only a parsed reply can clear
				// it.
				if(status.getCode()!=AjaxStatus.NETWORK_ERROR){
					ResultInfo<Upgrade> result = JsonUtils.json2Model(
							json, new TypeToken<ResultInfo<Upgrade>>() {}.getType());
					int code = result.getCode();
					if(code!=1){
						CTBApplication.setAuthInfo(null);
					}
				}
			};
		});
	}
}
