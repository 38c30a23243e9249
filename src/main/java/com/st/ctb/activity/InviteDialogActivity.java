/*
 * Dialog-style screen where the user enters an invite code. Pressing the button shows a progress
 * dialog and posts the user id, auth code, real name and the typed code. Each reply closes the
 * progress dialog, and any reply that is not a network error shows the server message. A reply
 * with code 1 also sets RESULT_OK and finishes, so the caller can react.
 */
package com.st.ctb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.BaseActivity;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.util.JsonUtils;

import org.springframework.util.LinkedMultiValueMap;

/*
 * 输入邀请码
 * 
 */
public class InviteDialogActivity extends BaseActivity {

	private Button agreed;
	private EditText invite_code;

	@Override
	protected void onCreate(Bundle instanceState) {
		super.onCreate(instanceState);
		setContentView(R.layout.activity_dialog_invite);

		invite_code = (EditText) this.findViewById(R.id.invite_code);
		agreed = (Button) this.findViewById(R.id.btn_agreed);

		agreed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				codeForUserShareAPP();
			}
		});
	}

	private void codeForUserShareAPP() {
		// Closed in the callback before any status check, so it never stays on screen once a reply
		// comes back.
		showProgressDialog("正在努力提交数据，请稍候...");

		params = new LinkedMultiValueMap<String, String>();
		params.add("userid", CTBApplication.getAuthInfo().userid);
		params.add("authCode", CTBApplication.getAuthInfo().authCode);
		params.add("realname", CTBApplication.getUserBean().getRealname());
		// The code is sent exactly as typed, including an empty string; checking it is left to the
		// server.
		params.add("code", invite_code.getText().toString());

		mService.execute("http://www.carservice.example:9003/interface/codeForUserShareAPP",
				new InterfaceCallback<String>(this, params, InviteDialogActivity.class) {

					@Override
					public void callback(String url, String json, AjaxStatus status) {
						super.callback(url, json, status);
						InviteDialogActivity.this.closeProgressDialog();
						if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
							InviteDialogActivity.this.showToast(R.string.network_error);
						} else {
							ResultInfo<Object> result = JsonUtils.json2Model(json,
									new TypeToken<ResultInfo<Object>>() {
							}.getType());
							// The server message is shown for both success and failure.
							InviteDialogActivity.this.showToast(result.getMessage());

							if (result.getCode() == 1) {
								// Only success returns RESULT_OK; on failure the screen stays open
								// so the user can try another code.
								InviteDialogActivity.this.setResult(RESULT_OK);
								InviteDialogActivity.this.finish();
							}
						}
					}

				});
	}
}
