/*
 * Binds StationBean rows to station_list_item views for picking a station, with rows recycled
 * through a ViewHolder on each view's tag. Each row shows the name, distance in meters, star
 * rating, a logo fetched from the image server by storeLogo, drive type, a status label and icon
 * chosen from the numeric state, and two line counts. StationListAdapter uses the same layout, but
 * here the order button is hidden and given no listener, so rows only display data and selection
 * is left to the list's own item handling.
 */
package com.st.ctb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.st.ctb.R;
import com.st.ctb.entity.interfacebean.StationBean;
import com.st.ctb.urlimageviewhelper.UrlImageViewHelper;
import com.st.ctb.view.RatingBarView;

import java.util.ArrayList;

public class StationChooseListAdapter extends BaseAdapter {

	private ArrayList<StationBean> mdataList;

	/**
	 * Used only to get a LayoutInflater for new rows.
	 */
	private Context mcontext;

	public StationChooseListAdapter(ArrayList<StationBean> dataList,
			Context context) {
		mdataList = dataList;
		mcontext = context;
	}

	@Override
	public int getCount() {
		return mdataList.size();
	}

	@Override
	public StationBean getItem(int index) {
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
		// No recycled row: inflate one and store its child views in a ViewHolder tag so rebinding
		// a reused row skips every findViewById call.
		if (convertView == null) {

			convertView = lai.inflate(R.layout.station_list_item, null);
			vh = new ViewHolder();
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
			vh.tv_safechkLines = (TextView) convertView
					.findViewById(R.id.tv_safechkLines);
			vh.tv_roundchkLines = (TextView) convertView
					.findViewById(R.id.tv_roundchkLines);
			vh.tv_drivetype = (TextView) convertView
					.findViewById(R.id.tv_drivetype);
			vh.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			vh.rating_star = (RatingBarView) convertView
					.findViewById(R.id.rating_star);
			vh.btn_order = (Button) convertView.findViewById(R.id.btn_order);
			vh.img_state = (ImageView) convertView.findViewById(R.id.img_state);
			vh.tv_distance = (TextView) convertView
					.findViewById(R.id.tv_distance);

			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final StationBean item = getItem(position);
		vh.tv_title.setText(item.getStorefName());
		// The distance is printed as given with an m suffix, so a value of 350 shows as 350m.
		vh.tv_distance.setText(item.getDistance()+"m");
		vh.rating_star.setRatingNum(item.getStarnum());
		UrlImageViewHelper.setUrlDrawable(vh.img_logo,
				"http://www.ctb-server.example:9003/interface/image/" + item.getStoreLogo());
		vh.tv_drivetype.setText("支持" + item.getDriveType());

		// INVISIBLE rather than GONE hides the button while keeping its space in the row layout.
		vh.btn_order.setVisibility(View.INVISIBLE);

		// States 1 to 4 each get their own label and icon; 5 and any other value, 0 included,
		// share one label and the fourth icon. Every branch sets both views, which matters because
		// a recycled row must not keep the previous item's status.
		if (item.getState() == 1) {
			vh.tv_state.setText("正常");
			vh.img_state.setImageResource(R.drawable.icon_status_1);
		} else if (item.getState() == 2) {
			vh.tv_state.setText("繁忙");
			vh.img_state.setImageResource(R.drawable.icon_status_2);
		} else if (item.getState() == 3) {
			vh.tv_state.setText("拥堵");
			vh.img_state.setImageResource(R.drawable.icon_status_3);
		} else if (item.getState() == 4) {
			vh.tv_state.setText("未在线");
			vh.img_state.setImageResource(R.drawable.icon_status_4);
		} else if (item.getState() == 5) {
			vh.tv_state.setText("暂不营业");
			vh.img_state.setImageResource(R.drawable.icon_status_4);
		} else {
			vh.tv_state.setText("暂不营业");
			vh.img_state.setImageResource(R.drawable.icon_status_4);
		}

		// Each count is placed between fixed prefix and suffix text; a getSafechkLines() of 2 puts
		// 2 between them.
		vh.tv_safechkLines.setText("安检线" + item.getSafechkLines() + "条");
		vh.tv_roundchkLines.setText("环检线" + item.getRoundchkLines() + "条");

		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		ImageView img_logo;
		TextView tv_safechkLines;
		TextView tv_roundchkLines;
		TextView tv_drivetype;
		TextView tv_state;
		ImageView img_state;
		TextView tv_distance;
		RatingBarView rating_star;
		Button btn_order;
	}

}
