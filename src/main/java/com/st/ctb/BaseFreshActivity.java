/*
 * Base for list screens that refresh by pulling down and load further pages from a footer. A
 * subclass builds dataAdapter over datalist, calls initLayout at the end of onCreate and
 * implements doRefresh to fetch the page numbered currentPage. When results arrive it calls
 * loadData, which replaces the list on the first page or appends otherwise, and sets noMoreData
 * when a page is short. Pulling down resets to the first page. Stopping at the list end adds a
 * load-more footer, and clicking it advances currentPage and calls doRefresh. The title bar,
 * toast, dialog, database and StatService helpers work as in the plain base.
 */
package com.st.ctb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.baidu.mobstat.StatService;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.st.ctb.db.DatabaseHelper;
import com.st.ctb.net.InterfaceService;
import com.st.ctb.refreshview.PullToRefreshBase;
import com.st.ctb.refreshview.PullToRefreshListView;
import com.st.ctb.util.DateUtil;
import com.st.ctb.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.springframework.util.MultiValueMap;

public abstract class BaseFreshActivity extends Activity implements
		AbsListView.OnScrollListener {
	private DatabaseHelper databaseHelper;
	protected InterfaceService mService;
	protected MultiValueMap<String, Object> params;
	/**
	 * Page size: a page with fewer rows than this is taken as the last one.
	 */
	public static final int PERPAGECOUNT = 10;
	public static final int FIRSTPAGE = 1;
	protected ProgressDialog progressdialog;
	protected PullToRefreshListView mPullRefreshListView;
	protected ListView actualListView;
	protected TextView txtTitle;
	protected Button title_btn_back;
	protected Button title_btn_next;
	/**
	 * This is the list the subclass's adapter must be built over, because loadData changes it and
	 * then notifies dataAdapter.
	 */
	protected ArrayList datalist;
	protected BaseAdapter dataAdapter;
	protected int currentPage = FIRSTPAGE;
	/**
	 * onScroll sets this to the index of the last visible row, and onScrollStateChanged compares
	 * it with the adapter count.
	 */
	protected int lastItem = 0;
	/**
	 * loadData sets this on a short page and a pull-down refresh clears it; while it is true,
	 * getMoreData adds no footer.
	 */
	protected boolean noMoreData = false;
	protected LinearLayout loadingLayout;
	protected TextView textView = null;
	protected AQuery aQuery;

	Toast mToast = null;

	@Override
	protected void onCreate(Bundle instanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(instanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// A list that is already assigned, for example by a subclass field initializer, is kept.
		if (datalist == null)
			datalist = new ArrayList();
		mService = new InterfaceService(this);
		aQuery = new AQuery(this);

	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		txtTitle = (TextView) findViewById(R.id.title_txt);
		title_btn_back = (Button) findViewById(R.id.title_btn_back);
		title_btn_next = (Button) findViewById(R.id.title_btn_next);
	}

	public void showBtnBack() {
		title_btn_back.setVisibility(View.VISIBLE);
		title_btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BaseFreshActivity.this.finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// baidu
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// baidu
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
	}

	public DatabaseHelper getDBHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(this,
					DatabaseHelper.class);
		}
		return databaseHelper;
	}

	public void showToast(String str) {
		if (mToast != null && !super.isFinishing()) {
			mToast.setText(str);
			mToast.show();
		} else {
			mToast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
			mToast.show();
		}

	}

	protected void showToast(int resourceId) {
		String str = getString(resourceId);
		if (mToast != null && !super.isFinishing()) {
			mToast.setText(str);
			mToast.show();
		} else {
			mToast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
			mToast.show();
		}
	}

	public void goActivity(Class<?> toClass) {
		Intent intent = new Intent();
		intent.setClass(this, toClass);
		startActivity(intent);
	}

	public void goActivity(Class<?> toClass, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(this, toClass);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void showProgressDialog(String msg) {
		if (progressdialog == null) {
			progressdialog = new ProgressDialog(this);
		}
		progressdialog.setMessage(msg);
		progressdialog.setTitle(R.string.common_remind);
		progressdialog.setCancelable(false);
		progressdialog.show();

	}

	public void closeProgressDialog() {
		if (progressdialog != null) {
			if (progressdialog.isShowing()) {
				progressdialog.dismiss();
				progressdialog.cancel();
				progressdialog = null;
			}

		}
	}

	public int getWidth() {
		DisplayMetrics display = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(display);
		return display.widthPixels;
	}

	public int getHeight() {
		DisplayMetrics display = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(display);
		return display.heightPixels;
	}

	/**
	 * 判断输入是否为空
	 * 
	 * @param v_edit
	 * @return 空返回false，否则返回true
	 */
	protected boolean verifyInput(EditText v_edit) {
		String temp = v_edit.getText().toString();
		boolean result = false;
		if (StringUtil.isEmpty(temp)) {
			String msg;
			if (v_edit.getTag() != null) {
				msg = v_edit.getTag().toString();
			} else {
				msg = v_edit.getHint().toString();
			}
			// The toast here shows only the tag or hint text, with no suffix appended.
			showToast(msg);
			v_edit.requestFocus();
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	protected String getName() {
		return CTBApplication.getUserBean().getUsername();
	}

	protected String getUserID() {
		return CTBApplication.getUserBean().getUserid();
	}

	public BaseFreshActivity self() {
		return BaseFreshActivity.this;
	}

	public void setTitle(int titleId) {
		if (txtTitle != null)
			txtTitle.setText(titleId);
		super.setTitle(titleId);
	}

	public void setTitle(CharSequence text) {
		if (txtTitle != null) {
			txtTitle.setText(text);
		}
		super.setTitle(text);
	}

	public CTBApplication getApp() {
		return (CTBApplication) getApplication();
	}

	public void setRightBtn() {
		title_btn_next.setVisibility(View.VISIBLE);
	}

	public void setRightBtn(View.OnClickListener listener, int imgResourceID) {
		setRightBtn();
		title_btn_next.setOnClickListener(listener);
		title_btn_next.setBackgroundResource(imgResourceID);
	}

	/**
	 * 跳转到主页对应的功能
	 * 
	 * @param titles
	 */
	public void goToFunction(String[] titles, Class<?> activity) {
		// The titles are copied into an ArrayList so they can go through putSerializable; the next
		// screen reads them under "titlelist".
		ArrayList<String> titleList = new ArrayList<String>();
		titleList.addAll(Arrays.asList(titles));
		Bundle bundle = new Bundle();
		bundle.putSerializable("titlelist", titleList);
		goActivity(activity, bundle);
	}

	/**
	 * 初始化视图，必须放在onCreate方法最后开始执行
	 */
	protected void initLayout() {
		// This requires setContentView with a layout holding pull_refresh_list, and dataAdapter
		// already assigned.
		showBtnBack();
		loadingLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.loading_item, null);
		/* 下拉刷新初始化 start */
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A pull-down restarts at page one and re-enables paging; loadData then
						// clears datalist because currentPage equals FIRSTPAGE.
						currentPage = FIRSTPAGE;
						noMoreData = false;
						doRefresh();
					}
				});
		// 上拉刷新显示页面初始化
		actualListView = mPullRefreshListView.getRefreshableView();
		// This header text shows the last refresh time written by updateLastTime.
		textView = (TextView) mPullRefreshListView.getHeaderLayout()
				.findViewById(R.id.pull_date);
		View vEmpty = LayoutInflater.from(this).inflate(R.layout.empty, null);
		mPullRefreshListView.setEmptyView(vEmpty);
		actualListView.setDivider(new ColorDrawable(Color.GRAY));
		actualListView.setDividerHeight(1);
		actualListView.setOnScrollListener(this);
		// The adapter bound here is whatever dataAdapter holds at this moment, so the subclass
		// must assign it before calling initLayout.
		actualListView.setAdapter(dataAdapter);

		/* 下拉刷新初始化 end */
	}

	protected abstract void doRefresh();

	/**
	 * 加载刷新得到的数据
	 */
	public void loadData(ArrayList dataList) {
		/* 重新加载数据 */
		updateLastTime();
		// The footer is removed and reset first, so a later idle stop at the list end can add it
		// again, since onScrollStateChanged adds it only when no footer exists. For example, on
		// page 2 a result of 7 rows sets noMoreData and appends them to the existing 10, giving
		// 17.
		actualListView.removeFooterView(loadingLayout);
		resetLoadingLayout();
		mPullRefreshListView.onRefreshComplete();

		// A null result counts as an empty page, which also sets noMoreData.
		if (dataList == null)
			dataList = new ArrayList();
		if (dataList.size() < PERPAGECOUNT)
			noMoreData = true;
		if (currentPage == FIRSTPAGE)
			datalist.clear();
		datalist.addAll(dataList);
		dataAdapter.notifyDataSetChanged();

	}

	/**
	 * 上拉刷新获取更多时的监听
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, a first visible item of 5 with 8 visible items gives lastItem 12.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	/**
	 * 上拉刷新获取更多时的监听
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// This triggers when the last visible index equals the adapter's row count and scrolling
		// has stopped. For example, with 10 rows, lastItem must be 10. Checking the footer count
		// keeps it to one footer at a time.
		if (lastItem == dataAdapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (actualListView.getFooterViewsCount() == 0) {
				getMoreData();
			}
		}
	}

	/**
	 * 上拉刷新获取更多数据
	 */
	private void getMoreData() {
		// This only shows the footer; no page is fetched until the footer is clicked.
		if (!noMoreData) {
			actualListView.addFooterView(loadingLayout);
			loadingLayout.setOnClickListener(loadingClickListener);
			// The position counts data rows plus header and footer views, which is one past the
			// last index. The scroll is posted so it runs after the new footer has been laid out.
			final int position = dataAdapter.getCount()
					+ actualListView.getHeaderViewsCount()
					+ actualListView.getFooterViewsCount();
			actualListView.post(new Runnable() {
				@Override
				public void run() {
					actualListView.smoothScrollToPosition(position + 1, position);
				}
			});
		}
	}

	private View.OnClickListener loadingClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The page is advanced before doRefresh so the subclass asks for the next page. The
			// listener is then removed so repeated taps cannot request more pages during loading.
			// getMoreData attaches it again when the footer returns.
			currentPage++;
			doRefresh();
			loadingLayout.setOnClickListener(null);
			loadingLayout.findViewById(R.id.progressBar).setVisibility(
					View.VISIBLE);
			loadingLayout.findViewById(R.id.text_show).setVisibility(
					View.VISIBLE);
			loadingLayout.findViewById(R.id.text_addmore).setVisibility(
					View.GONE);

		}
	};

	/**
	 * 重置loadingLayout
	 */
	private void resetLoadingLayout() {
		// This returns the footer to its idle "add more" state, after the progress and loading
		// text shown by the click.
		loadingLayout.findViewById(R.id.progressBar).setVisibility(View.GONE);
		loadingLayout.findViewById(R.id.text_show).setVisibility(View.GONE);
		loadingLayout.findViewById(R.id.text_addmore).setVisibility(
				View.VISIBLE);

	}

	/**
	 * 更新最后刷新时间
	 */
	private void updateLastTime() {
		// The time shown is the current time formatted as HH:mm.
		textView.setText("最后更新:" + DateUtil.formatDate2Str(new Date(), "HH:mm"));
	}

}
