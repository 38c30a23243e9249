/*
 * Resets a password by phone. getCode asks the server to text a verification code (with type "2")
 * and, on success, starts a 120-second countdown shown on the code button. doRegister sends the
 * phone, new password and code to the reset endpoint. The countdown runs on a Timer thread whose
 * ticks are passed to mhandler, which updates the button and, at zero, stops the timer and clears
 * total. total also acts as the guard: while it is nonzero, getCode refuses to send another
 * request.
 */
package com.st.ctb.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.BaseActivity;
import com.st.ctb.R;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.entity.interfacebean.UserBean;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.util.ExUtils;
import com.st.ctb.util.JsonUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.springframework.util.LinkedMultiValueMap;

/**
 * 找回密码
 * 
 */
public class GetPwdActivity extends BaseActivity {

	private EditText edit_pwd;
	private EditText edit_phone;
	private EditText edit_code;
	private Button btn_code;
	private Toast mToast;
	
	/**
	 * Seconds left on the countdown; 0 means no countdown is running and a new code may be
	 * requested.
	 */
	private int total = 0;
	private Timer mtimer;
	private TimerTask mtask;
	/**
	 * The handler is created on the main thread, so handleMessage runs there and may change
	 * btn_code even though the ticks come from the Timer thread.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what carries the remaining seconds: 120 down to 1 are shown as the button text,
			// and the tick carrying 0 ends the countdown.
			if (msg.what > 0) {
				btn_code.setText(String.valueOf(msg.what));
			} else {
				cancelTimeTask();
				btn_code.setText("获取验证码");
				total = 0;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_pwd);
		initContentView();
	}

	/**
	 * 初始化布局
	 */
	public void initContentView() {
		setTitle("找回密码");
		showBtnBack();
		edit_pwd = (EditText) findViewById(R.id.edit_newpwd);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_code = (EditText) findViewById(R.id.edit_code);
		btn_code = (Button) findViewById(R.id.btn_code);

		// Each field gets a tag as its label, and all three are registered in verifyInputList;
		// doRegister proceeds only when the base class's verifyNeededInput returns true.
		edit_pwd.setTag("新密码");
		edit_phone.setTag("手机号");
		edit_code.setTag("验证码");

		verifyInputList.add(edit_phone);
		verifyInputList.add(edit_pwd);
		verifyInputList.add(edit_code);

		// The click handlers are bound by method name, so doRegister and getCode must stay public
		// and keep these names.
		aQuery.id(R.id.btn_register).clicked(this, "doRegister");
		aQuery.id(R.id.btn_code).clicked(this, "getCode");

	}
	
	
	/**
	 * 修改密码
	 */
	public void doRegister() {
		if (verifyNeededInput()) {
			String pwd = edit_pwd.getText().toString();
			String phone = edit_phone.getText().toString();
			String code = edit_code.getText().toString();
			if (!ExUtils.isMobileNO(phone)) {
				showToast("请输入正确的手机号");
				return;
			}
			params = new LinkedMultiValueMap<String, String>();
			params.add("username", phone);
			params.add("newpwd", pwd);
			params.add("code", code);
			mService.execute("http://www.app-server.example:9003/interface/resetUserPwd",
					new InterfaceCallback<String>(this, params,
							GetPwdActivity.class) {
						@Override
						public void callback(String url, String json,
								AjaxStatus status) {
							super.callback(url, json, status);
							if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
								showToast(R.string.network_error);
								return;
							}
							ResultInfo<UserBean> result = JsonUtils
									.json2Model(
											json,
											new TypeToken<ResultInfo<UserBean>>() {
											}.getType());
							// The server message is shown whether or not the reset succeeded; only
							// code 1 closes the screen.
							showToast(result.getMessage());
							if (result.getCode() == 1) {
								finish();
							}
						}

					});
		}
	}

	/**
	 * 获取验证码
	 */
	public void getCode() {
		showToast("正在获取验证码");
		// A nonzero total means the countdown from an earlier successful request is still running.
		if (total != 0) {
			showToast("两分钟内请勿重复获取验证码...");
			return;
		}
		
		String phone = edit_phone.getText().toString();
		if (!ExUtils.isMobileNO(phone)) {
			showToast("请输入正确的手机号");
			return;
		}
		params = new LinkedMultiValueMap<String, String>();
		params.add("phone", phone);
		params.add("type", "2");
		mService.execute("http://www.app-server.example:9003/interface/phoneGenerateCode",
				new InterfaceCallback<String>(this, params, MainActivity.class) {
					@Override
					public void callback(String url, String json,
							AjaxStatus status) {
						super.callback(url, json, status);
						if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
							showToast(R.string.network_error);
							return;
						}
						ResultInfo<Object> result = JsonUtils.json2Model(
								json, new TypeToken<ResultInfo<Object>>() {
								}.getType());
						if (result.getCode() == 1) {
							// The countdown starts only after the server confirms the code was
							// sent, so a failed request leaves total at 0 and allows an immediate
							// retry.
							initTimer();// 开始验证码倒计时
							showToast("验证码发送成功，请注意查收。有效期2分钟！");
						} else {
							showToast(result.getMessage());
						}

					}
				});
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so no further ticks reach the handler once the activity is gone.
		cancelTimeTask();
	}

	private void initTimer() {
		total = 120;
		mtimer = new Timer();
		mtask = new TimerTask() {
			@Override
			public void run() {
				// Sends the current value and then decrements it: ticks at 0 s, 1 s, 2 s and so on
				// send 120, 119, 118, so the value 0 arrives after 120 seconds.
				mhandler.sendEmptyMessage(total--);
			}
		};
		mtimer.schedule(mtask, 0, 1000);
	}

	/**
	 * The null checks make this do nothing when no countdown was started, such as in onDestroy
	 * before any code request, or when the countdown has already been stopped.
	 */
	private void cancelTimeTask() {
		if (mtimer != null) {
			mtimer.cancel();
			mtimer = null;
		}

		if (mtask != null) {
			mtask.cancel();
			mtask = null;
		}
	}
	
}
