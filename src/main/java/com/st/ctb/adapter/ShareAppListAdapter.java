/*
 * Feeds a list of ShareAppBean rows into a ListView, reusing row views through a ViewHolder kept
 * in each row's tag. Each row shows the share's name, a logo loaded from the image server by its
 * picture field, two stock counts and a start-to-end date line. Tapping a row's join button passes
 * that item's id, as a string, and its name back to the owning ShareAppListActivity through
 * getShareCode.
 */
package com.st.ctb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.st.ctb.R;
import com.st.ctb.activity.ShareAppListActivity;
import com.st.ctb.entity.interfacebean.ShareAppBean;
import com.st.ctb.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;

public class ShareAppListAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so changes the caller makes to this list appear once
	 * notifyDataSetChanged is called.
	 */
	private ArrayList<ShareAppBean> mdataList;

	/**
	 * Typed as the concrete activity rather than Context so the join button can call its
	 * getShareCode.
	 */
	private ShareAppListActivity mcontext;

	public ShareAppListAdapter(ArrayList<ShareAppBean> dataList,
			ShareAppListActivity context) {
		mdataList = dataList;
		mcontext = context;
	}

	@Override
	public int getCount() {
		return mdataList.size();
	}

	@Override
	public ShareAppBean getItem(int index) {
		return mdataList.get(index);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot, not the item, when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater lai = LayoutInflater.from(mcontext);
		ViewHolder vh;
		// A null convertView means no recycled row is available: inflate one and cache its child
		// views in a ViewHolder on the tag, so later rebinds skip findViewById.
		if (convertView == null) {

			convertView = lai.inflate(R.layout.shareapp_list_item, null);
			vh = new ViewHolder();		
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
			vh.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
			vh.tv_left = (TextView) convertView.findViewById(R.id.tv_left);
			vh.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			vh.btn_join = (Button) convertView.findViewById(R.id.btn_join);

			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final ShareAppBean item = getItem(position);
		vh.tv_title.setText(item.getShareName());

		UrlImageViewHelper.setUrlDrawable(vh.img_logo,
				"http://www.ctb-server.example:9003/interface/image/" + item.getPicture());
		
		// The listener is replaced on every bind because a recycled row may last have shown
		// another item; the final item captured here is the one the click reports.
		vh.btn_join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mcontext.getShareCode(String.valueOf(item.getShareappId()), item.getShareName());
			}
		});
		
		vh.tv_total.setText(String.valueOf(item.getStocknum()));
		vh.tv_left.setText(String.valueOf(item.getJoinStocknum()));
		vh.tv_date.setText("时间 "+item.getStartDate()+"到"+item.getEndDate());
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		ImageView img_logo;
		TextView tv_total;
		TextView tv_left;
		TextView tv_date;
		Button btn_join;
	}

}
