package com.st.ctb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.st.ctb.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 区域选择的一级列表：第0项（全部）没有下级，其余项带箭头；选中项与二级列表同底色
 */
public class CategoryListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, Object>> itemList;

	private int index = -1;// 选中项

	public CategoryListAdapter(Context context,
			ArrayList<HashMap<String, Object>> item) {
		this.context = context;
		this.itemList = item;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater lai = LayoutInflater.from(context);
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = lai.inflate(R.layout.category_item, null);
			vh = new ViewHolder();
			vh.mNameTextView = (TextView) convertView.findViewById(R.id.name);
			vh.mImage = (ImageView) convertView.findViewById(R.id.haschild);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		String name = itemList.get(position).get("name").toString();
		vh.mNameTextView.setText(name);
		if (position == index) {
			convertView.setBackgroundColor(0xffeaeaea);
		} else {
			convertView.setBackgroundColor(Color.WHITE);
		}
		vh.mImage.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

		return convertView;
	}

	class ViewHolder {
		public TextView mNameTextView;

		public ImageView mImage;
	}

	public void setChoosePosition(int position) {
		this.index = position;
		this.notifyDataSetChanged();
	}

}
