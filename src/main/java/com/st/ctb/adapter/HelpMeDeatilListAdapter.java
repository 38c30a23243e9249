/*
 * Lists the friends who entered the user's invitation code, one row each with the friend's real
 * name and join date. Rows are recycled through a ViewHolder kept in each row's tag.
 */
package com.st.ctb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.st.ctb.R;
import com.st.ctb.entity.interfacebean.ShareAppUserBean;
import com.st.ctb.util.DateUtils;

import java.util.ArrayList;

/**
 * 帮助我的详情：输入了我的邀请码的好友
 */
public class HelpMeDeatilListAdapter extends BaseAdapter {

	private ArrayList<ShareAppUserBean> mdataList;
	private Context mcontext;

	public HelpMeDeatilListAdapter(ArrayList<ShareAppUserBean> mdataList, Context context) {
		this.mdataList = mdataList;
		this.mcontext = context;
	}

	@Override
	public int getCount() {
		return mdataList.size();
	}

	@Override
	public ShareAppUserBean getItem(int position) {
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
			// Inflated without a parent, so the item file's root layout params are ignored.
			convertView = lai.inflate(R.layout.item_helpme_detail, null);
			vh = new ViewHolder();
			vh.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			vh.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		ShareAppUserBean item = getItem(position);
		// A null name or date becomes an empty string, so a recycled row never keeps the previous
		// friend's text; the date goes through DateUtils.timestamp2Date only when it is present.
		vh.tv_username.setText(item.getRealname() == null ? "" : item.getRealname());
		vh.tv_date.setText(item.getCreateDate() == null ? "" : DateUtils.timestamp2Date(item.getCreateDate()));
		return convertView;
	}

	class ViewHolder {
		TextView tv_username;
		TextView tv_date;
	}

}
