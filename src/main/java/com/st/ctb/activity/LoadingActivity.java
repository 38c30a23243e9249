/*
 * Start-up screen. On the first launch, as recorded by the isGuide preference, it opens
 * IsGuideActivity, clears the flag and finishes. Otherwise it shows the welcome layout, starts
 * DownloadService, asks the server for upgrade info, and opens MainActivity after a fixed
 * three-second delay. The timer thread hands off to mhandler, so the screen switch happens on the
 * main thread, and onDestroy cancels the timer.
 */
package com.st.ctb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.BaseActivity;
import com.st.ctb.R;
import com.st.ctb.db.SharedPreferenceProvider;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.entity.interfacebean.Upgrade;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.service.DownloadService;
import com.st.ctb.util.AndroidUtils;
import com.st.ctb.util.JsonUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.springframework.util.LinkedMultiValueMap;

public class LoadingActivity extends BaseActivity {
	private Timer mtimer;
	private TimerTask mtask;
	private boolean isGuide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to true, so a missing preference counts as a first launch.
		isGuide = SharedPreferenceProvider.getIsGuide("isGuide", true);
		if (isGuide) {
			goActivity(IsGuideActivity.class);
			// Cleared once the guide has started, so the next launch takes the welcome path.
			SharedPreferenceProvider.putIsGuide("isGuide", false);
			finish();
		} else {
			setContentView(R.layout.activity_welcome);
			init();
			startService(new Intent(this, DownloadService.class));
			upgrade();
		}
	}

	private void init() {
		mtimer = new Timer();
		mtask = new TimerTask() {

			@Override
			public void run() {
				mhandler.sendEmptyMessage(0);
			}
		};
		// The delay is 3000 ms, so the welcome screen stays for three seconds whether or not the
		// upgrade reply has arrived.
		mtimer.schedule(mtask, 3000);
	}

	/**
	 * Created along with the activity on the main thread, so messages sent from the timer thread
	 * are handled here on the UI thread.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 跳到首页
			goActivity(MainActivity.class);
			finish();

		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mtimer is null on the guide path, because init never runs there.
		if (mtimer != null) {
			mtimer.cancel();
			mtask.cancel();
		}
	}

	private void upgrade() {
		params = new LinkedMultiValueMap<String, String>();
		params.add("deviceType", "m_ad");
		params.add("versionNo", AndroidUtils.getAppVersionName(this));

		mService.execute("http://www.carservice.example:9003/interface/upgrade", new InterfaceCallback<String>(this, params, ModifyActivity.class) {
			@Override
			public void callback(String url, String json, AjaxStatus status) {
				super.callback(url, json, status);
				if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
					LoadingActivity.this.showToast(R.string.network_error);
				} else {
					ResultInfo<Upgrade> resultinfo = JsonUtils.json2Model(json, new TypeToken<ResultInfo<Upgrade>>() {
					}.getType());

					if (resultinfo.getCode() == 1) {
						// Stored on the application object so later screens can read it; a failed
						// check leaves the earlier value in place.
						LoadingActivity.this.getApp().appinfo = resultinfo.getResult();
					}
				}
			}
		});
	}
}
