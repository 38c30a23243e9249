/*
 * Shows a list of strings in category_item rows and highlights one chosen row. setChoosePosition
 * stores the chosen index and triggers a redraw, and getView paints that row grey and every other
 * row white.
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

public class TextListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> itemList;
	/**
	 * -1 means no row is chosen; no position matches it, so every row starts white.
	 */
	private int index = -1;
	public TextListAdapter(Context context, ArrayList<String> item) {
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
		ViewHolder vh;
		if (convertView == null) {
			convertView = lai.inflate(R.layout.category_item, null);
			vh = new ViewHolder();
			vh.mNameTextView = (TextView) convertView.findViewById(R.id.name);
			vh.mImage = (ImageView) convertView.findViewById(R.id.haschild);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		String name = itemList.get(position);
		vh.mNameTextView.setText(name);
		// The haschild image is made visible for every item.
		vh.mImage.setVisibility(View.VISIBLE);
		
 		// Both branches set a colour so a recycled row never keeps the highlight of the row it
 		// showed before.
 		if (position == index) {
 			convertView.setBackgroundColor(0xffEAEAEA);
        } else {  
        	convertView.setBackgroundColor(Color.WHITE); 
        }  

		return convertView;
	}
	
	public void setChoosePosition(int position) {  
        index = position; 
        // Makes the list rebind its visible rows so the old and the new highlight both update.
        notifyDataSetChanged();
    } 

	class ViewHolder {
		public TextView mNameTextView;
		public ImageView mImage;
	}
}
