/*
 * Binds ViolationBean records to violation_list_item rows, one text view per shown property,
 * reusing rows through a ViewHolder kept in each view's tag. It has no click handling and no state
 * beyond the list and the context.
 */
package com.st.ctb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.st.ctb.R;
import com.st.ctb.entity.interfacebean.ViolationBean;

import java.util.ArrayList;

public class ViolationListAdapter extends BaseAdapter {

	private ArrayList<ViolationBean> mdataList;

	/**
	 * Used only to get a LayoutInflater for new rows.
	 */
	private Context mcontext;

	public ViolationListAdapter(ArrayList<ViolationBean> dataList,
			Context context) {
		mdataList = dataList;
		mcontext = context;
	}

	@Override
	public int getCount() {
		return mdataList.size();
	}

	@Override
	public ViolationBean getItem(int index) {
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
		// No recycled row: inflate one and cache its six text views in a ViewHolder tag so a
		// reused row skips every findViewById call.
		if (convertView == null) {

			convertView = lai.inflate(R.layout.violation_list_item, null);
			vh = new ViewHolder();
			vh.tv_carNum = (TextView) convertView.findViewById(R.id.tv_carNum);
			vh.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			vh.tv_wfje = (TextView) convertView.findViewById(R.id.tv_wfje);
			vh.tv_wfjf = (TextView) convertView.findViewById(R.id.tv_wfjf);
			vh.tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
			
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final ViolationBean item = getItem(position);
		vh.tv_carNum.setText(item.getHphm());
		vh.tv_date.setText(item.getWfsj());
		// Two fields joined by a single space into one line.
		vh.tv_content.setText(item.getWfxw()+" "+item.getWfnr());
		// Amount and points get unit suffixes added to the values as returned, so 200 and 3 show
		// as 200元 and 3分.
		vh.tv_wfje.setText(item.getFkje()+"元");
		vh.tv_wfjf.setText(item.getWfjfs()+"分");
		vh.tv_addr.setText(item.getWfdz());

		
		return convertView;
	}

	class ViewHolder {
		TextView tv_carNum;
		TextView tv_date;
		TextView tv_content;
		TextView tv_wfje;
		TextView tv_wfjf;
		TextView tv_addr;
	}

}
