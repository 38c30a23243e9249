package com.st.ctb.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.st.ctb.R;

// 客服：电话客服页，点击号码拨号
public class PhonePage {
	private Context mContext;
	private View mView;

	public PhonePage(Context context) {
		super();
		this.mContext = context;
		mView = LayoutInflater.from(context).inflate(R.layout.page_phone, null);
		setDial((TextView) mView.findViewById(R.id.tv_phone_service));
		setDial((TextView) mView.findViewById(R.id.tv_phone_accident));
	}

	private void setDial(final TextView tv_number) {
		tv_number.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + tv_number.getText().toString()));
				mContext.startActivity(intent);
			}
		});
	}

	public View getMView() {
		return mView;
	}
}
