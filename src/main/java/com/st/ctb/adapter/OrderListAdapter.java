/*
 * Lists the user's orders and lets each one be cancelled. getView fills a row with a shortened
 * order number, a sentence built by getOrderDesc, the store logo and a status label, and gives the
 * row's delete button a listener bound to that order. Tapping the button opens a confirmation
 * dialog. Confirming calls delOrder, which posts the user's auth fields and the order sequence to
 * the cancel endpoint and shows the server's message. On success it asks the hosting
 * OrderListActivity to reload its orders through getAppOrder.
 */
package com.st.ctb.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.activity.MainActivity;
import com.st.ctb.activity.OrderListActivity;
import com.st.ctb.entity.interfacebean.AppOrderBean;
import com.st.ctb.entity.interfacebean.CouponBean;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.net.InterfaceService;
import com.st.ctb.urlimageviewhelper.UrlImageViewHelper;
import com.st.ctb.util.AppUtil;
import com.st.ctb.util.JsonUtils;

import java.util.ArrayList;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class OrderListAdapter extends BaseAdapter {

	private ArrayList<AppOrderBean> mdataList;
	/**
	 * Kept as the concrete activity so the adapter can call getAppOrder after a cancel succeeds.
	 */
	private OrderListActivity mContext;
	/**
	 * Request parameters, rebuilt on each delOrder call.
	 */
	protected MultiValueMap<String, Object> params;
	protected InterfaceService mService;
	protected AQuery aQuery;
	/**
	 * A single toast is reused, so a new message replaces the one on screen instead of queueing
	 * behind it.
	 */
	Toast mToast = null;

	public OrderListAdapter(ArrayList<AppOrderBean> mdataList, OrderListActivity context) {
		this.mdataList = mdataList;
		this.mContext = context;
		mService = new InterfaceService(context);
		aQuery = new AQuery(context);
	}

	@Override
	public int getCount() {
		return mdataList.size();
	}

	@Override
	public AppOrderBean getItem(int position) {
		return mdataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater lai = LayoutInflater.from(mContext);
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = lai.inflate(R.layout.order_list_item, null);
			vh = new ViewHolder();
			vh.tv_ordernum = (TextView) convertView.findViewById(R.id.tv_ordernum);
			vh.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
			vh.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			vh.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			vh.btn_order_del = (ImageButton) convertView.findViewById(R.id.btn_order_del);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		AppOrderBean item = getItem(position);
		// Shows only the first 15 characters. orderSeq must be at least 15 characters long, or
		// substring throws StringIndexOutOfBoundsException.
		vh.tv_ordernum.setText("订单号："+item.getOrderSeq().substring(0, 15));
		vh.tv_desc.setText(getOrderDesc(item));
		UrlImageViewHelper.setUrlDrawable(vh.img_logo, "http://www.app-backend.example:9003/interface/image/"+ item.getStoreLogo());
		// A new listener on each bind, so a recycled button always cancels the order now shown in
		// its row.
		vh.btn_order_del.setOnClickListener(new DelClickListener(item));
		if(item.getOrderState()==1){
			vh.tv_state.setText("已生成");
		}else if(item.getOrderState()==2){
			vh.tv_state.setText("已付款");
		}else if(item.getOrderState()==3){
			vh.tv_state.setText("支付失败");
		}else if(item.getOrderState()==4){
			vh.tv_state.setText("交易成功 ");
		}else if(item.getOrderState()==5){
			vh.tv_state.setText("待评价");
		}else if(item.getOrderState()==6){
			vh.tv_state.setText("已过期");
		}else if(item.getOrderState()==7){
			vh.tv_state.setText("已取消");
		}else if(item.getOrderState()==8){
			vh.tv_state.setText("已退款");
		}else{
			vh.tv_state.setText("已生成");
		}
		
		return convertView;
	}
 public String getOrderDesc(AppOrderBean order){
	// Fills the car number, appointment date and store name into one fixed sentence, in that
	// order.
	return "您预约的"+order.getCarNum()+"于"+order.getAppointmentDate()+"在"+order.getStorefName()+"年审站进行年审";
	 
 }
 
 private void delOrder(AppOrderBean appOrder){
	  // Without a network only a dialog is shown, and no request is sent.
	  if(!AppUtil.TestNetWork(mContext)){
		  AppUtil.showNetworkDialog(mContext);
	  }else{
		  params=new LinkedMultiValueMap<String, Object>();
			params.add("userid", CTBApplication.getAuthInfo().userid);
			params.add("authCode", CTBApplication.getAuthInfo().authCode);	
			params.add("orderSeq", appOrder.getOrderSeq());
			mService.execute("http://www.app-backend.example:9003/interface/cancleAppOrder", new InterfaceCallback<String>(mContext, params,MainActivity.class){
				@Override
				public void callback(String url, String json, AjaxStatus status) {
					// The base callback handling runs first, before this handler checks the
					// status.
					super.callback(url, json, status);
					// A network error only shows the error string. Any other status is parsed as a
					// ResultInfo, and its message is shown whatever its code.
					if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
						showToast(R.string.network_error);			
					} else {
						ResultInfo<ArrayList<CouponBean>> resultInfo = JsonUtils.json2Model(json,new TypeToken<ResultInfo<ArrayList<CouponBean>>>(){}.getType());
						showToast(resultInfo.getMessage());
						// Code 1 marks success; only then is the activity asked to fetch the order
						// list again.
						if(resultInfo.getCode()==1){
						mContext.getAppOrder();
						}
					}
				}
			});
	  }
 }
 
 public void showToast(String msg){
		// The existing toast is reused while the activity is alive. Before the first message, or
		// once the activity is finishing, a new toast is made.
		if (mToast != null &&!mContext.isFinishing()) {
			mToast.setText(msg);
			mToast.show();
		} else {
			mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
			mToast.show();
		}
	}
 protected void showToast(int resId){
		// Resolves the resource id to text, then behaves like the string overload.
		String msg=mContext.getString(resId);
		if (mToast != null &&!mContext.isFinishing() ) {
			mToast.setText(msg);
			mToast.show();
		} else {
			mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
			mToast.show();
		}
	}

	class ViewHolder {
		TextView tv_ordernum;
		ImageView img_logo;
		TextView tv_state;
		TextView tv_desc;
		ImageButton  btn_order_del;
	}
	/**
	 * Holds the order from the row it was attached to, so the dialog acts on that order even after
	 * the list scrolls.
	 */
	private class DelClickListener implements android.view.View.OnClickListener{
    private AppOrderBean appOrder;
     public DelClickListener(AppOrderBean appOrder) {
    	 this.appOrder = appOrder;
	}
		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
			builder.setMessage("确定要取消该订单吗？");
			builder.setTitle("订单取消");
			builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//取消订单
					delOrder(appOrder);
				}
			});
			builder.setNegativeButton("取消", null);
			// Back presses and outside taps can't dismiss the dialog; only its two buttons close
			// it, and the negative one does nothing else.
			builder.setCancelable(false);
			builder.create().show();
		}
		
	}

}
