/*
 * Lets the user pick at most one coupon from a list and keeps the choice as a position in index,
 * which getIndex exposes. Each check change updates index and redraws the list. Every row is
 * inflated fresh and shows the plan name, validity range and special price.
 */
package com.st.ctb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.st.ctb.R;
import com.st.ctb.entity.interfacebean.CouponBean;

import java.util.ArrayList;

public class CouponCheckListAdapter extends BaseAdapter {

	private ArrayList<CouponBean> mdataList;
	private Context mcontext;
	/**
	 * Position of the chosen coupon, or -1 when none is chosen.
	 */
	private int index=-1;

	public CouponCheckListAdapter(ArrayList<CouponBean> dataList, Context context) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mcontext).inflate(R.layout.coupon_check_list_item,
				null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_overdate = (TextView) view.findViewById(R.id.tv_overdate);
		CheckBox ck_status = (CheckBox) view.findViewById(R.id.ck_status);
		TextView  tv_price = (TextView) view.findViewById(R.id.tv_price);
		CouponBean item = getItem(position);
		tv_title.setText(item.getPlanName());
		tv_overdate.setText("有效期   " + item.getStartDate() +" 到 "+item.getEndDate());
	  tv_price.setText(item.getSpecialPrice()+"元");
		// The box is set before its listener is attached, so drawing a row never changes index.
		if(position==index){
			ck_status.setChecked(true);
		}else{
			ck_status.setChecked(false);
		}
		ck_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Detaches itself so this box reports only one change; the redraw builds new rows
				// with fresh listeners.
				arg0.setOnCheckedChangeListener(null);
				if(arg1){
				 // Selecting row 2 while row 0 was chosen sets index to 2, and the redraw unchecks
				 // row 0 without firing anything.
				 index=position;
				 notifyDataSetChanged();
				}else{
					index=-1;
					notifyDataSetChanged();
				}
			}
		});
		return view;
	}
	/**
	 * Lets the caller preselect a coupon; the list shows it on its next redraw.
	 */
	public void setIndex(int index) {
		this.index = index;
	}
	public int getIndex() {
		return index;
	}
	
}
