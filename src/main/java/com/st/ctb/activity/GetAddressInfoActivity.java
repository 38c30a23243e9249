/*
 * Two-step region picker. The list first shows every Province row; a tap stores that row in city
 * and refills the list with the City rows whose partnet_cityid matches it. A tap on the second
 * list, or a first-level choice with no rows below it, finishes with RESULT_OK, with the
 * first-level name under "province" and the second-level name under "city". Both steps share one
 * adapter over names, which is cleared and refilled at each step.
 */
package com.st.ctb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.st.ctb.AppSetting;
import com.st.ctb.BaseActivity;
import com.st.ctb.R;
import com.st.ctb.entity.City;
import com.st.ctb.entity.Province;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区：先选市，再选区县，返回 "province"（市）和 "city"（区县）
 */
public class GetAddressInfoActivity extends BaseActivity {

	private ListView lv_address;
	private ArrayAdapter<String> adapter;
	private ArrayList<String> names = new ArrayList<String>();
	private List<Province> citys;
	private List<City> areas;
	// 已选的市，为空时列表显示市
	private Province city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_address);
		// The area data is prepared before showCitys runs its first query.
		AppSetting.initAreaData(this);
		initViews();
		showCitys();
	}

	private void initViews() {
		showBtnBack();
		lv_address = (ListView) findViewById(R.id.lv_address);
		adapter = new ArrayAdapter<String>(this, R.layout.address_list_item,
				R.id.tv_name, names);
		lv_address.setAdapter(adapter);
		lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// city also marks the step: when it is null the list shows first-level rows and
				// position indexes citys; otherwise position indexes areas.
				if (city == null) {
					city = citys.get(position);
					showAreas();
				} else {
					backWithResult(areas.get(position).area_name);
				}
			}
		});
	}

	private void showCitys() {
		setTitle("选择城市");
		citys = getDBHelper().getProvinceDao().queryForAll();
		names.clear();
		for (Province item : citys) {
			names.add(item.city_name);
		}
		adapter.notifyDataSetChanged();
	}

	private void showAreas() {
		try {
			areas = getDBHelper().getCityDao().queryBuilder().where()
					.eq("partnet_cityid", city.city_id).query();
		} catch (SQLException e) {
			e.printStackTrace();
			areas = new ArrayList<City>();
		}
		if (areas.isEmpty()) {
			// 没有下辖区县时直接返回所选的市
			backWithResult("");
			return;
		}
		setTitle(city.city_name);
		names.clear();
		for (City item : areas) {
			names.add(item.area_name);
		}
		adapter.notifyDataSetChanged();
		// Scrolls back to the top, since the list otherwise keeps its old scroll position after
		// the refill.
		lv_address.setSelection(0);
	}

	/**
	 * Called only after city is set; area is an empty string when there is no second-level choice.
	 */
	private void backWithResult(String area) {
		Intent intent = new Intent();
		intent.putExtra("province", city.city_name);
		intent.putExtra("city", area);
		setResult(RESULT_OK, intent);
		finish();
	}
}
