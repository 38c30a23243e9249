/*
 * Shows a fixed checklist of seven items in a list and a button that opens OrderListActivity; the
 * list is built once in initViews and read by the inner adapter.
 */
package com.st.ctb.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.st.ctb.BaseFragmentActivity;
import com.st.ctb.R;

import java.util.ArrayList;

/**
 * 预约成功界面
 */
public class OrderSuccessActivity extends BaseFragmentActivity {
	/**
	 * Holds the checklist lines; AyAdapter reads this list for its count and row text, so it must
	 * be filled before the adapter is set.
	 */
	private ArrayList<String> alist;
	private String CheckResult;
	private ListView listview_success;
	private Button btn_order;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_success);
		initViews();
	}
	
	private void initViews(){
		setTitle("预约");
		showBtnBack();
		
		alist = new ArrayList<String>();
		alist.add("持有年审车辆行驶证正副本原件");
		alist.add("持有有效期内的交强险保险单");
		alist.add("车内有三脚架故障警示牌，灭火器");
		alist.add("外观、颜色与行驶证照片一致");
		alist.add("无严重外观破坏");
		alist.add("灯光照明系统正常");
		alist.add("无电子眼违章记录");
		listview_success = (ListView) findViewById(R.id.listview_success);		
		AyAdapter arrayAdapter = new AyAdapter();
		listview_success.setAdapter(arrayAdapter);
		
		btn_order = (Button) findViewById(R.id.btn_order);
		btn_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goActivity(OrderListActivity.class);
			}
		});
	}
	
	/**
	 * Serves alist to the ListView, using the list position as both the item index and the item
	 * id.
	 */
	class AyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return alist.size();
		}

		@Override
		public Object getItem(int position) {
			return alist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call and does not reuse convertView, so each row gets
			// its own TextView showing alist.get(position).
			View view = LayoutInflater.from(OrderSuccessActivity.this).inflate(R.layout.text_listview, null);
			TextView tv = ((TextView) view.findViewById(R.id.tv_success));
			tv.setText(alist.get(position));
			return view;
		}

	}
}
