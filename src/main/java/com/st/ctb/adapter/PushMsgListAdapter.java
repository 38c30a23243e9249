/*
 * Shows push messages, one row each with the title, content and creation date, reusing inflated
 * rows through a ViewHolder kept in the view tag.
 */
package com.st.ctb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.st.ctb.R;
import com.st.ctb.entity.interfacebean.UserMessageBean;

import java.util.ArrayList;

public class PushMsgListAdapter extends BaseAdapter {

	private ArrayList<UserMessageBean> mdataList;
	private Context mcontext;

	public PushMsgListAdapter(ArrayList<UserMessageBean> mdataList, Context context) {
		this.mdataList = mdataList;
		this.mcontext = context;
	}

	@Override
	public int getCount() {
		return mdataList.size();
	}

	@Override
	public UserMessageBean getItem(int position) {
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
			// Inflated without a parent, so the root layout params in the item file are dropped.
			convertView = lai.inflate(R.layout.item_push_msg, null);
			vh = new ViewHolder();
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			vh.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		UserMessageBean item = getItem(position);
		// All three fields are set on every call, so a reused row always shows the current
		// message.
		vh.tv_title.setText(item.getTitle());
		vh.tv_content.setText(item.getContent());
		vh.tv_date.setText(item.getCreateDate());
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_content;
		TextView tv_date;
	}

}
