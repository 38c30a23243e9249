/*
 * Lists the traffic violations of one vehicle, fetched from the getViolation endpoint and shown in
 * a pull-to-refresh list. The plate number and ID number come from the launching intent under the
 * keys hphm and ID and are sent with the stored user credentials on every refresh. A result code
 * of 1 passes the list to loadData, which refills the adapter's shared list; other codes show the
 * server message.
 */
package com.st.ctb.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.BaseActivity;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.adapter.ViolationListAdapter;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.entity.interfacebean.ViolationBean;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.refreshview.PullToRefreshBase;
import com.st.ctb.refreshview.PullToRefreshListView;
import com.st.ctb.util.AppUtil;
import com.st.ctb.util.DateUtil;
import com.st.ctb.util.JsonUtils;

import java.util.ArrayList;
import java.util.Date;

import org.springframework.util.LinkedMultiValueMap;

public class ViolationListActivity extends BaseActivity {
	public static final String TAG = ViolationListActivity.class.getSimpleName();
	private ArrayList<ViolationBean> datalist;
	private PullToRefreshListView mPullRefreshListView;
	private ListView actualListView;
	private ViolationListAdapter dataAdapter;
	private TextView textView = null;
	private String ID, hphm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_normal_list);
		initLayout();
		// The extras are read after the layout but before doRefresh, which sends them; reading
		// them after doRefresh would send nulls on the first load.
		ID = getIntent().getStringExtra("ID");
		hphm = getIntent().getStringExtra("hphm");
		doRefresh();
	}

	private void initLayout() {
		setTitle("违章详情");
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
		// Shown whenever the list is empty, such as when the server returns no violations or a
		// null list.
		View vEmpty = LayoutInflater.from(this).inflate(R.layout.empty, null);
		mPullRefreshListView.setEmptyView(vEmpty);
		if (datalist == null) {
			datalist = new ArrayList<ViolationBean>();
		}
		// The adapter holds this same list instance, which loadData refills in place.
		dataAdapter = new ViolationListAdapter(datalist, this);

		actualListView.setDivider(new ColorDrawable(Color.GRAY));
		actualListView.setDividerHeight(1);
		actualListView.setAdapter(dataAdapter);
	}

	public void loadData(ArrayList<ViolationBean> datas) {
		updateLastTime();
		mPullRefreshListView.onRefreshComplete();
		// Null becomes an empty list, so the old rows are cleared rather than kept.
		if (datas == null) {
			datas = new ArrayList<ViolationBean>();
		}
		datalist.clear();
		datalist.addAll(datas);
		dataAdapter.notifyDataSetChanged();
	}

	private void updateLastTime() {
		textView.setText("最后更新:"
				+ DateUtil.formatDate2Str(new Date(), "HH:mm"));
	}

	public void doRefresh() {
		// Offline, only a network dialog appears and the pull indicator is stopped, since no
		// request is made.
		if (!AppUtil.TestNetWork(this)) {
			AppUtil.showNetworkDialog(this);
			mPullRefreshListView.onRefreshComplete();
		} else {
			params = new LinkedMultiValueMap<>();
			params.add("userid", CTBApplication.getAuthInfo().userid);
			params.add("authCode", CTBApplication.getAuthInfo().authCode);
			params.add("hphm", hphm);
			// The ID extra is sent as sfzmhm, next to the plate number.
			params.add("sfzmhm", ID);
			mService.execute("http://api.vehicle-service.example:9003/interface/getViolation",
					new InterfaceCallback<String>(this, params,
							MainActivity.class) {

						@Override
						public void callback(String url, String json,
								AjaxStatus status) {
							super.callback(url, json, status);
							mPullRefreshListView.onRefreshComplete();
							// A missing body counts as a network failure and leaves the current
							// rows as they were.
							if (status.getCode() == AjaxStatus.NETWORK_ERROR || json == null) {
								showToast(R.string.network_error);
							} else {
								ResultInfo<ArrayList<ViolationBean>> result = JsonUtils
										.json2Model(
												json,
												new TypeToken<ResultInfo<ArrayList<ViolationBean>>>() {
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

}
