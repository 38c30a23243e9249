/*
 * Shows the signed-in user's push messages in a pull-to-refresh list, loading once in onCreate and
 * again on each pull. doRefresh posts the request and its callback passes the parsed list to
 * loadData, which refills the adapter's list and stamps the refresh time in the header. Back
 * handling, from both the system back key and the title back button, checks whether MainActivity
 * is at the base of a running task and opens LoadingActivity first when it is not.
 */
package com.st.ctb.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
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
import com.st.ctb.adapter.PushMsgListAdapter;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.entity.interfacebean.UserMessageBean;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.refreshview.PullToRefreshBase;
import com.st.ctb.refreshview.PullToRefreshListView;
import com.st.ctb.util.AppUtil;
import com.st.ctb.util.DateUtil;
import com.st.ctb.util.JsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;

/**
 * 推送消息列表
 */
public class PushMsgListActivity extends BaseActivity {
	public static final String TAG = PushMsgListActivity.class.getSimpleName();
	
	private ArrayList<UserMessageBean> datalist;
	private PullToRefreshListView mPullRefreshListView;
	//下拉刷新内容区
	private ListView actualListView;
	//上次刷新时间
	private TextView textView = null;
	//数据适配器
	private PushMsgListAdapter dataAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_normal_list);
		
		initLayout();
		
		doRefresh();
	}
	
	private void initLayout() {
		setTitle("消息");
		showBtnBack();
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				doRefresh();
			}
		});
		
		actualListView = mPullRefreshListView.getRefreshableView();
		textView = (TextView) mPullRefreshListView.getHeaderLayout().findViewById(R.id.pull_date);
		
		View vEmpty = LayoutInflater.from(this).inflate(R.layout.empty, null);
		mPullRefreshListView.setEmptyView(vEmpty);
		// The list is created only if still null, and the same object is handed to the adapter
		// below; loadData later refills it rather than replacing it.
		if(datalist == null) datalist = new ArrayList<UserMessageBean>();
		dataAdapter = new PushMsgListAdapter(datalist, this);
		actualListView.setDivider(new ColorDrawable(Color.GRAY));
		actualListView.setDividerHeight(1);
		actualListView.setAdapter(dataAdapter);
	}
	
	/**
	 * Runs on every successful response: ends the refresh animation, then copies the result into
	 * the list the adapter was built with, so a null result empties the screen and shows the empty
	 * view.
	 */
	public void loadData(ArrayList<UserMessageBean> dataList) {
		updateLastTime();
		mPullRefreshListView.onRefreshComplete();
		
		
		ArrayList<UserMessageBean> list = (dataList == null) ? new ArrayList<UserMessageBean>() : dataList;
		// Clear-then-add keeps the list object the adapter received at construction, so
		// notifyDataSetChanged sees the new rows.
		datalist.clear();
		datalist.addAll(list);
		
		dataAdapter.notifyDataSetChanged();
	}
	
	private void updateLastTime() {
		// Writes the current time as hours and minutes, so a refresh at 14:05 shows "最后更新:14:05".
		textView.setText("最后更新:" + DateUtil.formatDate2Str(new Date(), "HH:mm"));
	}
	
	/**
	 * 刷新消息列表
	 */
	private void doRefresh(){
		// With no network the refresh header would stay spinning, so it is closed here before
		// returning.
		if(!AppUtil.TestNetWork(this)){
			AppUtil.showNetworkDialog(this);
			mPullRefreshListView.onRefreshComplete();
			return;
		}
		
		params = new LinkedMultiValueMap<String, String>();
		// The userid parameter is sent only when auth info exists; otherwise the request goes out
		// with no parameters.
		if(CTBApplication.getAuthInfo() != null){
			params.add("userid", CTBApplication.getAuthInfo().userid);
		}
		
		mService.execute("http://www.carservice.example:9003/interface/getMessage", new InterfaceCallback<String>(this, params, PushMsgListActivity.class) {
			@Override
			public void callback(String url, String json, AjaxStatus status) {
				super.callback(url, json, status);
				mPullRefreshListView.onRefreshComplete();
				// A network error or a null body both end with a toast and leave the current list
				// unchanged.
				if(status.getCode() == AjaxStatus.NETWORK_ERROR || json == null) {
					showToast(R.string.network_error);
					return;
				}
				
				Type type = new TypeToken<ResultInfo<ArrayList<UserMessageBean>>>() {}.getType();
				ResultInfo<ArrayList<UserMessageBean>> resultInfo = JsonUtils.json2Model(json, type);
				
				// Only code 1 counts as success; any other code shows the server's message instead
				// of touching the list.
				if(resultInfo.getCode() == 1) {
					loadData(resultInfo.getResult());
				}else {
					showToast(resultInfo.getMessage());
				}
			}
		});
	}
	
	//判断主界面是否正在运行
	protected boolean isMainActivityRunning() {
		// Resolves MainActivity to a component name, then scans running tasks for one whose base
		// activity matches it; if the component cannot be resolved the result stays false.
		Intent intent = new Intent(this, MainActivity.class);
		ComponentName cmpName = intent.resolveActivity(getPackageManager());
		boolean bIsExist = false;
		if (cmpName != null) {
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			@SuppressWarnings("deprecation")
			List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(Integer.MAX_VALUE);
			for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
				if (taskInfo.baseActivity.equals(cmpName)) {
					bIsExist = true;
					break;
				}
			}
		}
		return bIsExist;
	}
	
	@Override
	public void onBackPressed() {
		//如果主页面没有运行，返回到主页面
		if(isMainActivityRunning()){
			finish();
		}else{
			goActivity(LoadingActivity.class);
			finish();
		}
		super.onBackPressed();
	}
	
	@Override
	public void showBtnBack() {
		title_btn_back.setVisibility(View.VISIBLE);
		title_btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//如果主页面没有运行，返回到主页面
				if(isMainActivityRunning()){
					finish();
				}else{
					goActivity(LoadingActivity.class);
					finish();
				}
			}
		});
	}

}
