/*
 * Adapter that shows coupons, one row each with the price in yuan, the plan name, the validity
 * range and a state label. Rows reuse their inflated views through a ViewHolder kept in the view
 * tag. The list passed in is read directly, so changes to it appear after notifyDataSetChanged.
 */
package com.st.ctb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.st.ctb.R;
import com.st.ctb.entity.interfacebean.CouponBean;

import java.util.ArrayList;

public class CouponListAdapter extends BaseAdapter {

	private ArrayList<CouponBean> mdataList;
	private Context mcontext;

	public CouponListAdapter(ArrayList<CouponBean> dataList, Context context) {
		this.mdataList = dataList;
		this.mcontext = context;
	}

	@Override
	public int getCount() {
		return mdataList.size();
	}

	@Override
	public CouponBean getItem(int position) {
		return mdataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater lai = LayoutInflater.from(mcontext);
		ViewHolder vh = null;
		if (convertView == null) {
			// Inflated without a parent, so the layout params on the item file's root view are not
			// applied.
			convertView = lai.inflate(R.layout.item_coupon, null);
			vh = new ViewHolder();
			vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_overdate = (TextView) convertView.findViewById(R.id.tv_overdate);
			vh.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		CouponBean item = getItem(position);
		vh.tv_price.setText(item.getSpecialPrice() + "元");
		vh.tv_title.setText(item.getPlanName());
		vh.tv_overdate.setText("有效期   " + item.getStartDate() + " 到 " + item.getEndDate());
		// state is an Integer, so it is checked for null before any comparison unboxes it: 0 is
		// unused, 1 is used, 2 is expired, and any other value shows blank.
		Integer state = item.getState();
		if (state == null) {
			vh.tv_state.setText("");
		} else if (state == 0) {
			vh.tv_state.setText("未使用");
		} else if (state == 1) {
			vh.tv_state.setText("已使用");
		} else if (state == 2) {
			vh.tv_state.setText("已过期");
		} else {
			// The label is always set, even to an empty string, so a recycled row never keeps the
			// previous coupon's state.
			vh.tv_state.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_price;
		TextView tv_title;
		TextView tv_overdate;
		TextView tv_state;
	}

}
