/*
 * Confirmation screen shown after joining a flash sale. It displays the date range passed in the
 * "date" extra and offers a button that opens the coupon list.
 */
package com.st.ctb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.st.ctb.BaseFragmentActivity;
import com.st.ctb.R;

public class ActSuccessActivity extends BaseFragmentActivity {
	
	private TextView tv_date;
	private Button btn_coupon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_act_success);
		
		initViews();
	}

	private void initViews() {
		setTitle("秒杀");
		showBtnBack();
		btn_coupon = (Button) findViewById(R.id.btn_coupon);
		btn_coupon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goActivity(CouponListActivity.class);
			}
		});
		
		tv_date = (TextView) findViewById(R.id.tv_date);
		// A missing extra yields null, which TextView shows as empty.
		tv_date.setText(getIntent().getStringExtra("date"));
	}
}
