/*
 * Shows eleven merchant categories as a checklist and returns the user's selection to the caller.
 * The incoming CHECKRESULT extra is a comma-separated list of category ids that decides which rows
 * start ticked. On submit, the ticked rows are returned with RESULT_OK as two parallel
 * comma-separated strings: ids under CHECKRESULT and titles under CHECKRESULTDESC.
 */
package com.st.ctb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.st.ctb.BaseActivity;
import com.st.ctb.R;
import com.st.ctb.adapter.CheckListAdapter;
import com.st.ctb.entity.SelfCheckItem;
import com.st.ctb.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopTypeListActivity extends BaseActivity {
	public static final String TAG = ShopTypeListActivity.class.getSimpleName();
	private ListView listview;
	private ArrayList<SelfCheckItem> shopList;
	private CheckListAdapter adapter;
	private Button btn_submit;
	private String checkResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoptype_list);

		initView();
	}

	private void initView(){
		setTitle("商户类别");
		showBtnBack();

		listview = (ListView)findViewById(R.id.check_list);

		checkResult = getIntent().getStringExtra("CHECKRESULT");
		// initData has to run before the adapter is created because it builds shopList.
		initData(checkResult);

		adapter = new CheckListAdapter(shopList, this);
		listview.setAdapter(adapter);

		btn_submit = (Button)findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String result = getShopTypeResult();
				String desc = getShopTypeResultDesc();
				Intent intent = new Intent();
				intent.putExtra("CHECKRESULT", result);
				intent.putExtra("CHECKRESULTDESC", desc);
				setResult(RESULT_OK, intent);
				finish();
			}
        });
	}

    /**
     * Collects the ids of ticked rows in list order; rows 2 and 10 ticked give "2,10". With
     * nothing ticked it returns "" instead of trimming a comma from an empty buffer.
     */
    private String getShopTypeResult() {
    	int count = shopList.size();
    	StringBuffer buffer = new StringBuffer();
    	for (int i = 0; i < count; i++) {
			if (shopList.get(i).checked) {
				buffer.append(shopList.get(i).id).append(",");
			}
		}
    	return buffer.length() > 0? buffer.substring(0, buffer.length()-1):"";
    }

    /**
     * Walks the rows exactly as getShopTypeResult does, so titles line up one for one with the
     * returned ids.
     */
    private String getShopTypeResultDesc() {
    	int count = shopList.size();
    	StringBuffer buffer = new StringBuffer();
    	for (int i = 0; i < count; i++) {
			if (shopList.get(i).checked) {
				buffer.append(shopList.get(i).title).append(",");
			}
		}
    	return buffer.length() > 0? buffer.substring(0, buffer.length()-1):"";
    }

	/**
	 * Matching uses whole tokens, so "10" ticks only category 10 and not 1, and ids outside 1 to
	 * 11 are ignored. Tokens are not trimmed, so "1, 2" ticks only 1. When StringUtil.isEmpty
	 * reports the input empty, the list stays empty and no row starts ticked.
	 */
	private void initData(String result){
		List<String> list = new ArrayList<String>();
		if(!StringUtil.isEmpty(result)){
			String[] results = result.split(",");
			list = Arrays.asList(results);
		}

		shopList = new ArrayList<SelfCheckItem>();
		shopList.add(new SelfCheckItem("1", "美容洗车", list.contains("1")));
		shopList.add(new SelfCheckItem("2", "装饰改装", list.contains("2")));
		shopList.add(new SelfCheckItem("3", "钣金油漆", list.contains("3")));
		shopList.add(new SelfCheckItem("4", "维修保养", list.contains("4")));
		shopList.add(new SelfCheckItem("5", "汽车用品", list.contains("5")));
		shopList.add(new SelfCheckItem("6", "汽车4S", list.contains("6")));
		shopList.add(new SelfCheckItem("7", "救援服务", list.contains("7")));
		shopList.add(new SelfCheckItem("8", "代驾陪练", list.contains("8")));
		shopList.add(new SelfCheckItem("9", "代办业务", list.contains("9")));
		shopList.add(new SelfCheckItem("10", "汽车租赁", list.contains("10")));
		shopList.add(new SelfCheckItem("11", "轮胎", list.contains("11")?true:false));

	}
}
