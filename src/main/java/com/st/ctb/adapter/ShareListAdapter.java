/*
 * Adapter for the share panel that reuses SectionListAdapter's icon-and-name cells without
 * changing them.
 */
package com.st.ctb.adapter;

import android.content.Context;

import com.st.ctb.entity.SectionItem;

import java.util.ArrayList;

/**
 * 分享面板的分享方式：图标和名称，与个人中心的功能格相同
 */
public class ShareListAdapter extends SectionListAdapter {

	public ShareListAdapter(ArrayList<SectionItem> mdataList, Context context) {
		super(mdataList, context);
	}
}
