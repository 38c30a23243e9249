package com.st.ctb.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 对话框工具类
 */
public class MMAlert {

	/**
	 * 显示一个带自定义内容的确认对话框
	 *
	 * @param context
	 * @param title 标题
	 * @param view 对话框内容
	 * @param ok 确定按钮文字
	 * @param cancel 取消按钮文字
	 * @param lOk 确定按钮事件
	 * @param lCancel 取消按钮事件，可为null
	 * @return 显示中的对话框
	 */
	public static AlertDialog showAlert(Context context, String title, View view, String ok, String cancel,
			DialogInterface.OnClickListener lOk, DialogInterface.OnClickListener lCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setView(view);
		builder.setPositiveButton(ok, lOk);
		builder.setNegativeButton(cancel, lCancel);
		AlertDialog alert = builder.create();
		alert.show();
		return alert;
	}
}
