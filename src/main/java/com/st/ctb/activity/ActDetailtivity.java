/*
 * Shows one flash-sale plan and lets the user join it. The plan id comes from the "ACTID" extra.
 * getActDetail fetches the plan and fills the views, and the submit button triggers joinAct. Both
 * requests send userid and authCode from CTBApplication.getAuthInfo together with planId, through
 * the shared params and mService. Each callback toasts on a network error; otherwise it parses a
 * ResultInfo in which code 1 means success.
 */
package com.st.ctb.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.BaseActivity;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.entity.interfacebean.PlanActBean;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.urlimageviewhelper.UrlImageViewCallback;
import com.st.ctb.urlimageviewhelper.UrlImageViewHelper;
import com.st.ctb.util.AppUtil;
import com.st.ctb.util.JsonUtils;
import com.st.ctb.util.StringUtil;

import org.springframework.util.LinkedMultiValueMap;

public class ActDetailtivity extends BaseActivity {

	private TextView act_date;
	private ImageView img_logo;
	private TextView tv_price;
	private TextView tv_realprice;
	private TextView tv_title;
	private TextView tv_count;
	private TextView tv_desc;
	private Button btn_submit;
	/**
	 * Read once in onCreate and sent as planId in both requests.
	 */
	private String actID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_act_detail);
		actID = getIntent().getStringExtra("ACTID");
		initView();
	}

	private void initView() {
		setTitle("秒杀详情");
		showBtnBack();
		img_logo = (ImageView) findViewById(R.id.img_logo);
		tv_realprice = (TextView) findViewById(R.id.tv_realprice);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_count = (TextView) findViewById(R.id.tv_count);
		act_date = (TextView) findViewById(R.id.act_date);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				joinAct();
			}
		});
		// Runs last, so every view the callback fills is already bound.
		getActDetail();
	}
	
	private void setViewData(PlanActBean info){
		img_logo = (ImageView) findViewById(R.id.img_logo);
		tv_realprice.setText("优惠金额："+StringUtil.toString(info.getSpecialPrice())+"元");
		tv_count.setText("共"+info.getPlanNum()+"个");
		tv_title.setText(info.getPlanName());
		tv_desc.setText(info.getPlanDes());
		act_date.setText(info.getStartDate()+" 到 "+info.getEndDate());
		UrlImageViewHelper.loadUrlDrawable(this, "http://api.carapp.example:9003/interface/image/"+info.getPlanPic(), new UrlImageViewCallback(){

					@Override
					public void onLoaded(ImageView imageView, Drawable loadedDrawable, String url, boolean loadedFromCache) {
						// Scales the picture to full screen width while keeping its aspect ratio.
						// For example, a 400x200 drawable on a 1080-pixel-wide screen gives 1080 x
						// (1080*200/400) = 1080 x 540. The division is integer division.
						if (loadedDrawable != null) {
							int width = loadedDrawable.getIntrinsicWidth();
							int height = loadedDrawable.getIntrinsicHeight();
							int w1 = getWidth();
							int h1 = getWidth() * height / width;
							img_logo.getLayoutParams().width = w1;
							img_logo.getLayoutParams().height = h1;
							img_logo.setBackground(loadedDrawable);
						}
					}});
	}
	
	private void getActDetail(){
		// Without a network, a dialog is shown and no request is made.
		if (!AppUtil.TestNetWork(this)){
			AppUtil.showNetworkDialog(this);
			return;
		}
		// A fresh map is built for every request, so values from an earlier call are never sent
		// again.
		params = new LinkedMultiValueMap<String, String>();
		params.add("userid", CTBApplication.getAuthInfo().userid);
		params.add("authCode", CTBApplication.getAuthInfo().authCode);
		params.add("planId", actID);
		mService.execute("http://api.carapp.example:9003/interface/getActDetail",
				new InterfaceCallback<String>(this, params, MainActivity.class) {

					@Override
					public void callback(String url, String json, AjaxStatus status) {
						super.callback(url, json, status);
						if(status.getCode()==AjaxStatus.NETWORK_ERROR){
							showToast(R.string.network_error);
						}else{
							ResultInfo<PlanActBean> resultInfo = JsonUtils.json2Model(json, new TypeToken<ResultInfo<PlanActBean>>() {
							}.getType());
							// On any other code, the server's message is shown and the views keep
							// their layout defaults.
							if(resultInfo.getCode() == 1){
								setViewData(resultInfo.getResult());
							}else{
								showToast(resultInfo.getMessage());
							}
						}
					}

				});
	}
	
	private void joinAct(){
		if (!AppUtil.TestNetWork(this)){
			AppUtil.showNetworkDialog(this);
			return;
		}
		params = new LinkedMultiValueMap<String, String>();
		params.add("userid", CTBApplication.getAuthInfo().userid);
		params.add("authCode", CTBApplication.getAuthInfo().authCode);
		params.add("planId", actID);
		mService.execute("http://api.carapp.example:9003/interface/joinAct",
				new InterfaceCallback<String>(this, params, MainActivity.class) {

					@Override
					public void callback(String url, String json, AjaxStatus status) {
						super.callback(url, json, status);
						if(status.getCode()==AjaxStatus.NETWORK_ERROR){
							showToast(R.string.network_error);
						}else{
							ResultInfo<PlanActBean> resultInfo = JsonUtils.json2Model(json, new TypeToken<ResultInfo<PlanActBean>>() {
							}.getType());
							if(resultInfo.getCode() == 1){
								Bundle bundle=new Bundle();
								// Passes the date range as currently displayed, formatted by
								// setViewData as start followed by end.
								bundle.putString("date", act_date.getText().toString());
								goActivity(ActSuccessActivity.class,bundle);
							}else{
								showToast(resultInfo.getMessage());
							}
						}
					}

				});
	}
}
