/*
 * Shows the signed-in user's integral records in a pull-to-refresh list. onCreate builds the list
 * and triggers doRefresh. A pull gesture and a RESULT_OK returned from a started activity also
 * call doRefresh. doRefresh posts the user id and auth code, and on a success code passes the
 * result to loadData. The adapter is built on datalist, so loadData clears and refills that same
 * list instead of replacing it.
 */
package com.st.ctb.activity;

import android.app.Activity;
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
import com.st.ctb.adapter.UserIntegetalListAdapter;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.entity.interfacebean.UserIntegralBean;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.refreshview.PullToRefreshBase;
import com.st.ctb.refreshview.PullToRefreshListView;
import com.st.ctb.util.AppUtil;
import com.st.ctb.util.DateUtil;
import com.st.ctb.util.JsonUtils;

import java.util.ArrayList;
import java.util.Date;

import org.springframework.util.LinkedMultiValueMap;

public class UserIntegralListActivity extends BaseActivity{
	public static final String TAG = UserIntegralListActivity.class.getSimpleName();
	private ListView actualListView;  
    private UserIntegetalListAdapter dataAdapter;
    /**
     * Owned by the adapter; it must stay the same instance so notifyDataSetChanged sees the new
     * rows.
     */
    private ArrayList<UserIntegralBean> datalist;
    /**
     * The header's pull_date label, which shows the time of the last successful load.
     */
    private TextView textView = null; 
    private PullToRefreshListView mPullRefreshListView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_normal_list);
        initLayout();
        doRefresh();
    }
    
    private void initLayout(){
    	setTitle("我的贡献");
    	showBtnBack();
    	mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			public void onRefresh() {
				doRefresh();
			}
		});  
		actualListView = mPullRefreshListView.getRefreshableView();
		
		// Looked up inside the pull header, not the activity layout.
		textView = (TextView) mPullRefreshListView.getHeaderLayout().findViewById(R.id.pull_date);
		
		View vEmpty = LayoutInflater.from(this).inflate(R.layout.empty, null);
		// The inflated empty view appears whenever datalist has no rows.
		mPullRefreshListView.setEmptyView(vEmpty);
		if(datalist == null)
			datalist = new ArrayList<UserIntegralBean>();
        dataAdapter = new UserIntegetalListAdapter(datalist,this);
	    actualListView.setDivider(new ColorDrawable(Color.GRAY));  
	    actualListView.setDividerHeight(1);
	    actualListView.setAdapter(dataAdapter);
    }
    
    /**
     * A null result is treated as empty, so the list clears and the empty view shows instead of
     * old rows.
     */
    public void loadData(ArrayList<UserIntegralBean> dataList){
    	updateLastTime();
		mPullRefreshListView.onRefreshComplete();
    	if(dataList == null)
    		dataList = new ArrayList<UserIntegralBean>();
    	datalist.clear();
    	datalist.addAll(dataList);
    	dataAdapter.notifyDataSetChanged();
    }
    
    private void updateLastTime() {
		// Time only, as hours and minutes, e.g. "最后更新:14:05".
		textView.setText("最后更新:" + DateUtil.formatDate2Str(new Date(), "HH:mm"));
	}
    
  private void doRefresh(){
	  // Without network a dialog is shown and the refresh indicator is closed so the header does
	  // not keep spinning.
	  if(!AppUtil.TestNetWork(this)){AppUtil.showNetworkDialog(this);mPullRefreshListView.onRefreshComplete();return;}
	  params = new LinkedMultiValueMap<String, Object>();
	  params.add("userid",CTBApplication.getAuthInfo().userid);  
      params.add("authCode",CTBApplication.getAuthInfo().authCode);
	  mService.execute("http://api.service.example:9003/interface/getUserIntegral", new InterfaceCallback<String>(this,params,UserIntegralListActivity.class){
		   @Override
	       public void callback(String url, String json, AjaxStatus status) {
			   super.callback(url, json, status);
			   // The indicator is closed before the result is checked, so it stops on errors as
			   // well.
			   mPullRefreshListView.onRefreshComplete();
	           // A null body is handled like a network error.
	           if(status.getCode() == AjaxStatus.NETWORK_ERROR || json == null){
	        	   showToast(R.string.network_error);
	           }else{
	      	  ResultInfo<ArrayList<UserIntegralBean>> resultInfo = JsonUtils.json2Model(json, new TypeToken<ResultInfo<ArrayList<UserIntegralBean>>>(){}.getType());
	      	  // Code 1 marks success; any other code shows the server message and leaves the
	      	  // current rows in place.
	      	  if(resultInfo.getCode() == 1){
	      		loadData(resultInfo.getResult());
	      	    
	      	  }else {
	      		  showToast(resultInfo.getMessage());
	      	  }
	           }
	       }
	   });
  }
  
	@Override 
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any request that returns RESULT_OK reloads the list;
		// other codes do nothing.
		switch (resultCode) {
		case Activity.RESULT_OK:
			doRefresh();
			break;
		}
	}
}
