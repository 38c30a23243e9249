/*
 * First-level area list that reuses ChildCategoryListAdapter's rows and adds two things: the
 * selected row gets a grey background while the rest stay white, and every row except position 0
 * shows the child arrow.
 */
package com.st.ctb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.st.ctb.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 区域选择的一级列表：第0项（全部）没有下级，其余项带箭头；选中项与二级列表同底色
 */
public class CategoryListAdapter extends ChildCategoryListAdapter {

	/**
	 * -1 means no row is selected, so all rows start white.
	 */
	private int index = -1;// 选中项

	public CategoryListAdapter(Context context,
			ArrayList<HashMap<String, Object>> item) {
		super(context, item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		convertView.setBackgroundColor(position == index ? 0xffeaeaea : Color.WHITE);
		convertView.findViewById(R.id.haschild).setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}

	@Override
	public void setChoosePosition(int position) {
		// Stored here before passing it on, so that getView can highlight the row.
		this.index = position;
		super.setChoosePosition(position);
	}
}
