/*
 * Shows the progress timeline of one driving order, identified by the "orderseq" Intent extra.
 * onCreate requests the order detail with the user's auth info. On result code 1, showDrivingState
 * appends one inflated row per timeline entry to layout_content. An entry whose state is "0", when
 * the order has a driver, is followed by a driver card and makes the location button visible.
 * Tapping that button opens DriverRealLocActivity with the order and driver ids it reads.
 * getLayoutByValue and getDriverLayout inflate and fill those rows.
 */
package com.st.ctb.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.BaseActivity;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.entity.interfacebean.DriverBean;
import com.st.ctb.entity.interfacebean.DrivingBean;
import com.st.ctb.entity.interfacebean.DrivingStateBean;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.urlimageviewhelper.UrlImageViewHelper;
import com.st.ctb.util.AndroidUtils;
import com.st.ctb.util.JsonUtils;
import com.st.ctb.util.StringUtil;

import org.springframework.util.LinkedMultiValueMap;

public class DrivingInfoActivity extends BaseActivity {
	private LinearLayout layout_content;
	private String orderseq;
	private RelativeLayout layout_loc;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drivinginfo);
		// Kept in a field because both the detail request and the location button's bundle need
		// it.
		orderseq = getIntent().getStringExtra("orderseq");
		initViews();
		appOrderDriverDetail();
	}

	private void initViews() {
		setTitle("代驾详情");
		showBtnBack();
		layout_content = (LinearLayout) findViewById(R.id.layout_content);
		layout_loc = (RelativeLayout) findViewById(R.id.layout_loc);
	}
	private void appOrderDriverDetail(){
		showProgressDialog("正在努力加载数据，请稍候...");
		params = new LinkedMultiValueMap<String, Object>();
		params.add("userid", CTBApplication.getAuthInfo().userid);
		params.add("authCode", CTBApplication.getAuthInfo().authCode);
		params.add("orderSeq",orderseq);
		mService.execute("http://api.cardrive.example:9003/interface/appOrderDriverDetail",new InterfaceCallback<String>(this, params, DrivingInfoActivity.class){
			@Override
			public void callback(String url, String json, AjaxStatus status) {
				super.callback(url, json, status);
				closeProgressDialog();
				// A network error only shows a toast. Otherwise the body is parsed as a single
				// DrivingBean.
				if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
					showToast(R.string.network_error);
				}else{
					ResultInfo<DrivingBean> resultInfo = JsonUtils.json2Model(json, 
					      new TypeToken<ResultInfo<DrivingBean>>(){}.getType());
			    	  if (resultInfo.getCode() == 1) {
	        			 showDrivingState(resultInfo.getResult());
			    	  }else{
			    		showToast(resultInfo.getMessage());
			    	  }
				}
			}
		});
	}
	private void showDrivingState(DrivingBean drivingBean){
		// This local params hides the inherited request params within this method and makes
		// timeline rows span the full width. dparams adds side and bottom margins to the driver
		// card. With margin equal to 5dp in pixels, the card is inset 15dp on each side and 10dp
		// below.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams dparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int margin = AndroidUtils.dip2px(this, 5);
		dparams.setMargins(margin * 3, 0, margin * 3, margin * 2);
		if (!drivingBean.getTimelist().isEmpty()) {
			int count = drivingBean.getTimelist().size();
			for (int i = 0; i < count; i++) {
				DrivingStateBean state = drivingBean.getTimelist().get(i);
				if (state != null) {
					RelativeLayout liner = getLayoutByValue(state, this);
					layout_content.addView(liner, params);
					// Every timeline entry with state "0" adds its own driver card and sets the
					// click listener again. Two such entries give two cards but only one listener,
					// the last one set.
					if("0".equals(state.getState()) && drivingBean.getDriver() !=null){
						layout_content.addView(getDriverLayout(drivingBean.getDriver(), this), dparams);
						layout_loc.setVisibility(View.VISIBLE);
						layout_loc.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putString("orderseq",orderseq);
								// The driver id is turned into a string because
								// DriverRealLocActivity reads oDriverId with getStringExtra.
								bundle.putString("oDriverId",String.valueOf(drivingBean.getDriver().getOrderDrvId()));
								goActivity(DriverRealLocActivity.class, bundle);
							}
						});
					}
				}
			}
		}
	}
	public RelativeLayout getLayoutByValue(DrivingStateBean state,
			Context context) {
		// Inflated with a null parent, so the LayoutParams passed to addView decide the row's
		// size.
		RelativeLayout rowLayout = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.driving_list_item, null);
		TextView tv_date = (TextView) rowLayout.findViewById(R.id.tv_date);
		TextView tv_message = (TextView) rowLayout
				.findViewById(R.id.tv_message);
		tv_date.setText(state.getDate());
		tv_message.setText(state.getMessage());
		return rowLayout;
	}
	public RelativeLayout getDriverLayout(DriverBean driver,Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		RelativeLayout rowLayout = (RelativeLayout) inflater
				.inflate(R.layout.driver_info, null);
		TextView tv_id = (TextView) rowLayout.findViewById(R.id.tv_id);
		TextView tv_name = (TextView) rowLayout.findViewById(R.id.tv_name);
		TextView tv_driverage = (TextView) rowLayout.findViewById(R.id.tv_driverage);
		TextView tv_ordernum = (TextView) rowLayout.findViewById(R.id.tv_ordernum);
		ImageView img_driver = (ImageView) rowLayout.findViewById(R.id.img_driver);
		
		tv_id.setText("证件号 " + driver.getDrivCertNum());
		tv_name.setText(driver.getReplacerName());
		tv_driverage.setText("驾龄 "+driver.getDriveYear()+"年");
		tv_ordernum.setText("联系电话 "+StringUtil.toString(driver.getLinkPhone()));
		// The image URL is the server's image path plus the driver's picture name. The driver icon
		// is given as the placeholder drawable.
		UrlImageViewHelper.setUrlDrawable(img_driver, "http://api.cardrive.example:9003/interface/image/"+driver.getReplacerPic(),R.drawable.icon_driver);
		return rowLayout;
	}

}
