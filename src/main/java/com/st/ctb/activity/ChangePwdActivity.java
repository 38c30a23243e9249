/*
 * Password-change form with old, new and repeated new password fields. All three must be
 * non-empty. The old password, after trimming, must equal the cached user's password, and the two
 * new entries must match, before the progress dialog is shown.
 */
package com.st.ctb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.st.ctb.BaseActivity;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;

import java.util.ArrayList;

public class ChangePwdActivity extends BaseActivity {

	
	private Button account_changepwd_btn;
	private EditText account_oldpwd;
	private EditText account_newpwd;
	private EditText account_renewpwd;
	
	protected ArrayList<EditText> verifyInputList;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);

		initViews();
	}

	private void initViews() {
		setTitle("修改密码");
		showBtnBack();
		account_changepwd_btn = (Button) findViewById(R.id.account_changepwd_btn);
		account_changepwd_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changePwd();
			}
		});
		account_oldpwd = (EditText) findViewById(R.id.account_oldpwd);
		account_newpwd = (EditText) findViewById(R.id.account_newpwd);
		account_renewpwd = (EditText) findViewById(R.id.account_renewpwd);
		// The list order sets the check order, so a blank old password is reported before a blank
		// new one.
		verifyInputList = new ArrayList<EditText>();
		verifyInputList.add(account_oldpwd);
		verifyInputList.add(account_newpwd);
		verifyInputList.add(account_renewpwd);
	}
	
	private void changePwd(){
		if (verifyNeededInput()) {
			String oldpass = account_oldpwd.getText().toString().trim();
			String newpass = account_newpwd.getText().toString().trim();
			String renewpass = account_renewpwd.getText().toString().trim();
			// The comparison uses the password held by CTBApplication.getUserBean, with
			// surrounding spaces trimmed from the input first.
			if(!oldpass.equals(CTBApplication.getUserBean().getPassword())){
				showToast("旧密码不正确");
			}else if(!newpass.equals(renewpass)){
				showToast("两次输入的新密码不相同");
			}else{
				// Reached only after all three checks pass.
				showProgressDialog("正在努力为您修改密码，请稍候...");
			}
		}
	}
	
	
}
