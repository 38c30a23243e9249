/*
 * Lists the user's orders in a pull-to-refresh list, loaded from the server on creation and on
 * each pull. Each response goes through loadData, which swaps the contents of the list the adapter
 * already holds and stamps the refresh time in the header. Tapping an order opens
 * OrderDetailActivity for a result. A RESULT_OK from it, meaning the order was cancelled or
 * edited, triggers a fresh fetch.
 */
package com.st.ctb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.BaseActivity;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.adapter.OrderListAdapter;
import com.st.ctb.entity.interfacebean.AppOrderBean;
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

public class OrderListActivity extends BaseActivity {
	public static final String TAG = OrderListActivity.class.getSimpleName();
	private PullToRefreshListView mPullRefreshListView;
	private ListView actualListView;
	private TextView textView = null;
	private ArrayList<AppOrderBean> datalist;
	private OrderListAdapter dataAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_normal_list);
		initLayout();
		getAppOrder();
	}

	private void initLayout() {
		setTitle("我的订单");
		showBtnBack();
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getAppOrder();
			}
		});
		actualListView = mPullRefreshListView.getRefreshableView();
		textView = (TextView) mPullRefreshListView
				.getHeaderLayout().findViewById(R.id.pull_date);
		View vEmpty = LayoutInflater.from(this).inflate(
				R.layout.empty_vehclebean, null);
		mPullRefreshListView.setEmptyView(vEmpty);

		// The adapter keeps this same list instance, so loadData must change its contents and
		// never reassign it.
		if (datalist == null) {
			datalist = new ArrayList<AppOrderBean>();
		}
		dataAdapter = new OrderListAdapter(datalist, this);
		actualListView.setDivider(new ColorDrawable(Color.GRAY));
		actualListView.setDividerHeight(1);
		actualListView.setAdapter(dataAdapter);
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The list counts the pull-to-refresh header as position 0, so one is subtracted:
				// a tap at position 1 selects adapter item 0.
				AppOrderBean item = dataAdapter.getItem(arg2 - 1);
				Bundle bundle = new Bundle();
				bundle.putSerializable("item", item);
				goActivityForResult(OrderDetailActivity.class, bundle,100);
			}
		});
	}

	/**
	 * Called only after a successful response. It ends the refresh spinner, treats a null result
	 * as an empty list (clearing the display), and then copies the items into the adapter's list.
	 */
	public void loadData(ArrayList<AppOrderBean> dataList) {
		updateLastTime();
		mPullRefreshListView.onRefreshComplete();
		if (dataList == null) {
			dataList = new ArrayList<AppOrderBean>();
		}
		datalist.clear();
		datalist.addAll(dataList);
		dataAdapter.notifyDataSetChanged();
	}

	/**
	 * Writes the current hour and minute into the header's date label.
	 */
	private void updateLastTime() {
		textView.setText("最后更新:"
				+ DateUtil.formatDate2Str(new Date(), "HH:mm"));
	}

	/**
	 * 查询订单列表
	 */
	public void getAppOrder() {
		// Without a network connection, the spinner is still stopped, so a pull does not hang.
		if (!AppUtil.TestNetWork(this)) {
			AppUtil.showNetworkDialog(this);
			mPullRefreshListView.onRefreshComplete();
		} else {
			params = new LinkedMultiValueMap<String, String>();
			params.add("userid",CTBApplication.getAuthInfo().userid);
			params.add("authCode", CTBApplication.getAuthInfo().authCode);
			mService.execute(
					"http://api.orderhub.example:9003/interface/getAppOrder",
					new InterfaceCallback<String>(OrderListActivity.this, params,
							MainActivity.class) {
						@Override
						public void callback(String url, String json,AjaxStatus status) {
							super.callback(url, json, status);
							mPullRefreshListView.onRefreshComplete();
							// A null body is handled the same way as a network error.
							if (status.getCode() == AjaxStatus.NETWORK_ERROR || json == null) {
								showToast(R.string.network_error);
							} else {
								ResultInfo<ArrayList<AppOrderBean>> resultInfo = JsonUtils
										.json2Model(
												json,
												new TypeToken<ResultInfo<ArrayList<AppOrderBean>>>() {
												}.getType());
								if (resultInfo.getCode() == 1) {									
									loadData(resultInfo.getResult());
								} else {
									showToast(resultInfo.getMessage());
								}
							}
						}
					});

		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK from the detail screen reloads the whole list from the server.
		if (resultCode == RESULT_OK) {
			getAppOrder();
		}
	}
}
