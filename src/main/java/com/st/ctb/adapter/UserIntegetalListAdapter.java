/*
 * Lists the user's points records, one row each with the remark, the date and the signed change in
 * points, reusing inflated rows through a ViewHolder kept in the view tag.
 */
package com.st.ctb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.st.ctb.R;
import com.st.ctb.entity.interfacebean.UserIntegralBean;

import java.util.ArrayList;

/**
 * 我的贡献：积分记录
 */
public class UserIntegetalListAdapter extends BaseAdapter {

	private ArrayList<UserIntegralBean> mdataList;
	private Context mcontext;

	public UserIntegetalListAdapter(ArrayList<UserIntegralBean> mdataList, Context context) {
		this.mdataList = mdataList;
		this.mcontext = context;
	}

	@Override
	public int getCount() {
		return mdataList.size();
	}

	@Override
	public UserIntegralBean getItem(int position) {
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
			// Inflated without a parent, so the item file's root layout params are not used.
			convertView = lai.inflate(R.layout.item_user_integral, null);
			vh = new ViewHolder();
			vh.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
			vh.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			vh.tv_integral = (TextView) convertView.findViewById(R.id.tv_integral);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		UserIntegralBean item = getItem(position);
		vh.tv_remark.setText(item.getRemark());
		vh.tv_date.setText(item.getCreateDate());
		// A missing integral counts as 0. Positive values get an explicit plus sign, and negative
		// ones already have their minus: 5 shows "+5", -3 shows "-3" and 0 shows "0".
		int integral = item.getIntegral() == null ? 0 : item.getIntegral();
		vh.tv_integral.setText(integral > 0 ? "+" + integral : String.valueOf(integral));
		return convertView;
	}

	class ViewHolder {
		TextView tv_remark;
		TextView tv_date;
		TextView tv_integral;
	}

}
