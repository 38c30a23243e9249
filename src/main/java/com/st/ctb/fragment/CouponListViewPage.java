/*
 * Builds one pull-to-refresh page of coupons for CouponListActivity, filtered by the state string
 * given at construction. The constructor inflates the list, binds the adapter to datalist and
 * wires refresh and item clicks. initData starts the first fetch once, and every pull calls
 * doRefresh. doRefresh posts the user id, auth code and state, then passes a successful result to
 * loadData. loadData replaces the list contents in place, so the adapter keeps the same list
 * object throughout. The page carries its own toast and progress dialog helpers, bound to the
 * activity.
 */
package com.st.ctb.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.activity.CouponDetailActivity;
import com.st.ctb.activity.CouponListActivity;
import com.st.ctb.activity.MainActivity;
import com.st.ctb.adapter.CouponListAdapter;
import com.st.ctb.entity.interfacebean.CouponBean;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.net.InterfaceService;
import com.st.ctb.refreshview.PullToRefreshBase;
import com.st.ctb.refreshview.PullToRefreshListView;
import com.st.ctb.util.AppUtil;
import com.st.ctb.util.DateUtil;
import com.st.ctb.util.JsonUtils;

import java.util.ArrayList;
import java.util.Date;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

// 优惠券
public class CouponListViewPage {
	private PullToRefreshListView mPullRefreshListView;
	private ListView actualListView;
	private CouponListAdapter dataAdapter;
	private ArrayList<CouponBean> datalist;
	private TextView textView = null;
	/**
	 * Set by initData so only its first call starts a fetch.
	 */
	public boolean isLoadedData = false;
	protected MultiValueMap<String, Object> params;
	protected InterfaceService mService;
	protected AQuery aQuery;
	private View mView;
	private CouponListActivity mContext;
	protected ProgressDialog progressdialog;
	/**
	 * Sent as the state parameter on every refresh request.
	 */
	private String state;

	public CouponListViewPage(CouponListActivity context, String state) {
		super();
		this.mContext = context;
		// initLayout runs before state and mService are assigned. It only builds views and
		// registers listeners, so no request can start before the constructor finishes.
		initLayout();
		this.state = state;
		mService = new InterfaceService(context);
		aQuery = new AQuery(context);
	}

	private void initLayout() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.normal_refresh_list, null);
		mPullRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.pull_refresh_list);

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				doRefresh();
			}
		});
		actualListView = mPullRefreshListView.getRefreshableView();
		// Header text view that updateLastTime writes the refresh time into.
		textView = (TextView) mPullRefreshListView.getHeaderLayout().findViewById(R.id.pull_date);

		View vEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_vouchers, null);

		mPullRefreshListView.setEmptyView(vEmpty);

		// The list is created once and handed to the adapter; loadData later changes its contents
		// rather than the reference, which keeps the adapter bound to the same list.
		if (datalist == null) {
			datalist = new ArrayList<CouponBean>();
		}
		dataAdapter = new CouponListAdapter(datalist, mContext);
		actualListView.setDivider(new ColorDrawable(Color.GRAY));
		actualListView.setDividerHeight(1);
		actualListView.setAdapter(dataAdapter);

		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the list header occupies position 0
				CouponBean item = dataAdapter.getItem(position - 1);
				// The tapped coupon goes to CouponDetailActivity as a Serializable extra under the
				// key item.
				Bundle bundle = new Bundle();
				bundle.putSerializable("item", item);
				goActivity(CouponDetailActivity.class, bundle);
			}
		});
	}

	/**
	 * Ends the refresh animation and stamps the header time, then copies the given coupons into
	 * datalist. A null result is treated as empty, so the list is cleared rather than left holding
	 * old items.
	 */
	public void loadData(ArrayList<CouponBean> dataList) {
		updateLastTime();
		mPullRefreshListView.onRefreshComplete();

		if (dataList == null) {
			dataList = new ArrayList<CouponBean>();
		}
		datalist.clear();
		datalist.addAll(dataList);
		dataAdapter.notifyDataSetChanged();
	}

	private void updateLastTime() {
		// Shows hour and minute only; for example, a refresh at 14:05 displays 最后更新:14:05.
		textView.setText("最后更新:" + DateUtil.formatDate2Str(new Date(), "HH:mm"));
	}

	private void doRefresh() {
		// 检查网络连接
		if (!AppUtil.TestNetWork(mContext)) {
			AppUtil.showNetworkDialog(mContext);
			// Without a network the pull indicator is still stopped, so the list does not stay in
			// its refreshing state.
			mPullRefreshListView.onRefreshComplete();
		} else {
			showProgressDialog("正在努力为您加载数据...");
			params = new LinkedMultiValueMap<String, Object>();
			params.add("userid", CTBApplication.getAuthInfo().userid);
			params.add("authCode", CTBApplication.getAuthInfo().authCode);
			params.add("state", state);
			// The callback stops the pull indicator and the dialog before it looks at the result,
			// so both end on success, server error and network error alike. Only result code 1
			// updates the list; any other code shows the server's message.
			mService.execute("http://api.service.example:9003/interface/getMyAct", new InterfaceCallback<String>(mContext,params,MainActivity.class) {
				@Override
				public void callback(String url, String json, AjaxStatus status) {
					super.callback(url, json, status);
					mPullRefreshListView.onRefreshComplete();
					CouponListViewPage.this.closeProgressDialog();
					// A null body is handled like a network error, so json2Model is never given
					// null.
					if (status.getCode() == AjaxStatus.NETWORK_ERROR || json == null) {
						showToast(R.string.network_error);
					} else {
						ResultInfo<ArrayList<CouponBean>> resultInfo = JsonUtils.json2Model(json, new TypeToken<ResultInfo<ArrayList<CouponBean>>>() {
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

	public View getMview() {
		return mView;
	}

	protected void showProgressDialog(String title) {
		// The dialog is reused while one exists. closeProgressDialog nulls it, so the next call
		// after a close builds a new one.
		if (progressdialog == null) {
			progressdialog = new ProgressDialog(mContext);
		}
		progressdialog.setMessage(title);
		progressdialog.setTitle(R.string.GENERAL_REMIND);
		progressdialog.setCancelable(false);
		progressdialog.show();
	}

	protected void closeProgressDialog() {
		if (progressdialog != null && progressdialog.isShowing()) {
			progressdialog.dismiss();
			progressdialog.cancel();
			progressdialog = null;
		}
	}

	public void goActivity(Class<?> activity, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(mContext, activity);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	/**
	 * Shows the refresh indicator and starts the first fetch only on the first call. The flag is
	 * set once the request is sent, not when it succeeds, so after a failed first load only a pull
	 * fetches again.
	 */
	public void initData() {
		if (!isLoadedData) {
			mPullRefreshListView.setRefreshing(true);
			doRefresh();
			isLoadedData = true;
		}
	}

	Toast mToast = null;

	/**
	 * One toast per page, reused for each message and rebuilt when missing or when the activity is
	 * finishing.
	 */
	public void showToast(String msg) {
		if (mToast != null && !(mContext.isFinishing())) {
			mToast.setText(msg);
			mToast.show();
		} else {
			mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
			mToast.show();
		}
	}

	protected void showToast(int resId) {
		String msg = mContext.getString(resId);
		if (mToast != null && !(mContext.isFinishing())) {
			mToast.setText(msg);
			mToast.show();
		} else {
			mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
			mToast.show();
		}
	}
}
