/*
 * Shared base for ordinary screens. onCreate hides the window title, sets the soft-input mode and
 * creates the InterfaceService and AQuery helpers; setContentView then looks up the title-bar
 * views, so the title and button helpers work only after a layout containing those ids has been
 * set. A database helper is acquired lazily and released in onDestroy, resume and pause are
 * reported to StatService, and one Toast and one ProgressDialog are reused across calls.
 * verifyNeededInput checks, in order, the EditTexts that subclasses add to verifyInputList.
 */
package com.st.ctb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.st.ctb.activity.LoginActivity;
import com.st.ctb.db.DatabaseHelper;
import com.st.ctb.net.InterfaceService;
import com.st.ctb.util.StringUtil;

import java.util.ArrayList;

import org.springframework.util.MultiValueMap;

public class BaseActivity extends Activity {

	private DatabaseHelper databaseHelper;
	protected InterfaceService mService;
	protected MultiValueMap params;
	protected ProgressDialog progressdialog;
	protected TextView txtTitle;
	protected Button title_btn_back;
	protected Button title_btn_next;
	protected Button title_btn_next_two;
	protected AQuery aQuery;
	Toast mToast = null;

	protected ArrayList<EditText> verifyInputList;

	@Override
	protected void onCreate(Bundle instanceState) {
		// requestWindowFeature has to run before any content is set, so it comes before
		// super.onCreate and before any setContentView call in a subclass.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(instanceState);

		// The list is created here so that subclass onCreate code can add the fields that
		// verifyNeededInput must check.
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
		// The lookups happen here because these views exist only once the layout is inflated. If a
		// layout lacks an id, the field stays null, and the helper that uses it needs that view.
		txtTitle = (TextView) findViewById(R.id.title_txt);
		title_btn_back = (Button) findViewById(R.id.title_btn_back);
		title_btn_next = (Button) findViewById(R.id.title_btn_next);
		title_btn_next_two = (Button) findViewById(R.id.title_btn_next_two);
	}

	/**
	 * This needs title_btn_back to have been found by setContentView; a click closes this
	 * activity.
	 */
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The helper is released only when getDBHelper acquired one, so each getHelper is matched
		// by one releaseHelper.
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
	}

	/**
	 * The first call gets the helper from OpenHelperManager and caches it; later calls return the
	 * cached instance until onDestroy releases it.
	 */
	public DatabaseHelper getDBHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(this,
					DatabaseHelper.class);
		}
		return databaseHelper;
	}

	public void showToast(String str) {

		// The one Toast is reused, so a new message replaces the text shown; a new Toast is made
		// on first use or once the activity is finishing.
		if (mToast != null && !super.isFinishing()) {
			mToast.setText(str);
			mToast.show();
		} else {
			mToast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
			mToast.show();
		}

	}

	/**
	 * This follows the same reuse rule as showToast(String), after resolving the string resource.
	 */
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

	public void goActivityForResult(Class<?> clzz, Bundle bundle, int code) {
		Intent intent = new Intent();
		intent.setClass(this, clzz);
		intent.putExtras(bundle);
		startActivityForResult(intent, code);
	}

	public void goActivityForResult(Class<?> clzz, int code) {
		Intent intent = new Intent();
		intent.setClass(this, clzz);
		startActivityForResult(intent, code);
	}

	/**
	 * The dialog is reused while the field holds it. Because setCancelable(false) is set, the back
	 * key does not close it, and closeProgressDialog has to be called.
	 */
	public void showProgressDialog(String msg) {
		if (progressdialog == null) {
			progressdialog = new ProgressDialog(this);
		}
		progressdialog.setMessage(msg);
		progressdialog.setTitle(R.string.common_remind);
		progressdialog.setCancelable(false);
		progressdialog.show();

	}

	/**
	 * The field is cleared only when the dialog was showing; a dialog that was created but is
	 * hidden stays in the field for reuse.
	 */
	public void closeProgressDialog() {
		if (progressdialog != null) {
			if (progressdialog.isShowing()) {
				progressdialog.dismiss();
				progressdialog.cancel();
				progressdialog = null;
			}

		}
	}

	/**
	 * The pixel size of the default display is read fresh on each call, here and in getHeight.
	 */
	public int getWidth() {
		DisplayMetrics display = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(display);
		return display.widthPixels;
	}

	public int getHeight() {
		DisplayMetrics display = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(display);
		return display.heightPixels;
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
		// For an empty field, the toast text is the tag if one is set, otherwise the hint,
		// followed by the common_canont_empty string. For example, a hint "Phone" gives "Phone"
		// plus that suffix. Focus then moves to the field.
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
		// The loop stops at the first empty field, so one toast shows and focus lands on the
		// earliest empty field in list order. An empty list returns true.
		int count = verifyInputList.size();
		for (int i = 0; i < count; i++) {
			EditText temp = verifyInputList.get(i);
			if (!verifyInput(temp)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * This and getUserID call getUserBean() on CTBApplication without a null check, so a user bean
	 * must be set.
	 */
	protected String getName() {
		return CTBApplication.getUserBean().getUsername();
	}

	protected String getUserID() {
		return CTBApplication.getUserBean().getUserid();
	}

	public BaseActivity self() {
		return BaseActivity.this;
	}

	public void setTitle(int titleId) {

		// The custom title text is updated when present, and the framework title is updated as
		// well.
		if (txtTitle != null) {
			txtTitle.setText(titleId);
		}
		super.setTitle(titleId);
	}

	public void setTitle(CharSequence text) {

		if (txtTitle != null) {
			txtTitle.setText(text);
		}
		super.setTitle(text);
	}

	public CTBApplication getApp() {
		return (CTBApplication) getApplication();
	}

	/**
	 * This form only shows the button; the two-argument form also sets its listener and background
	 * image.
	 */
	public void setRightBtn() {
		title_btn_next.setVisibility(View.VISIBLE);
	}

	public void setRightBtn(View.OnClickListener listener, int imgResourceID) {
		setRightBtn();
		title_btn_next.setOnClickListener(listener);
		title_btn_next.setBackgroundResource(imgResourceID);
	}
	
	public void setRight2Btn() {
		title_btn_next_two.setVisibility(View.VISIBLE);
	}

	public void setRight2Btn(View.OnClickListener listener, int imgResourceID) {
		setRight2Btn();
		title_btn_next_two.setOnClickListener(listener);
		title_btn_next_two.setBackgroundResource(imgResourceID);
	}

	/**
	 * 需要登录后进行的操作
	 * @param fromActivity
	 * @param activity
	 */
	public void goActivityAfterLogin(int fromActivity, Class<?> activity) {
		// With no auth info, the user goes to LoginActivity with fromActivity in the extras. The
		// target class itself is not passed along.
		if (CTBApplication.getAuthInfo() == null) {
			/* 如果没登陆，则先登录后再进行下一步操作 */
			Bundle bundle = new Bundle();
			bundle.putInt("fromActivity", fromActivity);
			goActivity(LoginActivity.class, bundle);

		} else {
			goActivity(activity);

		}
	}
}
