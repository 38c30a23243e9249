/*
 * Checks whether the active network is connected, and shows a dialog whose positive button opens
 * the system wireless settings; showNetDialog only delegates to showNetworkDialog. It also
 * converts dip values to pixels.
 */
package com.st.ctb.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 网络检测及对话框工具类
 */
public class AppUtil {

	/**
	 * 检测当前是否有可用的网络连接
	 */
	public static boolean TestNetWork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, so null is checked
		// before isConnected.
		return info != null && info.isConnected();
	}

	/**
	 * 启动时无网络的提示
	 */
	public static void showNetDialog(Context context) {
		showNetworkDialog(context);
	}

	/**
	 * 提示网络不可用，可进入系统的网络设置
	 */
	public static void showNetworkDialog(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle("网络提示")
				.setMessage("当前网络不可用，是否进行网络设置？")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
						// NEW_TASK lets the settings screen start even when the given context is
						// not an activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * 根据手机分辨率从dip的单位转成为px(像素)
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel, e.g. 9 dip at density 1.5 is 13.5, plus 0.5, cast to 14.
		return (int) (dipValue * scale + 0.5f);
	}
}
