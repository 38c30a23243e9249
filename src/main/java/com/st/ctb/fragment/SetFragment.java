/*
 * Settings page with feedback, about, push-notification and app-update entries. When the view is
 * built it shows an update badge if the server-reported version differs from the installed version
 * name, restores the push switch from a stored string and prints the installed version. Turning
 * the switch on starts push with a custom notification layout, turning it off stops push, and the
 * choice is saved each time. Tapping the update row repeats the version check and opens a lazily
 * built dialog whose confirm button starts the download service.
 */
package com.st.ctb.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.st.ctb.R;
import com.st.ctb.activity.FeedBackActivity;
import com.st.ctb.db.SharedPreferenceProvider;
import com.st.ctb.push.PushUtils;
import com.st.ctb.util.AndroidUtils;
import com.st.ctb.util.DownloadApkService;
import com.st.ctb.util.StringUtil;
import com.st.ctb.util.Utils;
import com.st.ctb.view.SwitchButton;

/**
 * @功能描述：设置
 */
@SuppressLint("ValidFragment")
public class SetFragment extends BaseFragment implements View.OnClickListener{
	
	private RelativeLayout layout_feedback,layout_update;
	private ImageView img_update;//版本更新提示
	private SwitchButton switch_pushmsg;
	/**
	 * Built on the first update tap and reused after, so its title and text reflect appinfo as it
	 * was at that first build.
	 */
	private Dialog dialog_update;
	private ImageView set_we;
	private TextView tv_version;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mainview = inflater.inflate(R.layout.fragment_set, container, false);
		initContentView();
		return mainview;
	
	}
	
	private void initContentView(){
		layout_feedback = (RelativeLayout)findViewById(R.id.layout_feedback);
		layout_feedback.setOnClickListener(this);
		set_we = (ImageView)findViewById(R.id.set_we);
		set_we.setOnClickListener(this);
		img_update = (ImageView)findViewById(R.id.img_update);
		if(getApp().appinfo != null){
			String newVersion = getApp().appinfo.getVersionno();  
			String localVersion = AndroidUtils.getAppVersionName(getActivity());  
	        // Versions are compared as plain strings, not ordered, so any difference, even an
	        // older server version, shows the badge; an empty server version shows nothing.
	        if(!StringUtil.isEmpty(newVersion) && !newVersion.equals(localVersion)){
	        	img_update.setVisibility(View.VISIBLE);
	        }
		}
		
		switch_pushmsg = (SwitchButton)findViewById(R.id.switch_newmsg);
		// Stored as the text true or false, defaulting to on; Boolean.valueOf reads any other text
		// as false. Setting it before the listener is attached keeps this restore from going
		// through the listener.
		switch_pushmsg.setChecked(Boolean.valueOf(SharedPreferenceProvider.getString("switch_pushmsg", "true")));
		switch_pushmsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
            	if(isChecked){
            		myBaiduPushLoad();
            	}else{
            		PushManager.stopWork(getActivity().getApplicationContext());
            	}
                // Saves the state after acting on it, so the next view restores the user's last
                // choice.
                SharedPreferenceProvider.putString("switch_pushmsg", String.valueOf(switch_pushmsg.isChecked()));
            }
        });
		
		layout_update = (RelativeLayout)findViewById(R.id.layout_update);
		layout_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initUpdateVersion();
			}
		});
		tv_version = (TextView)findViewById(R.id.tv_version);
		tv_version.setText("版本号"+AndroidUtils.getAppVersionName(getActivity()));//获取当前版本号
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_feedback:
			// Feedback goes through goActivityAfterLogin with the value 10 rather than opening
			// FeedBackActivity directly.
			goActivityAfterLogin(10, FeedBackActivity.class);
			break;
		case R.id.set_we:
			showToast("关于我们");
			break;
		}
	}
	
	/** 开启baiduPush推送*/
    private void myBaiduPushLoad(){
    	// Layout and view ids for the custom builder are looked up by name in this package;
    	// getIdentifier returns 0 for any name it can't find.
    	Resources resource = getResources();
        String pkgName = getActivity().getPackageName();
    	PushManager.startWork(getActivity().getApplicationContext(),
                PushConstants.LOGIN_TYPE_API_KEY, 
                PushUtils.getMetaValue(getActivity(), "api_key"));
        
        // Push: 设置自定义的通知样式，编号1与 PushManager.setNotificationBuilder 的第二个参数对应
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                getActivity().getApplicationContext(),resource.getIdentifier("notification_custom_builder", "layout", pkgName), 
                resource.getIdentifier("notification_icon", "id", pkgName), 
                resource.getIdentifier("notification_title", "id", pkgName),
                resource.getIdentifier("notification_text", "id", pkgName));
        // Notifications clear when tapped, play the default sound and vibration, and use the app's
        // own icon in the status bar.
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        cBuilder.setStatusbarIcon(getActivity().getApplicationInfo().icon);
        cBuilder.setLayoutDrawable(resource.getIdentifier("simple_notification_icon", "drawable", pkgName));
        PushManager.setNotificationBuilder(getActivity(), 1, cBuilder);
    }
    
    /**
	 * 检查版本并显示更新提示框
	 */
	private void initUpdateVersion() {
		// A missing appinfo, an empty version or a matching version all end in the same up-to-date
		// toast.
		if (getApp().appinfo != null) {
			String newVersion = getApp().appinfo.getVersionno();
			String localVersion = AndroidUtils
					.getAppVersionName(getActivity());
			if (!StringUtil.isEmpty(newVersion)
					&& !newVersion.equals(localVersion)) {
				if (null == dialog_update) {

					String title = String.format("发现新版本：%s", newVersion);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setMessage(getApp().appinfo.getUpgradetext());
					builder.setTitle(title);
					builder.setPositiveButton("马上更新", updateConfirmEvent);
					builder.setNegativeButton("稍后再说", updateConfirmEvent);
					// Not cancelable, so only the two buttons, both handled by updateConfirmEvent,
					// can close it.
					builder.setCancelable(false);
					dialog_update = builder.create();
				}
				dialog_update.show();

			} else {
				showToast("已是最新版本，无需更新");
			}
		} else {
			showToast("已是最新版本，无需更新");
		}
	}

    /**
	 * 版本升级提示框按钮事件
	 */
	private DialogInterface.OnClickListener updateConfirmEvent = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {

			if (which == Dialog.BUTTON_POSITIVE) {
				// Starts DownloadApkService only when a download address is set, passing
				// Utils.getPath of it under the URL extra; the dialog is dismissed either way.
				if (!StringUtil.isEmpty(getApp().appinfo.getDownaddress())) {
					Intent downloadintent = new Intent(getActivity(),
							DownloadApkService.class);
					downloadintent
							.putExtra(
									"DownloadApkService.SERVICE_EXTRA_DOWNLOAD_URL",
									Utils.getPath(getApp().appinfo
											.getDownaddress()));
					getActivity().startService(downloadintent);
				}
				dialog_update.dismiss();

			} else if (which == Dialog.BUTTON_NEGATIVE) {
				dialog_update.dismiss();
			}

		}
	};

}
