/*
 * Lists category names from maps keyed by "name" and highlights one chosen row. setChoosePosition
 * stores the position and asks the list to redraw, and getView paints that row white and every
 * other row light grey. Row views are recycled through a holder kept in the view tag.
 */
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

public class ChildCategoryListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, Object>> itemList;

	/**
	 * -1 matches no position, so no row is highlighted until setChoosePosition is called.
	 */
	private int index = -1;// 选中项

	public ChildCategoryListAdapter(Context context,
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
		// Each map must hold a non-null "name" entry, or toString throws.
		String name = itemList.get(position).get("name").toString();
		vh.mNameTextView.setText(name);
		if (position == index) {
			// Both branches set the colour because a recycled view may still carry the highlight
			// from another row.
			convertView.setBackgroundColor(Color.WHITE);
		} else {
			convertView.setBackgroundColor(0xffeaeaea);
		}
		// The marker image is hidden on every row, whatever the data.
		vh.mImage.setVisibility(View.INVISIBLE);

		return convertView;
	}

	class ViewHolder {
		public TextView mNameTextView;

		public ImageView mImage;
	}

	public void setChoosePosition(int position) {
		this.index = position;
		// Redrawing makes getView repaint the old and new chosen rows with their new backgrounds.
		this.notifyDataSetChanged();
	}

}
