/*
 * Shows the user's bound vehicles in a pull-to-refresh list fetched from the getMyVehicle
 * endpoint. onCreate builds the layout and loads at once; pulling the list, or returning from
 * VehicleAddActivity with RESULT_OK, runs doRefresh again. Each response is parsed into ResultInfo
 * and, on code 1, handed to loadData, which replaces the contents of the list the adapter shares.
 * Tapping a row opens VehViolationListActivity with that vehicle.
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
import com.st.ctb.adapter.VehicleListAdapter;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.entity.interfacebean.VehicleBean;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.refreshview.PullToRefreshBase;
import com.st.ctb.refreshview.PullToRefreshListView;
import com.st.ctb.util.AppUtil;
import com.st.ctb.util.DateUtil;
import com.st.ctb.util.JsonUtils;

import java.util.ArrayList;
import java.util.Date;

import org.springframework.util.LinkedMultiValueMap;

public class VehicleListActivity extends BaseActivity {
	public static final String TAG = VehicleListActivity.class.getSimpleName();
	private ArrayList<VehicleBean> datalist;
	private PullToRefreshListView mPullRefreshListView;
	private ListView actualListView;
	private VehicleListAdapter dataAdapter;
	private TextView textView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_normal_list);
		initLayout();
		doRefresh();
	}

	private void initLayout() {
		setTitle("违章提醒");
		showBtnBack();
		setRightBtn(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The add screen is started for a result with request code 100; onActivityResult
				// reloads on RESULT_OK whatever the request code is.
				Intent intent = new Intent(self(), VehicleAddActivity.class);
				startActivityForResult(intent, 100);
			}
		}, R.drawable.icon_add);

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
				R.layout.empty_vehclebean, null);
		// The empty view shows whenever the list has no rows, including when the server returns no
		// list.
		mPullRefreshListView.setEmptyView(vEmpty);
		if (datalist == null) {
			datalist = new ArrayList<VehicleBean>();
		}
		// The adapter keeps this list instance, so later updates must change it in place rather
		// than assign a new list.
		dataAdapter = new VehicleListAdapter(datalist, this);

		actualListView.setDivider(new ColorDrawable(Color.GRAY));
		actualListView.setDividerHeight(1);

		actualListView.setAdapter(dataAdapter);
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// position is offset by the pull-to-refresh header
				VehicleBean vehicle = dataAdapter.getItem(arg2 - 1);
				Bundle bundle = new Bundle();
				// The vehicle goes to the next screen as a Serializable extra under the key item.
				bundle.putSerializable("item", vehicle);
				goActivity(VehViolationListActivity.class, bundle);
			}
		});
	}

	public void loadData(ArrayList<VehicleBean> datas) {
		updateLastTime();
		// Stops the refresh header before the rows are swapped.
		mPullRefreshListView.onRefreshComplete();
		// A null result is treated as an empty list, so the old rows are cleared and the empty
		// view appears instead of addAll failing.
		if (datas == null) {
			datas = new ArrayList<VehicleBean>();
		}
		datalist.clear();
		datalist.addAll(datas);
		dataAdapter.notifyDataSetChanged();
	}

	private void updateLastTime() {
		// Stamps the header with the local time of the last successful load, for example
		// 最后更新:14:05.
		textView.setText("最后更新:"
				+ DateUtil.formatDate2Str(new Date(), "HH:mm"));
	}

	public void doRefresh() {
		// Without a network a dialog is shown and the refresh indicator is released at once, since
		// no callback will arrive to stop it.
		if (!AppUtil.TestNetWork(this)) {
			AppUtil.showNetworkDialog(this);
			mPullRefreshListView.onRefreshComplete();
		} else {
			params = new LinkedMultiValueMap<>();
			params.add("userid", CTBApplication.getAuthInfo().userid);
			params.add("authCode", CTBApplication.getAuthInfo().authCode);
			mService.execute("http://api.vehicle-service.example:9003/interface/getMyVehicle",
					new InterfaceCallback<String>(this, params,
							MainActivity.class) {

						@Override
						public void callback(String url, String json,
								AjaxStatus status) {
							super.callback(url, json, status);
							mPullRefreshListView.onRefreshComplete();
							// A null body is handled like a network error, so the parser never
							// receives null.
							if (status.getCode() == AjaxStatus.NETWORK_ERROR || json == null) {
								showToast(R.string.network_error);
							} else {
								ResultInfo<ArrayList<VehicleBean>> result = JsonUtils
										.json2Model(
												json,
												new TypeToken<ResultInfo<ArrayList<VehicleBean>>>() {
												}.getType());
								// Only code 1 loads data; otherwise the server message is shown
								// and the current rows stay.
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

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			doRefresh();
		}
	}
}
