package com.st.ctb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.st.ctb.R;
import com.st.ctb.entity.SectionItem;

import java.util.ArrayList;

/**
 * 分享面板的分享方式：图标和名称
 */
public class ShareListAdapter extends BaseAdapter {

	private ArrayList<SectionItem> mdataList;
	private Context mcontext;

	public ShareListAdapter(ArrayList<SectionItem> mdataList, Context context) {
		this.mdataList = mdataList;
		this.mcontext = context;
	}

	@Override
	public int getCount() {
		return mdataList.size();
	}

	@Override
	public SectionItem getItem(int position) {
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
			convertView = lai.inflate(R.layout.item_share, null);
			vh = new ViewHolder();
			vh.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		SectionItem item = getItem(position);
		vh.img_icon.setImageResource(item.imgResourceID);
		vh.tv_name.setText(item.name);
		return convertView;
	}

	class ViewHolder {
		ImageView img_icon;
		TextView tv_name;
	}

}
