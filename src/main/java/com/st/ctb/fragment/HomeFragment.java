/*
 * Builds the home screen. onCreateView inflates the layout, sizes the banner area from the screen
 * width and wires six entry buttons, then starts two requests. getBanner fills the auto-scrolling
 * ViewFlow and its dot indicator with banners. getUserNotice runs only for a logged-in user and
 * switches on unread markers on MainActivity and on this screen. Button taps go through the
 * base-class launch helpers, and four of the targets require login first. NoticeBean is the shape
 * the notice response is parsed into.
 */
package com.st.ctb.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.activity.IntegralActivity;
import com.st.ctb.activity.MainActivity;
import com.st.ctb.activity.QsxxActivity;
import com.st.ctb.activity.SecKillActivity;
import com.st.ctb.activity.ShareAppListActivity;
import com.st.ctb.activity.StationListActivity;
import com.st.ctb.activity.VehicleListActivity;
import com.st.ctb.adapter.BannerAdapter;
import com.st.ctb.entity.interfacebean.BannerBean;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.util.JsonUtils;
import com.st.ctb.view.CircleFlowIndicator;
import com.st.ctb.view.ViewFlow;

import java.util.ArrayList;

import org.springframework.util.LinkedMultiValueMap;

// 首页
@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment implements View.OnClickListener {

	private ViewFlow viewFlow;
	private RelativeLayout btn_main1, btn_main2, btn_main3, btn_main4, btn_main5,btn_main6;
	private ImageView img_red;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mainview must be assigned before initContentView, since findViewById looks up views
		// inside it.
		mainview = inflater.inflate(R.layout.fragment_home, container,false);
		initContentView();
		getBanner();
		getUserNotice();
		return mainview;
	}

	private void initContentView() {
		btn_main1 = (RelativeLayout) findViewById(R.id.btn_main1);
		btn_main2 = (RelativeLayout) findViewById(R.id.btn_main2);
		btn_main3 = (RelativeLayout) findViewById(R.id.btn_main3);
		btn_main4 = (RelativeLayout) findViewById(R.id.btn_main4);
		btn_main5 = (RelativeLayout) findViewById(R.id.btn_main5);
		btn_main6 = (RelativeLayout) findViewById(R.id.btn_main6);
		img_red = (ImageView) findViewById(R.id.img_red);
		
		btn_main1.setOnClickListener(this);
		btn_main2.setOnClickListener(this);
		btn_main3.setOnClickListener(this);
		btn_main4.setOnClickListener(this);
		btn_main5.setOnClickListener(this);
		btn_main6.setOnClickListener(this);

		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		int width = this.getBaseActivity().getWidth();
		LinearLayout.LayoutParams lparams;
		// Banner height keeps a 302:720 ratio to the width with integer division; for example,
		// width 1080 gives 1080*302/720 = 453.
		lparams = new LinearLayout.LayoutParams(width,width * 302 / 720);
		((FrameLayout) findViewById(R.id.framelayout)).setLayoutParams(lparams);

		// Reassigns the view's current layout params, which makes the view request a new layout
		// pass.
		viewFlow.setLayoutParams(viewFlow.getLayoutParams());
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	

	@Override
	public void onClick(View v) {
		// The four login-gated buttons pass codes 2, 3, 7 and 8 as fromActivity. The
		// charging-station and 车突报 buttons open without a login check.
		switch (v.getId()) {
		case R.id.btn_main1: // 秒杀
			this.goActivityAfterLogin(2, SecKillActivity.class);
			break;
		case R.id.btn_main2: // 充电站
			this.goActivity(StationListActivity.class);
			break;
		case R.id.btn_main3: // 积分
			this.goActivityAfterLogin(3, IntegralActivity.class);
			break;
		case R.id.btn_main4: // 车辆服务
			this.goActivityAfterLogin(7, VehicleListActivity.class);
			break;
		case R.id.btn_main5: // 车突报
			this.goActivity(QsxxActivity.class);
			break;
		case R.id.btn_main6: // 分享得汽车
			this.goActivityAfterLogin(8, ShareAppListActivity.class);
			break;
		default:
			break;
		}
	}

	
	private void getBanner() {
		// The banner request takes no parameters, but it still replaces the shared params field,
		// which getUserNotice replaces again right after.
		params = new LinkedMultiValueMap<String, Object>();
		mService.execute("http://api.service.example:9003/interface/getBanner", new InterfaceCallback<String>(this.getActivity(),params,MainActivity.class) {
			@Override
			public void callback(String url, String json, AjaxStatus status) {
				super.callback(url, json, status);
				// Only a network error is checked here; every other status goes straight to JSON
				// parsing.
				if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
					showToast(R.string.network_error);
				} else {
					ResultInfo<ArrayList<BannerBean>> resultInfo = JsonUtils.json2Model(json, new TypeToken<ResultInfo<ArrayList<BannerBean>>>() {}.getType());
					if (resultInfo.getCode() == 1) {
						// An empty banner list leaves the ViewFlow with no adapter and no timer
						// running.
						if (!resultInfo.getResult().isEmpty()) {
							viewFlow.setAdapter(new BannerAdapter(HomeFragment.this.getActivity(),resultInfo.getResult()));
							// The side buffer equals the banner count, and the indicator is
							// attached after the adapter. The position is then set before the
							// auto-flow timer starts.
							viewFlow.setmSideBuffer(resultInfo.getResult().size());
							CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
							viewFlow.setFlowIndicator(indic);
							indic.setLayoutParams(indic.getLayoutParams());
							viewFlow.setTimeSpan(4500);
							viewFlow.setSelection(3000);
							viewFlow.startAutoFlowTimer();
						}
					} else {
						showToast(resultInfo.getMessage());
					}
				}
			}
		});
	}
	
	private void getUserNotice() {
		// Skipped entirely when nobody is logged in, so guests see no markers.
		if (CTBApplication.getAuthInfo() != null) {
			params = new LinkedMultiValueMap<String, Object>();
			params.add("userid", CTBApplication.getAuthInfo().userid);
			params.add("authCode", CTBApplication.getAuthInfo().authCode);
			mService.execute("http://api.service.example:9003/interface/getUserNotice", new InterfaceCallback<String>(this.getActivity(),params,MainActivity.class) {
				@Override
				public void callback(String url, String json, AjaxStatus status) {
					super.callback(url, json, status);
					if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
						showToast(R.string.network_error);
					} else {
						ResultInfo<NoticeBean> resultInfo = JsonUtils.json2Model(json, new TypeToken<ResultInfo<NoticeBean>>() {}.getType());
						if (resultInfo.getCode() == 1) {
							// A value of 1 in message makes MainActivity show its red ball, and 1
							// in vehmessage shows img_red on this screen. Any other value leaves
							// both markers unchanged, so a marker once shown is never hidden here.
							int message = resultInfo.getResult().getMessage();
							if(message ==1){
								((MainActivity)HomeFragment.this.getActivity()).showRedBall(message);
							}
							int vehmessage = resultInfo.getResult().getVehmessage();
							if(vehmessage ==1){
								img_red.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			});
		} 
	}
	
	/**
	 * Gson target for the notice result; both flags are ints compared against 1.
	 */
	class NoticeBean{
		private int message;
		private int vehmessage;
		public int getMessage() {
			return message;
		}
		public void setMessage(int message) {
			this.message = message;
		}
		public int getVehmessage() {
			return vehmessage;
		}
		public void setVehmessage(int vehmessage) {
			this.vehmessage = vehmessage;
		}
		
	}
}
