/*
 * Shows two swipeable pages, built from PhonePage and PicPage, in a ViewPager under two tab
 * labels, and keeps the labels' text color in step with the visible page. Each label carries its
 * page index as a tag, so a click moves the pager to that index. The pager's page-selected
 * callback then recolors the labels through changeCheckStatus. initTextView must run before the
 * first changeCheckStatus call, because that method reads rbList.
 */
package com.st.ctb.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.st.ctb.BaseMorePicActivity;
import com.st.ctb.R;
import com.st.ctb.adapter.PageItemAdapter;
import com.st.ctb.fragment.PhonePage;
import com.st.ctb.fragment.PicPage;

import java.util.ArrayList;
import java.util.List;

public class CheckHelperActivity extends BaseMorePicActivity implements View.OnClickListener{
	private ViewPager mViewPager;
	private List<View> mViewArray;
	private PageItemAdapter adapter;
	private int currentItem = 0;
	private TextView tv_phone;
	private TextView tv_pic;
	private ArrayList<TextView> rbList;
	private PhonePage phonePageView;
	private PicPage picPageView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_helper);
		initView();
	}
	public void initView(){
		setTitle("客服");
		showBtnBack();
		initTextView();
		initPageView();
		// The adapter takes mViewArray when it is built, so initPageView has to fill that list
		// before this point.
		mViewPager = (ViewPager) findViewById(R.id.main_viewPager); 
		adapter = new PageItemAdapter(mViewArray);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new NewsPageChangeListener());
		mViewPager.setCurrentItem(currentItem);
		// Page 0 is already current, so setCurrentItem(0) is not reported as a page change, and
		// the starting highlight has to be applied directly.
		changeCheckStatus(currentItem);
		
	}
	private void initTextView(){
		rbList = new ArrayList<TextView>();
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		// The tag is the page index, and onClick and changeCheckStatus both cast it back to
		// Integer. It must therefore stay an Integer that equals the label's position in the
		// pager.
		tv_phone.setTag(0);
		tv_phone.getPaint().setFakeBoldText(true);
		tv_pic = (TextView) findViewById(R.id.tv_pic);
		tv_pic.setTag(1);
		tv_pic.getPaint().setFakeBoldText(true);
		tv_phone.setOnClickListener(this);
		tv_pic.setOnClickListener(this);
		rbList.add(tv_phone);
		rbList.add(tv_pic);
	}
	private void initPageView(){
		phonePageView = new PhonePage(this);
		picPageView = new PicPage(this);
		
		mViewArray = new ArrayList<View>();
		mViewArray.add(phonePageView.getMView());
		mViewArray.add(picPageView.getMView());
		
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
        	changeCheckStatus(arg0);
		}
		
	}
	/**
	 * Compares each label's tag with the selected index. For index 1, tv_pic matches and gets the
	 * highlight color, while tv_phone gets the plain color. An index that matches no tag leaves
	 * every label plain.
	 */
	private void changeCheckStatus(int checkedId){
		int length = rbList.size();
		for(int i=0;i<length;i++){
			TextView temp = rbList.get(i); 
			if((Integer)temp.getTag() == checkedId){
				temp.setTextColor(0xff449cfe);
			}else
			temp.setTextColor(0xff454848);
		}
	}
}
