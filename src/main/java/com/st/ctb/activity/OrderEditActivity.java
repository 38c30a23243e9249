/*
 * Edits an order's appointment date and station and submits the change to the server. The station
 * can be replaced by picking one in StationListActivity, whose result is stored in station.
 * Submitting first checks that the date is not earlier than today, then posts the order id,
 * station id and date. On result code 1 the activity returns RESULT_OK, and OrderDetailActivity
 * then finishes in turn.
 */
package com.st.ctb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.BaseFragmentActivity;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.entity.interfacebean.AppOrderBean;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.entity.interfacebean.StationBean;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.util.DateUtil;
import com.st.ctb.util.JsonUtils;

import java.util.ArrayList;

import org.springframework.util.LinkedMultiValueMap;

public class OrderEditActivity extends BaseFragmentActivity {
	
	private EditText ed_date;
	private Button btn_submit;
	private TextView ed_station;
	private LinearLayout layout_station;
	/**
	 * Stays null until a station is chosen; while null, the order's original store id is
	 * submitted.
	 */
	private StationBean station;
	private AppOrderBean order;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_edit);
		order = (AppOrderBean) getIntent().getSerializableExtra("item");
		initViews();
	}
	
	private void initViews() {
		setTitle("订单修改");
		showBtnBack();
		layout_station = (LinearLayout) findViewById(R.id.layout_station);
		layout_station.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				// The isChoose flag opens the station list in pick mode, and request code 100
				// identifies its result below.
				bundle.putSerializable("isChoose",true);
				goActivityForResult(StationListActivity.class, bundle, 100);
			}
		});
		ed_station=(TextView)findViewById(R.id.ed_station);
		ed_date = (EditText) findViewById(R.id.ed_date);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Disabled at once to block duplicate submissions; re-enabled when the date check
				// fails or when the server callback arrives.
				btn_submit.setEnabled(false);
				 updateOrder();
			}
		});
		if(order!=null){
			ed_date.setText(order.getAppointmentDate());
			ed_station.setText(order.getStorefName());
		}
		// Registers the date field in the inherited verifyInputList.
		verifyInputList=new ArrayList<EditText>();
		verifyInputList.add(ed_date);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				// Expects a StationBean under the "station" key whenever the picker returns
				// RESULT_OK.
				station = (StationBean) data.getSerializableExtra("station");
				ed_station.setText(station.getStorefName());
				break;
			}
		}
	}
	private void updateOrder() {
		String date=ed_date.getText().toString();
		String now=DateUtil.getFormatTime("yyyy-MM-dd");
		// Compares strings, not dates, so it holds only while the field uses the same zero-padded
		// yyyy-MM-dd form as now. A date equal to today gives 0 and is accepted.
		if(date.compareTo(now)<0){
			showToast("预约日期不能早于今天");
			btn_submit.setEnabled(true);
		}else{
			showProgressDialog("正在努力为您预约，请稍候...");
			params = new LinkedMultiValueMap<String, String>();
			params.add("userid",CTBApplication.getAuthInfo().userid);
			params.add("authCode", CTBApplication.getAuthInfo().authCode);
			// Prefers the newly picked station's id, falling back to the order's existing store
			// id.
			params.add("mid", station==null?order.getStoreId():station.getStatId());
			params.add("yyrq", ed_date.getText().toString());
			params.add("orderId", order.getOrderId());		
			mService.execute(
					"http://api.orderhub.example:9003/interface/updateOrder",
					new InterfaceCallback<String>(OrderEditActivity.this, params,MainActivity.class) {
						@Override
						public void callback(String url, String json,AjaxStatus status) {
							super.callback(url, json, status);
							btn_submit.setEnabled(true);
							closeProgressDialog();
							if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
								showToast(R.string.network_error);
							} else {
								ResultInfo<Object> resultInfo = JsonUtils
										.json2Model(
												json,
												new TypeToken<ResultInfo<Object>>() {
												}.getType());
								if (resultInfo.getCode() == 1) {
									setResult(RESULT_OK);
									finish();
								} else {
									showToast(resultInfo.getMessage());
								}
							}
						}
					});
		}

		
	}
}
