/*
 * Base for screens that host fragments. In onCreate it removes the window title, keeps the soft
 * keyboard hidden at first, and builds the service, the query helper and the verification list
 * that subclasses use. setContentView must run before showBtnBack or setTitle, because it looks up
 * the shared title bar views; setTitle works without a title bar, but showBtnBack needs the layout
 * to contain the back button. Statistics are reported on every resume and pause, and one toast and
 * one progress dialog are reused across calls.
 */
package com.st.ctb;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.baidu.mobstat.StatService;
import com.st.ctb.net.InterfaceService;
import com.st.ctb.util.StringUtil;

import java.util.ArrayList;

import org.springframework.util.MultiValueMap;

/**
 * 带碎片的界面基类，提供与BaseActivity相同的标题栏、提示、进度框、输入验证及跳转方法
 */
public class BaseFragmentActivity extends FragmentActivity {

	protected InterfaceService mService;
	protected MultiValueMap params;
	protected ProgressDialog progressdialog;
	protected TextView txtTitle;
	protected Button title_btn_back;
	protected AQuery aQuery;
	Toast mToast = null;

	protected ArrayList<EditText> verifyInputList;

	@Override
	protected void onCreate(Bundle instanceState) {
		// A window feature has to be requested before any content is set, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(instanceState);

		// Built before the subclass's own onCreate body runs, so a subclass can add its required
		// fields right after calling super.
		verifyInputList = new ArrayList<EditText>();

		// 输入法调整
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		mService = new InterfaceService(this);

		aQuery = new AQuery(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Both lookups give null if the layout has no shared title bar; setTitle checks for that,
		// but showBtnBack uses the button directly.
		txtTitle = (TextView) findViewById(R.id.title_txt);
		title_btn_back = (Button) findViewById(R.id.title_btn_back);
	}

	public void showBtnBack() {
		title_btn_back.setVisibility(View.VISIBLE);
		title_btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	public void showToast(String str) {

		// Reusing the toast means a new message replaces the one on screen instead of waiting
		// behind it; once the activity is finishing, a new toast is made instead.
		if (mToast != null && !super.isFinishing()) {
			mToast.setText(str);
			mToast.show();
		} else {
			mToast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
			mToast.show();
		}

	}

	protected void showToast(int resourceId) {

		String str = getString(resourceId);
		if (mToast != null && !super.isFinishing()) {
			mToast.setText(str);
			mToast.show();
		} else {
			mToast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
			mToast.show();
		}
	}

	public void goActivity(Class<?> toClass) {
		Intent intent = new Intent();
		intent.setClass(this, toClass);
		startActivity(intent);
	}

	/**
	 * 跳转并把数据传给下一个页面
	 * 
	 * @param toClass
	 *            到那个类
	 * @param bundle
	 *            数据
	 */
	public void goActivity(Class<?> toClass, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(this, toClass);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 跳转并等待下一个页面返回结果
	 * 
	 * @param toClass
	 *            到那个类
	 * @param bundle
	 *            数据
	 * @param requestCode
	 *            请求码，在onActivityResult中返回
	 */
	public void goActivity(Class<?> toClass, Bundle bundle, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(this, toClass);
		intent.putExtras(bundle);
		// requestCode comes back in onActivityResult; this does the same as goActivityForResult.
		startActivityForResult(intent, requestCode);
	}

	public void goActivity(Class<?> toClass, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(this, toClass);
		startActivityForResult(intent, requestCode);
	}

	public void goActivityForResult(Class<?> clzz, Bundle bundle, int code) {
		Intent intent = new Intent();
		intent.setClass(this, clzz);
		intent.putExtras(bundle);
		startActivityForResult(intent, code);
	}

	public void showProgressDialog(String msg) {
		// The dialog is made once and then reused; because it can't be cancelled by the user,
		// closeProgressDialog has to be called to remove it.
		if (progressdialog == null) {
			progressdialog = new ProgressDialog(this);
		}
		progressdialog.setMessage(msg);
		progressdialog.setTitle(R.string.common_remind);
		progressdialog.setCancelable(false);
		progressdialog.show();

	}

	public void closeProgressDialog() {
		// A dialog that exists but isn't showing is kept and reused by the next
		// showProgressDialog; only a showing dialog is dismissed and dropped.
		if (progressdialog != null) {
			if (progressdialog.isShowing()) {
				progressdialog.dismiss();
				progressdialog.cancel();
				progressdialog = null;
			}

		}
	}

	public int getWidth() {
		DisplayMetrics display = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(display);
		return display.widthPixels;
	}

	/**
	 * 判断输入是否为空
	 * 
	 * @param v_edit
	 * @return 空返回false，否则返回true
	 */
	protected boolean verifyInput(EditText v_edit) {
		String temp = v_edit.getText().toString();
		boolean result = false;
		// For an empty field the label comes from its tag if one is set, otherwise from its hint,
		// followed by the "cannot be empty" string; for example, a hint of "Phone" starts the
		// toast with "Phone". Focus then moves to the field.
		if (StringUtil.isEmpty(temp)) {
			String msg;
			if (v_edit.getTag() != null) {
				msg = v_edit.getTag().toString();
			} else {
				msg = v_edit.getHint().toString();
			}
			showToast(msg + getString(R.string.common_canont_empty));
			v_edit.requestFocus();
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 验证调各空格
	 */
	protected boolean verifyNeededInput() {
		// Stops at the first empty field, so only one toast appears and focus goes to the earliest
		// failing field in list order; an empty list passes.
		int count = verifyInputList.size();
		for (int i = 0; i < count; i++) {
			EditText temp = verifyInputList.get(i);
			if (!verifyInput(temp)) {
				return false;
			}
		}
		return true;
	}

	public BaseFragmentActivity self() {
		return BaseFragmentActivity.this;
	}

	public void setTitle(CharSequence text) {

		// Sets both the custom title bar, when the layout has one, and the activity's own title.
		if (txtTitle != null) {
			txtTitle.setText(text);
		}
		super.setTitle(text);
	}

	public CTBApplication getApp() {
		// The cast assumes the application object is a CTBApplication.
		return (CTBApplication) getApplication();
	}
}
