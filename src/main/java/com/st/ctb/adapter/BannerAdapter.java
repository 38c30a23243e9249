/*
 * Feeds a banner carousel with image views that seem to repeat without end. The adapter reports a
 * near-unbounded count and maps each position back onto the banner list by remainder. Each
 * banner's image is loaded from the server's image path by the banner's name, with a default
 * drawable until it arrives.
 */
package com.st.ctb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.st.ctb.R;
import com.st.ctb.entity.interfacebean.BannerBean;
import com.st.ctb.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;

public class BannerAdapter extends BaseAdapter {

	private Context mcontext;
	private ArrayList<BannerBean> bannerList;
	private LayoutInflater mInflater;
	/**
	 * Number of banners, copied once in the constructor, so later changes to the list's size are
	 * not seen here.
	 */
	private int count;

	public BannerAdapter(Context context, ArrayList<BannerBean> bannerList) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		this.bannerList=bannerList;
		this.count=bannerList.size();
		this.mcontext = context;
	}

	@Override
	public int getCount() {
		// Reported as Integer.MAX_VALUE so the view can keep scrolling; getView folds each
		// position back into range.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Template t=new Template();
		if(v==null){
			ImageView img=new ImageView(mcontext);
			t.img=img;
			v=img;
		}else {
			t.img = (ImageView) v;
		}
		// Wraps the position onto the list: with 3 banners, position 7 gives 7 % 3 = 1, the second
		// banner.
		BannerBean banner=bannerList.get(position%count);
		UrlImageViewHelper.setUrlDrawable(t.img, "http://www.app-backend.example:9003/interface/image/"+banner.getName(), R.drawable.bg_banner_default);	
		return v;
	}
	class Template
	{
		ImageView img;
	}
}
