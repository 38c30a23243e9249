/*
 * Lists the user's bound vehicles and lets each one be unbound. getView fills a row from a
 * VehicleBean and attaches a DelClickListener; confirming its dialog calls delVehicle, which posts
 * the user's auth data and the vehicle id through InterfaceService and, when the server reply code
 * is 1, asks VehicleListActivity to doRefresh. Server messages and network failures are shown
 * through one Toast that the two showToast overloads reuse.
 */
package com.st.ctb.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.activity.VehicleListActivity;
import com.st.ctb.entity.interfacebean.CouponBean;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.entity.interfacebean.VehicleBean;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.net.InterfaceService;
import com.st.ctb.util.AppUtil;
import com.st.ctb.util.JsonUtils;

import java.util.ArrayList;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class VehicleListAdapter extends BaseAdapter {

	private ArrayList<VehicleBean> mdataList;

	private VehicleListActivity mcontext;

	
	/**
	 * Rebuilt on each delete request; it is a shared field, so a second request replaces the map
	 * the first one built.
	 */
	protected MultiValueMap<String, Object> params;
	protected InterfaceService mService;
	/**
	 * Kept so a new message can replace the text of the toast already shown instead of queuing
	 * another.
	 */
	Toast mToast = null;

	protected AQuery aQuery;

	public VehicleListAdapter(ArrayList<VehicleBean> dataList,
			VehicleListActivity context) {
		mdataList = dataList;
		mcontext = context;
		this.mService = new InterfaceService(context);
		this.aQuery = new AQuery(context);
	}

	@Override
	public int getCount() {
		return mdataList.size();
	}

	@Override
	public VehicleBean getItem(int index) {
		return mdataList.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater lai = LayoutInflater.from(mcontext);
		ViewHolder vh;
		if (convertView == null) {

			convertView = lai.inflate(R.layout.vehiclebean_list_item, null);
			vh = new ViewHolder();
			vh.tv_carNum = (TextView) convertView.findViewById(R.id.tv_carNum);
			vh.tv_carnumPlate = (TextView) convertView
					.findViewById(R.id.tv_carnumPlate);
			vh.tv_vionums = (TextView) convertView.findViewById(R.id.tv_vionums);
			vh.tv_qsxx = (TextView) convertView.findViewById(R.id.tv_qsxx);
			vh.btn_del = (Button) convertView.findViewById(R.id.btn_del);
			
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final VehicleBean item = getItem(position);
		vh.tv_carNum.setText(item.getCarNum());
		// Plate code "01" shows the first label; every other value shows the second, null
		// included, since equals called on the literal does not throw on null.
		vh.tv_carnumPlate.setText("01".equals(item.getCarnumPlate()) ? "大型汽车" : "小型汽车");
		
		vh.tv_vionums.setText(String.valueOf(item.getVioNums()));
		vh.tv_qsxx.setText(item.getQsxx());
		// A new listener per bind, so a recycled row unbinds the vehicle it now shows.
		vh.btn_del.setOnClickListener(new DelClickListener(item));

		
		return convertView;
	}
	
	/**
	 * Holds its own vehicle so the dialog and the delete act on the row's item as of binding.
	 */
	private class DelClickListener implements View.OnClickListener{
		private VehicleBean vehicle;
		
		public DelClickListener(VehicleBean vehicle){
			this.vehicle = vehicle;
		}

		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
			builder.setMessage("确定要取消绑定"+vehicle.getCarNum()+"吗？");
			builder.setTitle("取消绑定");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							delVehicle(vehicle);
						}
					});
			// A null listener only dismisses; with setCancelable(false) the dialog closes only
			// through one of its two buttons.
			builder.setNegativeButton("取消", null);
			builder.setCancelable(false);
			builder.create().show();
			
		}
		
	}
	
	private void delVehicle(final VehicleBean vehicle) {
		// Without a network only a dialog is shown and no request is sent.
		if (!AppUtil.TestNetWork(mcontext)) {
			AppUtil.showNetworkDialog(mcontext);

		} else {
			params = new LinkedMultiValueMap<String, Object>();
			// Requires a logged-in user: getAuthInfo() and the vehicle's getVehvioId() must be
			// non-null here.
			params.add("userid", CTBApplication.getAuthInfo().userid);
			params.add("authCode", CTBApplication.getAuthInfo().authCode);
			params.add("vehId", vehicle.getVehvioId().toString());
			mService.execute("http://www.ctb-server.example:9003/interface/delVehicle",
					new InterfaceCallback<String>(mcontext, params, VehicleListActivity.class) {
						@Override
						public void callback(String url, String json,
								AjaxStatus status) {
							// The base class's handling runs before this handler's own checks.
							super.callback(url, json, status);

							// A network error code or a null body shows the network_error string
							// and stops here, before any JSON parsing.
							if (status.getCode() == AjaxStatus.NETWORK_ERROR || json == null) {
								showToast(R.string.network_error);
								return;
							} else {
								// The reply's data part is typed as a coupon list, but only its
								// message and code are read.
								ResultInfo<ArrayList<CouponBean>> resultInfo = JsonUtils
										.json2Model(
												json,
												new TypeToken<ResultInfo<ArrayList<CouponBean>>>() {
												}.getType());
								showToast(resultInfo.getMessage());
								// Only code 1 refreshes the activity's list; other codes still
								// show the server message.
								if(resultInfo.getCode()==1){
									mcontext.doRefresh();
								}															

							}
						}
					});
		}
	}
	
	public void showToast(String msg) {
		// The stored toast is reused only while the activity is not finishing; otherwise a fresh
		// one is made and stored for next time.
		if (mToast != null && !mcontext.isFinishing()) {
			mToast.setText(msg);
			mToast.show();
		} else {
			mToast = Toast.makeText(mcontext, msg, Toast.LENGTH_SHORT);
			mToast.show();
		}
	}

	protected void showToast(int resId) {
		// Resolves the resource id to text, then follows the same reuse rule as the String
		// overload.
		String msg = mcontext.getString(resId);
		if (mToast != null && !mcontext.isFinishing()) {
			mToast.setText(msg);
			mToast.show();
		} else {
			mToast = Toast.makeText(mcontext, msg, Toast.LENGTH_SHORT);
			mToast.show();
		}
	}

	class ViewHolder {
		TextView tv_carNum;
		TextView tv_carnumPlate;
		TextView tv_vionums;
		TextView tv_qsxx;
		Button btn_del;
	}

}
