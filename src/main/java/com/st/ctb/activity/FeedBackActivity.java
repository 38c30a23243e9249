/*
 * Collects free-text feedback and posts it with the signed-in user's id and auth code. The submit
 * button calls yjfk, which checks connectivity and non-empty input before sending. The response
 * callback either thanks the user and closes the screen or shows the server's message. The request
 * parameters go into the inherited params map and are sent through the inherited mService.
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
import com.st.ctb.util.AppUtil;
import com.st.ctb.util.JsonUtils;
import com.st.ctb.util.StringUtil;

import org.springframework.util.LinkedMultiValueMap;

/**
 * 意见反馈
 * 
 */
public class FeedBackActivity extends BaseActivity {

	private EditText ed_content;
	private Button btn_submit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initContentView();
	}

	/**
	 * 初始化布局
	 */
	public void initContentView() {
		setTitle("意见反馈");
		showBtnBack();
		ed_content = (EditText) findViewById(R.id.ed_content);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		// The listener is attached only after ed_content has been found, so yjfk always has the
		// input field to read.
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				yjfk();
			}
		});

	}
	
	/**
	 * 意见反馈
	 */
	private void yjfk(){
		if (!AppUtil.TestNetWork(this)) {
			AppUtil.showNetworkDialog(this);
		} else {
			if (StringUtil.isEmpty(ed_content.getText().toString())) {
				showToast("请输入内容");
				return;
			}
			// A fresh map is built on each submit, so no values from an earlier attempt are sent
			// again.
			params = new LinkedMultiValueMap<String, String>();
			params.add("userid", CTBApplication.getAuthInfo().userid);
			params.add("authCode", CTBApplication.getAuthInfo().authCode);
			params.add("remark", ed_content.getText().toString());
			mService.execute("http://www.app-server.example:9003/interface/yjfk", new InterfaceCallback<String>(
					this, params, FeedBackActivity.class) {
				@Override
				public void callback(String url, String json, AjaxStatus status) {
					super.callback(url, json, status);
					// On a network error the body is not parsed and the screen stays open, so the
					// user can retry with the same text.
					if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
						showToast(R.string.network_error);
						return;
					}
					ResultInfo<Object> result = JsonUtils
							.json2Model(json,
									new TypeToken<ResultInfo<Object>>() {
									}.getType());
					// Only a code of 1 counts as success; any other code shows the server's
					// message and leaves the text in place for editing.
					if (result.getCode() == 1) {
						showToast("诚挚感谢您的意见！");
						finish();
					} else {
						showToast(result.getMessage());
					}
				}
			});
			
		}
	}
}
