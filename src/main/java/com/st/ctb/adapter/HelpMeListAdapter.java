/*
 * Lists the user's shared entries, showing each one's name, start and end dates, and a count line.
 * Each row view is recycled through a holder in its tag and filled from the bean at that position.
 */
package com.st.ctb.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.st.ctb.R;
import com.st.ctb.entity.interfacebean.ShareAppJoinBean;

import java.util.ArrayList;

public class HelpMeListAdapter extends BaseAdapter {

	private ArrayList<ShareAppJoinBean> mdataList;
	private Context mcontext;

	public HelpMeListAdapter(ArrayList<ShareAppJoinBean> mdataList, Context context) {
		this.mdataList = mdataList;
		this.mcontext = context;

	}

	@Override
	public int getCount() {
		return mdataList.size();
	}

	@Override
	public ShareAppJoinBean getItem(int position) {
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
			convertView = lai.inflate(R.layout.helpme_list_item, null);
			vh = new ViewHolder();
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			vh.tv_num = (TextView) convertView.findViewById(R.id.tv_num);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		ShareAppJoinBean item = getItem(position);
		vh.tv_name.setText(item.getShareName());
		// The two dates are joined with a slash exactly as the bean gives them, with no
		// formatting.
		vh.tv_date.setText(item.getStartDate() + "/" + item.getEndDate());
		// Html.fromHtml turns the markup into styled text, so the second number shows in colour.
		vh.tv_num.setText(Html.fromHtml(buildHtmlContent(item.getSharenum(),item.getResponsenum())));

		return convertView;
	}

	/**
	 * Builds markup with the share count plain and the response count in blue: 5 and 3 give "5/"
	 * followed by a blue "3".
	 */
	private String buildHtmlContent(int sharenum,int responsenum) {
		return "<html><body>" + sharenum + "/<font color=\"#449EFF\">"+responsenum+"</font></body></html>";
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_date;
		TextView tv_num;
	}

}
