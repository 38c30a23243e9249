/*
 * Shows the signed-in user's profile page: a banner with avatar, name and points, a six-cell grid
 * of shortcuts, and sign-in, invite and logout actions. Once the view is built it calls getUser,
 * which posts the stored userid and authCode to the user-info endpoint and fills the banner from
 * the reply. Sign-in, profile edit, invite and login all end in a fresh getUser call, either from
 * the sign-in callback or from onActivityResult keyed by request codes 1001 to 1003. Both requests
 * store their form in the inherited params field before calling mService.execute.
 */
package com.st.ctb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.activity.CouponListActivity;
import com.st.ctb.activity.HelpMeListActivity;
import com.st.ctb.activity.IHelpListActivity;
import com.st.ctb.activity.InviteDialogActivity;
import com.st.ctb.activity.LoginActivity;
import com.st.ctb.activity.MainActivity;
import com.st.ctb.activity.ModifyActivity;
import com.st.ctb.activity.OrderListActivity;
import com.st.ctb.activity.UserIntegralListActivity;
import com.st.ctb.adapter.SectionListAdapter;
import com.st.ctb.entity.SectionItem;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.entity.interfacebean.UserBean;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.urlimageviewhelper.UrlImageViewHelper;
import com.st.ctb.util.JsonUtils;

import java.util.ArrayList;

import org.springframework.util.LinkedMultiValueMap;

public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener{
	
	private GridView model_grid;
	private SectionListAdapter adapter;
	private ArrayList<SectionItem> datalist;
	private LinearLayout exit;//退出登录
	
	private ImageView icon_head;
	
	private TextView name,score,sign,invite;
	/**
	 * Last parsed getUser reply, kept even when its code is not 1; the avatar tap reads it to hand
	 * the user to ModifyActivity.
	 */
	private ResultInfo<UserBean> resultInfo;

	public PersonalCenterFragment() {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mainview = inflater.inflate(R.layout.fragment_personal_center, container, false);
		initContentView();
		// Loads the user only after initContentView, because the callback writes into name, score
		// and icon_head.
		getUser();
		return mainview;
	
	}
	
	private void initContentView(){
		icon_head = (ImageView)findViewById(R.id.icon_head);
		icon_head.setOnClickListener(this);
		name = (TextView)findViewById(R.id.name);
		score = (TextView)findViewById(R.id.score);
		sign = (TextView)findViewById(R.id.sign);
		sign.setOnClickListener(this);
		invite = (TextView)findViewById(R.id.invite);
		invite.setOnClickListener(this);
		
		exit = (LinearLayout)findViewById(R.id.exit);
		exit.setOnClickListener(this);
		int width = getBaseActivity().getWidth();
		// Banner height keeps a 302:720 ratio to the screen width with integer division; a width
		// of 1080 gives 1080*302/720 = 453.
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(width, width*302/720);
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.framelayout);
		rl.setLayoutParams(lparams);
		model_grid = (GridView)findViewById(R.id.model_grid);
		datalist = getModelList();
		adapter = new SectionListAdapter(datalist,getActivity());
		model_grid.setAdapter(adapter);
		model_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				goFormActivity(position);
			}
		});
	}
	
	/**
	 * Maps a grid position to a screen by the order built in getModelList: 0 orders, 1 coupons, 2
	 * contributions, 3 help given, 4 help received, 5 dials customer service. Reordering that list
	 * needs this switch changed in step; other positions do nothing.
	 */
	protected void goFormActivity(int position) {
		switch (position) {
		case 0:
			goActivity(OrderListActivity.class);
			break;
		case 1:
			goActivity(CouponListActivity.class);
			break;
		case 2:
			goActivity(UserIntegralListActivity.class);
			break;
		case 3:
			goActivity(IHelpListActivity.class);
			break;
		case 4:
			goActivity(HelpMeListActivity.class);
			break;
		case 5:
			Intent intent = new Intent(Intent.ACTION_DIAL); 
			intent.setData(Uri.parse("tel:4000000000")); 
			getActivity().startActivity(intent);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_head:
			// Skips the edit screen until a user reply has arrived, since ModifyActivity is handed
			// the parsed UserBean.
			if (resultInfo == null || resultInfo.getResult() == null) {
				break;
			}
			Bundle mbundle  = new Bundle();
			mbundle.putSerializable("resultInfo",resultInfo.getResult());
			goActivity(ModifyActivity.class,mbundle,1001);
			break;
		case R.id.sign:
			// Disabled before the request so repeat taps can't sign in twice; the callbacks turn
			// it back on.
			v.setEnabled(false);
			clilckSign();
			break;
		case R.id.invite:
			Intent intent = new Intent(getActivity(),InviteDialogActivity.class);
			startActivityForResult(intent, 1003);
			break;	
		case R.id.exit://退出登录
			// Clears the stored auth and user first, so no part of the old session is left in the
			// application.
			CTBApplication.setAuthInfo(null);
			CTBApplication.setUser(null);
			showToast("退出成功");
			Bundle bundle = new Bundle();
			bundle.putInt("fromActivity", 1);
			// Request code 1002 lets onActivityResult tell MainActivity whether the login
			// succeeded.
			goActivity(LoginActivity.class,bundle,1002);
			break;	
		}
		
	}
	
	/** 个人中心功能列表*/
	private ArrayList<SectionItem> getModelList(){
		ArrayList<SectionItem> list = new ArrayList<SectionItem>();
		list.add(new SectionItem(R.drawable.icon_personal_3, "我的订单"));
		list.add(new SectionItem(R.drawable.icon_personal_2, "抵用券"));
		list.add(new SectionItem(R.drawable.icon_personal_1, "我的贡献"));
		list.add(new SectionItem(R.drawable.icon_personal_4, "我帮助的"));
		list.add(new SectionItem(R.drawable.icon_personal_5, "帮助我的"));
		list.add(new SectionItem(R.drawable.icon_personal_6, "一键客服"));
		return list;
	}
	
	/**
	 * On network failure or a code other than 1 the sign button is enabled again here; on code 1
	 * it stays disabled until the getUser callback enables it, which also refreshes the points.
	 * The server message is shown whenever a reply was parsed.
	 */
	private void clilckSign(){
		params = new LinkedMultiValueMap<String, String>();
		params.add("userid", CTBApplication.getAuthInfo().userid);
		params.add("authCode", CTBApplication.getAuthInfo().authCode);
		mService.execute("http://app.example:9003/interface/signin",new InterfaceCallback<String>(getActivity(), params,MainActivity.class){
            @Override
            public void callback(String url, String json, AjaxStatus status) {
            	super.callback(url, json, status);
            	if(status.getCode() == AjaxStatus.NETWORK_ERROR || json == null){
            		findViewById(R.id.sign).setEnabled(true);
            		showToast(R.string.network_error);
        		}else{
                	ResultInfo<Object> resultInfo = JsonUtils.json2Model(json, new TypeToken<ResultInfo<Object>>(){}.getType());
                	if(resultInfo.getCode() == 1){
                		getUser();
            		}else{
            			findViewById(R.id.sign).setEnabled(true);
            		}
                	showToast(resultInfo.getMessage());
        		}
             }            
        });
	}
	
	/**
	 * A network error or null body only shows a toast; code 1 stores the user in CTBApplication
	 * and fills name, points and avatar, with icon_login as placeholder; any other code shows the
	 * server message.
	 */
	private void getUser(){
		showProgressDialog("正在努力加载数据，请稍候...");
		params = new LinkedMultiValueMap<String, String>();
		params.add("userid", CTBApplication.getAuthInfo().userid);
		params.add("authCode", CTBApplication.getAuthInfo().authCode);
		mService.execute("http://app.example:9003/interface/getUserInfo",new InterfaceCallback<String>(getActivity(), params,MainActivity.class){
            @Override
            public void callback(String url, String json, AjaxStatus status) {
            	super.callback(url, json, status);
            	// Closed on every path, so the progress dialog opened above never stays up.
            	closeProgressDialog();
            	// Re-enabled on every reply, because a successful sign-in leaves the button
            	// disabled.
            	findViewById(R.id.sign).setEnabled(true);
            	if(status.getCode() == AjaxStatus.NETWORK_ERROR || json == null){
            		showToast(R.string.network_error);
        		}else{
                	resultInfo = JsonUtils.json2Model(json, new TypeToken<ResultInfo<UserBean>>(){}.getType());
                	if(resultInfo.getCode() == 1){
                		CTBApplication.setUser(resultInfo.getResult());
                		name.setText(resultInfo.getResult().getUsername());
                		score.setText("积分："+resultInfo.getResult().getIntegral());
                		UrlImageViewHelper.setUrlDrawable(icon_head, "http://app.example:9003/interface/"+resultInfo.getResult().getLogo(),R.drawable.icon_login);
            		}else{
            			showToast(resultInfo.getMessage());
            		}
        		}
             }            
        });
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK triggers a reload; a cancelled login (1002) still reports false through
		// showByLogin. The host activity is cast to MainActivity, so this fragment must be hosted
		// there.
		if(resultCode==Activity.RESULT_OK){
			if(requestCode==1001){
				getUser();
			}else if(requestCode==1002){
				getUser();
				((MainActivity)getActivity()).showByLogin(true);
			}else if(requestCode==1003){
				getUser();
			}
		}else{
			if(requestCode==1002){
				((MainActivity)getActivity()).showByLogin(false);
			}
		}
	}
	
}
