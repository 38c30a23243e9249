/*
 * Guide made of three pages, fed to a PagesView by an inner adapter that reads two parallel string
 * arrays. Each page shows a title, a description and a counter such as "2/3". Only the last page
 * shows a start button, which opens MainActivity and then finishes this screen, so pressing back
 * doesn't return to it.
 */
package com.st.ctb.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.st.ctb.BaseActivity;
import com.st.ctb.R;
import com.zallevik.control.PagesView;

/**
 * 首次启动的引导页，最后一页进入首页
 */
public class IsGuideActivity extends BaseActivity {

	private PagesView pages_guide;

	/**
	 * titles and descs must stay the same length: getCount comes from titles, and both arrays are
	 * read at the same position.
	 */
	private String[] titles = { "找车检站", "预约车检", "车服务" };

	private String[] descs = { "附近的车检站、排队状态和距离一目了然",
			"在线预约年检，还可选择代驾送检", "秒杀、违章提醒、桥隧限行，省钱省时更安全" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initViews();
	}

	private void initViews() {
		pages_guide = (PagesView) findViewById(R.id.pages_guide);
		pages_guide.setAdapter(new GuideAdapter());
	}

	private class GuideAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Object getItem(int position) {
			return titles[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Page views are recycled, so every widget below is reset for the current position.
			if (convertView == null) {
				convertView = LayoutInflater.from(IsGuideActivity.this).inflate(
						R.layout.guide_item, parent, false);
			}
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			TextView tv_page = (TextView) convertView.findViewById(R.id.tv_page);
			Button btn_start = (Button) convertView.findViewById(R.id.btn_start);
			tv_title.setText(titles[position]);
			tv_desc.setText(descs[position]);
			// position starts at zero, so one is added: position 2 of 3 shows "3/3".
			tv_page.setText((position + 1) + "/" + titles.length);
			if (position == titles.length - 1) {
				btn_start.setVisibility(View.VISIBLE);
				btn_start.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goActivity(MainActivity.class);
						finish();
					}
				});
			} else {
				btn_start.setVisibility(View.GONE);
				// On a recycled view that used to be the last page, hiding the button isn't
				// enough, so its listener is cleared too.
				btn_start.setOnClickListener(null);
			}
			return convertView;
		}
	}
}
