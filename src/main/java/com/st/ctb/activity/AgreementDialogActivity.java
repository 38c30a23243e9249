/*
 * Agreement screen that reports the user's choice to its caller: agreeing finishes with RESULT_OK,
 * while disagreeing or leaving any other way finishes with RESULT_CANCELED.
 */
package com.st.ctb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.st.ctb.BaseActivity;
import com.st.ctb.R;

/**
 * 代驾服务协议，同意返回 RESULT_OK，否则返回取消
 */
public class AgreementDialogActivity extends BaseActivity {

	private Button btn_agree;
	private Button btn_disagree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement_dialog);
		// Set first so that leaving with the back key, without pressing either button, still
		// reports a cancel.
		setResult(RESULT_CANCELED);

		btn_agree = (Button) findViewById(R.id.btn_agree);
		btn_agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		btn_disagree = (Button) findViewById(R.id.btn_disagree);
		btn_disagree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}
