/*
 * Lists the user's coupons on three pager pages, one CouponListViewPage for each state type "0",
 * "1" and "2", under tab labels that follow the visible page. The first page is asked for data at
 * start, and every later page is asked when the pager selects it. fresh resets each page's
 * isLoadedData flag and then calls initData on the page currently shown.
 */
package com.st.ctb.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.st.ctb.BaseActivity;
import com.st.ctb.R;
import com.st.ctb.adapter.PageItemAdapter;
import com.st.ctb.fragment.CouponListViewPage;

import java.util.ArrayList;
import java.util.List;

public class CouponListActivity extends BaseActivity implements View.OnClickListener{
	private ViewPager mViewPager;
	private List<View> mViewArray;
	private PageItemAdapter adapter;
	private int currentItem = 0;
	private TextView tv_unused;
	private TextView tv_used;
	private TextView tv_overdate;
	private ArrayList<TextView> rbList;
	
	private CouponListViewPage unusedPageView;
	private CouponListViewPage usedPageView;
	private CouponListViewPage overdatePageView;
	/**
	 * These type strings are passed to each CouponListViewPage. Their order matches the tag and
	 * pager indices 0, 1 and 2.
	 */
	public static final String UNUSEDPAGETYPE = "0";
	public static final String USEDPAGETYPE = "1";
	public static final String OVERDATEPAGETYPE = "2";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_list);
		initView();
	}
	public void initView(){
		setTitle("我的抵用券");
		showBtnBack();
		initTextView();
		initPageView();
		mViewPager = (ViewPager) findViewById(R.id.main_viewPager); 
		adapter = new PageItemAdapter(mViewArray);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new NewsPageChangeListener());
		mViewPager.setCurrentItem(currentItem);
		changeCheckStatus(currentItem);
		// The first page gets no onPageSelected call at startup, so its data is requested here.
		unusedPageView.initData();
	}
	private void initTextView(){
		rbList = new ArrayList<TextView>();
		tv_unused = (TextView) findViewById(R.id.tv_unused);
		tv_unused.setTag(0);
		tv_unused.getPaint().setFakeBoldText(true);
		tv_used = (TextView) findViewById(R.id.tv_used);
		tv_used.setTag(1);
		tv_used.getPaint().setFakeBoldText(true);
		tv_overdate = (TextView) findViewById(R.id.tv_overdate);
		// The tags 0, 1 and 2 must equal each label's pager index, because onClick passes the tag
		// straight to setCurrentItem.
		tv_overdate.setTag(2);
		tv_overdate.getPaint().setFakeBoldText(true);
		tv_unused.setOnClickListener(this);
		tv_used.setOnClickListener(this);
		tv_overdate.setOnClickListener(this);
		rbList.add(tv_unused);
		rbList.add(tv_used);
		rbList.add(tv_overdate);
	}
	private void initPageView(){
		unusedPageView = new CouponListViewPage(this, UNUSEDPAGETYPE);
		usedPageView = new CouponListViewPage(this, USEDPAGETYPE);
		overdatePageView = new CouponListViewPage(this, OVERDATEPAGETYPE);
		
		mViewArray = new ArrayList<View>();
		mViewArray.add(unusedPageView.getMview());
		mViewArray.add(usedPageView.getMview());
		mViewArray.add(overdatePageView.getMview());
		
	}
	@Override
	public void onClick(View v) {
		mViewPager.setCurrentItem((Integer)v.getTag());  
	}
	private class NewsPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
        	// Selecting a page recolors the tabs and asks that page to load. The switch cases must
        	// follow the order in which the views were added to mViewArray.
        	changeCheckStatus(arg0);
        	switch (arg0) {
			case 0:
				unusedPageView.initData();
				break;
			case 1:
				usedPageView.initData();
				break;
			case 2:
				overdatePageView.initData();
				break;

			default:
				break;
			}
		}
		
	}
	/**
	 * Same matching as the tag loop elsewhere: the label whose tag equals checkedId gets the
	 * highlight color, and every other label gets the plain color.
	 */
	private void changeCheckStatus(int checkedId){
		int length = rbList.size();
		for(int i=0;i<length;i++){
			TextView temp = rbList.get(i); 
			if((Integer)temp.getTag() == checkedId){
				temp.setTextColor(0xff449eff);
			}else
			temp.setTextColor(0xff4c5e48);
		}
	}
	/**
	 * Clears all three pages' isLoadedData flags, then calls initData only for the page now shown.
	 * For example, with the pager on index 1, only usedPageView is asked to load now.
	 */
	public void fresh(){
		unusedPageView.isLoadedData = false;
		usedPageView.isLoadedData = false;
		overdatePageView.isLoadedData = false;
		
		int index = mViewPager.getCurrentItem();
		switch (index) {
		case 0:
			unusedPageView.initData();
			break;
		case 1:
			usedPageView.initData();
			break;
		case 2:
			overdatePageView.initData();
			break;

		default:
			break;
		}
	}
}
