/*
 * Registers a user from four text fields and sends a verification code to the entered phone
 * number. Both actions are bound by method name to their buttons, so doRegister and getCode must
 * stay public with these names. A successful code request starts a 120-second countdown, run by a
 * Timer whose ticks go through mhandler to update btn_code; total is nonzero while it runs and
 * blocks repeat requests. onDestroy cancels the timer.
 */
package com.st.ctb.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.BaseActivity;
import com.st.ctb.R;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.entity.interfacebean.UserBean;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.util.ExUtils;
import com.st.ctb.util.JsonUtils;

import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

import org.springframework.util.LinkedMultiValueMap;

/**
 * 注册
 *
 */
public class RegisterActivity extends BaseActivity{
	private EditText edit_name,edit_pwd,edit_phone,edit_code;
	private Button btn_code;
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initContentView();
    }
	
	public void initContentView() {
		setTitle(R.string.title_customer_register);
		showBtnBack();
		
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_pwd = (EditText) findViewById(R.id.edit_pwd);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_code = (EditText) findViewById(R.id.edit_code);
		btn_code = (Button) findViewById(R.id.btn_code);
		
		// Each field gets a label and is added to the inherited verifyInputList, which
		// verifyNeededInput checks in the order phone, password, name, code.
		edit_name.setTag("名称");
		edit_pwd.setTag("密码");
		edit_phone.setTag("手机号");
		edit_code.setTag("验证码");
		
		verifyInputList.add(edit_phone);
		verifyInputList.add(edit_pwd);
		verifyInputList.add(edit_name);
		verifyInputList.add(edit_code);
		
		// AndroidQuery calls these handlers by name through reflection, so renaming doRegister or
		// getCode breaks the buttons without a compile error.
		aQuery.id(R.id.btn_register).clicked(this, "doRegister");
		aQuery.id(R.id.btn_code).clicked(this, "getCode");
		
	}
	
	public void doRegister(){
		if(!verifyNeededInput()) return;
		
		String name = edit_name.getText().toString();
		String pwd = edit_pwd.getText().toString();
		String phone = edit_phone.getText().toString();
		String code = edit_code.getText().toString();
		
		// The phone number is checked separately because verifyNeededInput alone does not test its
		// format.
		if(!ExUtils.isMobileNO(phone)){
			showToast("请输入正确的手机号");
			return;
		}
		
		params = new LinkedMultiValueMap<String, String>();
		// The phone number doubles as the username sent to the server.
		params.add("username", phone);
		params.add("password", pwd);
		params.add("realname",name);
		params.add("devicetype", "1");
		params.add("code", code);
		mService.execute("http://www.carservice.example:9003/interface/regUser", new InterfaceCallback<String>(this, params, MainActivity.class) {
			@Override
			public void callback(String url, String json, AjaxStatus status) {
				super.callback(url, json, status);
				if(status.getCode() == AjaxStatus.NETWORK_ERROR) {
					showToast(R.string.network_error);
					return;
				}
				
				Type type = new TypeToken<ResultInfo<UserBean>>() {}.getType();
				ResultInfo<UserBean> resultInfo = JsonUtils.json2Model(json, type);
				// On code 1 the server message is shown and the screen closes; otherwise only the
				// message is shown and the inputs stay for another try.
				if(resultInfo.getCode() == 1) {
					showToast(resultInfo.getMessage());
					finish();
				}else {
					showToast(resultInfo.getMessage());
				}
			}
		});
	}
	
	public void getCode(){
		
		// A nonzero total means a countdown is still running, including the short moment after it
		// reaches 0 and before the handler resets it.
		if(total != 0){
			showToast("两分钟内请勿重复获取验证码...");
			return;
		}
		String phone = edit_phone.getText().toString();
		
		if(!ExUtils.isMobileNO(phone)){
			showToast("请输入正确的手机号");
			return;
		}
		
		showToast("正在获取验证码");
		
		params = new LinkedMultiValueMap<String, String>();
		params.add("phone", phone);
		params.add("type", "1");
		
		mService.execute("http://www.carservice.example:9003/interface/phoneGenerateCode", new InterfaceCallback<String>(this, params, MainActivity.class) {
			@Override
			public void callback(String url, String json, AjaxStatus status) {
				super.callback(url, json, status);
				if(status.getCode() == AjaxStatus.NETWORK_ERROR) {
					showToast(R.string.network_error);
					return;
				}
				
				Type type = new TypeToken<ResultInfo<Object>>() {}.getType();
				ResultInfo<Object> resultInfo = JsonUtils.json2Model(json, type);
				if(resultInfo.getCode() == 1) {
					// The countdown starts only after the server confirms the code was sent, so a
					// failed request can be retried at once.
					initTimer();
					showToast("验证码发送成功，请注意查收。有效期2分钟！");
				}else {
					showToast(resultInfo.getMessage());
				}
			}
		});
	}
	
	private TimerTask mtask;
	private Timer mtimer;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelTimeTask();
	}
	
	
	/**
	 * Seconds left in the countdown; 0 means idle and allows getCode to request again.
	 */
	private int total = 0;
	private void initTimer(){
		total = 120;
		mtimer = new Timer();
		mtask = new TimerTask() {
			@Override
			public void run() {
				// Sends the current value and then lowers it, so the messages run 120, 119, down
				// to 0.
				mhandler.sendEmptyMessage(total--);
			}
		};
		// Fires immediately and then every 1000 ms, so the value 0 arrives about 120 seconds after
		// the code was sent.
		mtimer.schedule(mtask, 0, 1000L);
	}
	
	
	/**
	 * Created while the activity is constructed on the main thread, so timer ticks posted here
	 * update btn_code on that thread.
	 */
	Handler mhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Positive values show the seconds left on the button; 0 or below stops the timer,
			// restores the button text and resets total so getCode works again.
			if(msg.what > 0){
				btn_code.setText(String.valueOf(msg.what));
			}else{
				cancelTimeTask();
				btn_code.setText("获取验证码");
				total = 0;
			}
		}
	};
	
	
	
	
	/**
	 * 取消倒计时任务
	 */
	private void cancelTimeTask(){
		// Safe to call more than once, and it is called both when the countdown ends and in
		// onDestroy, so no ticks keep arriving after the screen is gone.
		if(mtimer != null){
			mtimer.cancel();
			mtimer = null;
		}
		if(mtask != null){
			mtask.cancel();
			mtask = null;
		}
	}
}
