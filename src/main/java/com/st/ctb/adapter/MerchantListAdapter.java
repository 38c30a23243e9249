/*
 * Lists merchants the user submitted, showing each one's name, creation date, a logo loaded from
 * the server's image path by its file name, and a status label chosen from the bean's state. Views
 * are recycled through a holder in the tag, so every field, the status label included, is set
 * again on each bind.
 */
package com.st.ctb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.st.ctb.R;
import com.st.ctb.entity.interfacebean.UserMerchantBean;
import com.st.ctb.urlimageviewhelper.UrlImageViewHelper;
import com.st.ctb.util.DateUtils;

import java.util.ArrayList;

public class MerchantListAdapter extends BaseAdapter {

	private ArrayList<UserMerchantBean> mdataList;
	private Context mcontext;

	public MerchantListAdapter(ArrayList<UserMerchantBean> mdataList, Context context) {
		this.mdataList = mdataList;
		this.mcontext = context;

	}

	@Override
	public int getCount() {
		return mdataList.size();
	}

	@Override
	public UserMerchantBean getItem(int position) {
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
			convertView = lai.inflate(R.layout.merchant_list_item, null);
			vh = new ViewHolder();
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
			vh.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			vh.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		UserMerchantBean item = getItem(position);
		vh.tv_title.setText(item.getMerchantName());
		vh.tv_date.setText(DateUtils.timestamp2Date(item.getCreateDate()));
		
		// No placeholder drawable is passed, unlike the banner adapter, so the logo view gets no
		// default image from this call.
		UrlImageViewHelper.setUrlDrawable(vh.img_logo, "http://www.app-backend.example:9003/interface/image/"+item.getMerchantLogo());
		if(item.getState()==1){
			vh.tv_state.setText("已提交");			//1已提交，2已采纳，3已存在
		}else if(item.getState()==2){
			vh.tv_state.setText("已采纳");
		}else if(item.getState()==3){
			vh.tv_state.setText("商户已存在");
		}else{
			// Unknown states, such as 0 or 4, show the same label as state 1.
			vh.tv_state.setText("已提交");
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		ImageView img_logo;
		TextView tv_state;
		TextView tv_date;
	}

}
