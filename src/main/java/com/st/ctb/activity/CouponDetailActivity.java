/*
 * Shows the fields of one coupon, which arrives in the starting Intent under the "item" extra, in
 * a fixed set of TextViews filled by initViews.
 */
package com.st.ctb.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.st.ctb.BaseActivity;
import com.st.ctb.R;
import com.st.ctb.entity.interfacebean.CouponBean;
import com.st.ctb.util.DateUtils;

public class CouponDetailActivity extends BaseActivity {
	private TextView tv_price;
	private TextView ed_name;
	private TextView ed_time;
	private TextView ed_money;
	private TextView ed_state;
	private TextView ed_gettime;
	private TextView ed_code;
	private TextView ed_overtime;
	public CouponBean coupon;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_detail);
		// This is null when the extra is absent, and initViews then leaves every field as the
		// layout defines it.
		coupon = (CouponBean) getIntent().getSerializableExtra("item");
		initViews();
	}
	private void initViews(){
		setTitle("抵用券详情");
		showBtnBack();
		tv_price = (TextView) findViewById(R.id.tv_price);
		ed_name = (TextView) findViewById(R.id.ed_name);
		ed_time = (TextView) findViewById(R.id.ed_time);
		ed_money = (TextView) findViewById(R.id.ed_money);
		ed_state = (TextView) findViewById(R.id.ed_state);
		ed_gettime = (TextView) findViewById(R.id.ed_gettime);
		ed_code= (TextView) findViewById(R.id.ed_code);
		ed_overtime = (TextView) findViewById(R.id.ed_overtime);
		if(coupon != null){
			tv_price.setText(String.valueOf(coupon.getSpecialPrice()));
			ed_name.setText(coupon.getPlanName());
			ed_time.setText(coupon.getStartDate()+" 到 "+coupon.getEndDate());
			ed_money.setText(String.valueOf(coupon.getSpecialPrice())+"元");
			// The creation and expiry dates arrive as numeric timestamps and are turned into
			// strings before DateUtils formats them.
			ed_gettime.setText(DateUtils.timestamp2Date(String.valueOf(coupon.getCreateDate())));
			ed_code.setText(coupon.getCouponCode());
			ed_overtime.setText(DateUtils.timestamp2Date(String.valueOf(coupon.getExpriedDate())));
			// States 0, 1 and 2 map to the unused, used and expired labels. Any other value leaves
			// the state field as laid out.
			if(coupon.getState() == 0){
				ed_state.setText("未使用");
			}else if(coupon.getState() == 1){
				ed_state.setText("已使用");
			}else if(coupon.getState() == 2){
				ed_state.setText("已过期");
			}
		}
	}
}
