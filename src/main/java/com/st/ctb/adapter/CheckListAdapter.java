/*
 * Shows self-check items as a list of checkboxes and writes each box's state straight back into
 * its item, so the list holds the checked state and it survives row recycling. Rows reuse their
 * view through a holder stored in the view's tag.
 */
package com.st.ctb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.st.ctb.R;
import com.st.ctb.entity.SelfCheckItem;

import java.util.ArrayList;

public class CheckListAdapter extends BaseAdapter {

	private ArrayList<SelfCheckItem> mdataList;
	private Context mcontext;
	

	public CheckListAdapter(ArrayList<SelfCheckItem> mdataList, Context context) {
		this.mdataList = mdataList;
		this.mcontext = context;
	
	}

	@Override
	public int getCount() {
		return mdataList.size();
	}

	@Override
	public SelfCheckItem getItem(int position) {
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
			convertView = lai.inflate(R.layout.check_list_item, null);
			vh = new ViewHolder();
			vh.ck_status = (CheckBox) convertView.findViewById(R.id.ck_status);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		SelfCheckItem item = getItem(position);
		// The listener is replaced before setChecked runs, so a recycled checkbox no longer writes
		// into the item of the row it showed before. setChecked then fires this new listener with
		// the item's own value, which leaves the item unchanged.
		vh.ck_status.setOnCheckedChangeListener(new MyCheckedListener(item));
		vh.ck_status.setText(item.title);
		vh.ck_status.setChecked(item.checked);
		return convertView;
	}

	class ViewHolder {
		CheckBox ck_status;
	}
	private class MyCheckedListener implements CompoundButton.OnCheckedChangeListener{

		private SelfCheckItem item;

		public MyCheckedListener(SelfCheckItem item) {
			this.item = item;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Changes the shared item in place; whoever holds the list reads the checked flags
			// from it.
			item.checked = isChecked;
		}

	}

}
