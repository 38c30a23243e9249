/*
 * Inflates R.layout.page_pic once in the constructor, with no parent, and hands the same View to
 * every getMView() call.
 */
package com.st.ctb.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.st.ctb.R;

// 客服：图文帮助页
public class PicPage {
	private View mView;

	public PicPage(Context context) {
		super();
		mView = LayoutInflater.from(context).inflate(R.layout.page_pic, null);
	}

	public View getMView() {
		return mView;
	}
}
