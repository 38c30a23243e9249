/*
 * Shows either the contact page, when the intent's "type" extra is "0", or the about page for any
 * other value, including a missing one. It opens a progress dialog on load.
 */
package com.st.ctb.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.st.ctb.BaseActivity;
import com.st.ctb.R;

public class AboutUsActivity extends BaseActivity {

	private TextView tv_content;
	private String type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		type=getIntent().getStringExtra("type");
		initContentView();
		getData();
	}

	public void initContentView() {
		// The string literal is compared first, so a null type selects the about title.
		if("0".equals(type)){
			setTitle("联系我们");
		}else{
			setTitle("关于");
		}
		showBtnBack();
		tv_content=(TextView) findViewById(R.id.tv_content);
	}

	private void getData() {
		showProgressDialog("正在努力为您加载数据...");
	}

	private void setViewData(String content){
		tv_content.setText("    "+content);
		
	}
	
	
}
