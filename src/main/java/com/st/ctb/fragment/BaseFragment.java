/*
 * Gives the app's fragments shared helpers. onCreate builds a network service and an AQuery on the
 * host activity. The remaining methods wrap toasts, activity launches, a blocking progress dialog
 * and casts of the host activity and application. A subclass must assign mainview before calling
 * findViewById, because every lookup goes through it.
 */
package com.st.ctb.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.st.ctb.BaseFragmentActivity;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.activity.LoginActivity;
import com.st.ctb.net.InterfaceService;

import org.springframework.util.MultiValueMap;

public class BaseFragment extends Fragment {
	protected ProgressDialog progressdialog;
	protected MultiValueMap params;
	protected InterfaceService mService;
	protected AQuery aQuery;
	/**
	 * Root view that a subclass assigns in onCreateView; findViewById searches only inside it, so
	 * lookups fail until it is set.
	 */
	protected View mainview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mService = new InterfaceService(getActivity());
		aQuery = new AQuery(getActivity());
	}

	
	public View findViewById(int id) {
		return mainview.findViewById(id);
	}

	/**
	 * One toast is reused so a new message replaces the text of the last one instead of queuing
	 * another. It is rebuilt when none exists yet or when the host activity is finishing.
	 */
	Toast mToast = null;

	public void showToast(String msg) {
		if (mToast != null&&!(this.getActivity().isFinishing())) {
			mToast.setText(msg);
			mToast.show();
		} else {
			mToast = Toast.makeText(this.getActivity(), msg, Toast.LENGTH_SHORT);
			mToast.show();
		}
	}

	protected void showToast(int resId) {
		String msg = this.getString(resId);
		if (mToast != null&&!(this.getActivity().isFinishing())) {
			mToast.setText(msg);
			mToast.show();
		} else {
			mToast = Toast.makeText(this.getActivity(), msg, Toast.LENGTH_SHORT);
			mToast.show();
		}
	}

	
	public void goActivity(Class<?> activity) {
		Intent intent = new Intent();
		intent.setClass(this.getActivity(), activity);
		startActivity(intent);
	}

	public void goActivity(Class<?> activity, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(this.getActivity(), activity);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	public void goActivity(Class<?> activity, Bundle bundle,int requestCode) {
		Intent intent = new Intent();
		intent.setClass(this.getActivity(), activity);
		intent.putExtras(bundle);
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Opens the target only when the application holds auth info. Otherwise it opens LoginActivity
	 * and passes the code under the key fromActivity, so the login screen receives which entry
	 * point sent the user there.
	 */
	public void goActivityAfterLogin(int code, Class<?> activity) {
		if (CTBApplication.getAuthInfo() == null) {
			// 请登录
			Bundle bundle = new Bundle();
			bundle.putInt("fromActivity", code);
			goActivity(LoginActivity.class, bundle);
		} else {
			goActivity(activity);
		}
	}


	/**
	 * Builds a new non-cancelable dialog on every call and keeps only the newest in
	 * progressdialog, so closeProgressDialog can only dismiss the last one shown.
	 */
	protected void showProgressDialog(String title) {
		progressdialog = new ProgressDialog(this.getActivity());
		progressdialog.setMessage(title);
		progressdialog.setTitle(R.string.common_remind);
		progressdialog.setCancelable(false);
		progressdialog.show();
	}

	/**
	 * Does nothing when no dialog exists or it is already hidden; otherwise it dismisses the
	 * dialog and clears the field so the next show starts fresh.
	 */
	protected void closeProgressDialog() {

		if (progressdialog != null && progressdialog.isShowing()) {
			progressdialog.dismiss();
			progressdialog.cancel();
			progressdialog=null;
		}
	}

	/**
	 * The cast assumes the host application is a CTBApplication; any other type throws
	 * ClassCastException.
	 */
	public CTBApplication getApp() {
		return (CTBApplication) this.getActivity().getApplication();
	}

	/**
	 * Likewise assumes the fragment is attached to a BaseFragmentActivity.
	 */
	public BaseFragmentActivity getBaseActivity(){
		return (BaseFragmentActivity) this.getActivity();
	}
}
