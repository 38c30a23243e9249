/*
 * Inflates R.layout.page_phone once in the constructor, with no parent, and hands the same View to
 * every getMView() call.
 */
package com.st.ctb.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.st.ctb.R;

// 客服：电话客服页
public class PhonePage {
	private View mView;

	public PhonePage(Context context) {
		super();
		mView = LayoutInflater.from(context).inflate(R.layout.page_phone, null);
	}

	public View getMView() {
		return mView;
	}
}
