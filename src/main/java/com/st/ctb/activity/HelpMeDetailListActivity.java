/*
 * Shows the users attached to one shared item, which is passed in as the "item" extra, and reloads
 * the list from the server on open and on every pull-to-refresh. doRefresh sends the user's id,
 * auth code and the item's joinshareId. Its callback stops the refresh indicator and hands a
 * successful result to loadData, which refills the adapter's list and stamps the header with the
 * update time. onCreate must read the extra before initLayout, which uses it for the title, and
 * initLayout must run before doRefresh, which uses the list view.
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
import com.st.ctb.adapter.HelpMeDeatilListAdapter;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.entity.interfacebean.ShareAppJoinBean;
import com.st.ctb.entity.interfacebean.ShareAppUserBean;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.refreshview.PullToRefreshBase;
import com.st.ctb.refreshview.PullToRefreshListView;
import com.st.ctb.util.AppUtil;
import com.st.ctb.util.DateUtil;
import com.st.ctb.util.JsonUtils;

import java.util.ArrayList;
import java.util.Date;

import org.springframework.util.LinkedMultiValueMap;

public class HelpMeDetailListActivity extends BaseActivity {
	public static final String TAG = HelpMeDetailListActivity.class
			.getSimpleName();

	private PullToRefreshListView mPullRefreshListView;
	private ListView actualListView;

	/**
	 * The date label inside the pull-to-refresh header, filled in by updateLastTime.
	 */
	private TextView textView = null;// pull to refresh时间显示

	private HelpMeDeatilListAdapter dataAdapter;
	/**
	 * Passed to the adapter at creation; loadData refills this same object instead of assigning a
	 * new list, and then notifies the adapter.
	 */
	private ArrayList<ShareAppUserBean> datalist;

	private ShareAppJoinBean shareApp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_normal_list);
		shareApp = (ShareAppJoinBean) getIntent().getSerializableExtra("item");
		initLayout();
		doRefresh();
	}

	private void initLayout() {
		// 标题
		setTitle(shareApp.getShareName());
		showBtnBack();

		// 初始化PullToRefresh-----------
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						doRefresh();
					}
				});

		actualListView = mPullRefreshListView.getRefreshableView();
		// 设置刷新时间显示
		textView = (TextView) mPullRefreshListView.getHeaderLayout()
				.findViewById(R.id.pull_date);
	
		// 设置空列表时，显示的View
		View vEmpty = LayoutInflater.from(HelpMeDetailListActivity.this)
				.inflate(R.layout.empty, null);
		// The empty layout is shown whenever the adapter has no rows, including after a successful
		// response that lists no users.
		mPullRefreshListView.setEmptyView(vEmpty);

		if (datalist == null) {
			datalist = new ArrayList<ShareAppUserBean>();
		}
		dataAdapter = new HelpMeDeatilListAdapter(datalist, this);
		actualListView.setDivider(new ColorDrawable(Color.GRAY));// 设置列表分割线
		actualListView.setDividerHeight(1);
		// 设置实际的Adapter
		actualListView.setAdapter(dataAdapter);

	}

	/**
	 * 加载接口返回的数据
	 * 
	 * @param dataList
	 */
	public void loadData(ArrayList<ShareAppUserBean> dataList) {
		updateLastTime();
		// A null result is treated as an empty list, which clears the old rows and brings up the
		// empty view.
		if (dataList == null) {
			dataList = new ArrayList<ShareAppUserBean>();
		}
		datalist.clear();
		datalist.addAll(dataList);
		dataAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置最后一次刷新时间
	 */
	private void updateLastTime() {
		textView.setText("最后更新:"
				+ DateUtil.formatDate2Str(new Date(), "HH:mm"));
	}

	/**
	 * 刷新数据
	 */
	private void doRefresh() {
		if (!AppUtil.TestNetWork(this)) {
			AppUtil.showNetworkDialog(this);
			// Ends the pull animation here, because no request is sent and so no callback will
			// arrive to stop it.
			mPullRefreshListView.onRefreshComplete();
		} else {
			params = new LinkedMultiValueMap<String, String>();
			params.add("userid", CTBApplication.getAuthInfo().userid);
			params.add("authCode", CTBApplication.getAuthInfo().authCode);
			params.add("joinshareId", shareApp.getJoinshareId().toString());
			mService.execute("http://www.app-server.example:9003/interface/getMyShareAPPUserDetail",
					new InterfaceCallback<String>(this, params,
							HelpMeDetailListActivity.class) {
						@Override
						public void callback(String url, String json,
								AjaxStatus status) {
							super.callback(url, json, status);
							// Stopped before any check, so the indicator ends on success, network
							// error and server failure alike.
							mPullRefreshListView.onRefreshComplete();
							// A null body is handled like a network error, since there is nothing
							// to parse.
							if (status.getCode() == AjaxStatus.NETWORK_ERROR || json == null) {
								showToast(R.string.network_error);
								return;
							}
							ResultInfo<ArrayList<ShareAppUserBean>> result = JsonUtils
									.json2Model(
											json,
											new TypeToken<ResultInfo<ArrayList<ShareAppUserBean>>>() {
											}.getType());
							if (result.getCode() == 1) {
								loadData(result.getResult());
							} else {
								showToast(result.getMessage());
							}
						}
					});

		}
	}

}
