/*
 * Lets the user pick one of their coupons from a pull-to-refresh list loaded from the getMyAct
 * endpoint with state 0, and returns it to the caller. A coupon passed in under the key COUPON is
 * read before the layout is built. After each load, getPosition finds that coupon's row so the
 * adapter starts with it selected. The submit button sends the adapter's selected coupon back with
 * RESULT_OK under the same key and finishes.
 */
package com.st.ctb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.BaseActivity;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.adapter.CouponCheckListAdapter;
import com.st.ctb.entity.interfacebean.CouponBean;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.refreshview.PullToRefreshBase;
import com.st.ctb.refreshview.PullToRefreshListView;
import com.st.ctb.util.AppUtil;
import com.st.ctb.util.DateUtil;
import com.st.ctb.util.JsonUtils;

import java.util.ArrayList;
import java.util.Date;

import org.springframework.util.LinkedMultiValueMap;

/**
 * 抵用券列表
 * 
 */
public class VouchersListActivity extends BaseActivity {
	public static final String TAG = VouchersListActivity.class.getSimpleName();
	private ArrayList<CouponBean> datalist;
	private PullToRefreshListView mPullRefreshListView;
	private ListView actualListView;
	private CouponCheckListAdapter dataAdapter;
	private TextView textView = null;
	private Button btn_submit;
	private CouponBean coupon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vouchers_list);
		// Read before initLayout and doRefresh so that loadData can already preselect it when the
		// first response arrives; it is null when the caller passed no coupon.
		coupon = (CouponBean) getIntent().getSerializableExtra("COUPON");
		initLayout();
		doRefresh();
	}

	private void initLayout() {
		setTitle("抵用券");
		showBtnBack();

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onRefresh() {
						doRefresh();
					}
				});
		actualListView = mPullRefreshListView.getRefreshableView();
		textView = (TextView) mPullRefreshListView.getHeaderLayout()
				.findViewById(R.id.pull_date);
		View vEmpty = LayoutInflater.from(this).inflate(
				R.layout.empty_vouchers, null);
		mPullRefreshListView.setEmptyView(vEmpty);
		if (datalist == null) {
			datalist = new ArrayList<CouponBean>();
		}
		dataAdapter = new CouponCheckListAdapter(datalist, this);

		actualListView.setDivider(new ColorDrawable(Color.GRAY));
		actualListView.setDividerHeight(1);

		actualListView.setAdapter(dataAdapter);

		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Nothing happens when the list is empty or the adapter has no selection (index
				// below 0), so the screen stays open.
				if (!datalist.isEmpty()) {
					if (dataAdapter.getIndex() >= 0) {
						CouponBean coupon = dataAdapter.getItem(dataAdapter
								.getIndex());
						Intent i = new Intent();
						// The result uses the same COUPON key as the incoming extra, so the caller
						// can pass it straight back on the next visit.
						i.putExtra("COUPON", coupon);
						setResult(RESULT_OK, i);
						finish();
					}
				}

			}
		});
	}

	public void loadData(ArrayList<CouponBean> datas) {
		updateLastTime();
		mPullRefreshListView.onRefreshComplete();
		if (datas == null) {
			datas = new ArrayList<CouponBean>();
		}
		datalist.clear();
		datalist.addAll(datas);
		// Preselection runs after the list is refilled, since getPosition searches the new rows;
		// if the coupon is no longer listed the index becomes -1 and no row is selected.
		if (coupon != null) {
			int index = getPosition(coupon);
			dataAdapter.setIndex(index);
		}
		dataAdapter.notifyDataSetChanged();
	}

	private void updateLastTime() {
		textView.setText("最后更新:"
				+ DateUtil.formatDate2Str(new Date(), "HH:mm"));
	}

	private void doRefresh() {
		if (!AppUtil.TestNetWork(this)) {
			AppUtil.showNetworkDialog(this);
			mPullRefreshListView.onRefreshComplete();
		} else {
			// The progress dialog is shown on every refresh that has a network and is closed in
			// the callback; the offline branch above never opens it.
			showProgressDialog("正在努力加载数据...");
			params = new LinkedMultiValueMap<>();
			params.add("userid", CTBApplication.getAuthInfo().userid);
			params.add("authCode", CTBApplication.getAuthInfo().authCode);
			params.add("state", "0");
			mService.execute("http://api.vehicle-service.example:9003/interface/getMyAct",
					new InterfaceCallback<String>(this, params,
							MainActivity.class) {

						@Override
						public void callback(String url, String json,
								AjaxStatus status) {
							super.callback(url, json, status);
							mPullRefreshListView.onRefreshComplete();
							// Both the pull indicator and the dialog are cleared before the result
							// is checked, so neither lingers after an error.
							closeProgressDialog();
							if (status.getCode() == AjaxStatus.NETWORK_ERROR || json == null) {
								showToast(R.string.network_error);
							} else {
								ResultInfo<ArrayList<CouponBean>> result = JsonUtils
										.json2Model(
												json,
												new TypeToken<ResultInfo<ArrayList<CouponBean>>>() {
												}.getType());
								if (result.getCode() == 1) {
									loadData(result.getResult());
								} else {
									showToast(result.getMessage());
								}
							}
						}
					});
		}
	}

	/**
	 * A linear search for the first row whose coupon id matches: for ids 7, 9 and 12 and a coupon
	 * with id 9 it returns 1, and it returns -1 when none match or the list is empty.
	 */
	public int getPosition(CouponBean coupon) {
		int position = -1;
		for (int i = 0; i < datalist.size(); i++) {
			if (coupon.getCouponId() == datalist.get(i).getCouponId()) {
				position = i;
				break;
			}
		}
		return position;
	}
}
