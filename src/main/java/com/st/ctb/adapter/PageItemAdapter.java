/*
 * Pager adapter over a fixed list of prebuilt page views: instantiateItem adds the view at the
 * given position to the pager and returns it as its key, and destroyItem removes it again.
 */
package com.st.ctb.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的适配器：每页是列表中的一个视图
 */
public class PageItemAdapter extends PagerAdapter {

	private List<View> mViewList;

	public PageItemAdapter(List<View> viewList) {
		this.mViewList = viewList;
	}

	@Override
	public int getCount() {
		return mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because the key returned by instantiateItem is the page view itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViewList.get(position);
		// A view can have only one parent, so the pager must have removed this view through
		// destroyItem before it is added again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
