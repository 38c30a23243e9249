/*
 * Base activity for form screens that carry up to three photo slots. setContentView binds the
 * shared title bar views, so showBtnBack, setRightBtn and setTitle depend on it having run with a
 * layout that contains them. Picker results come back through onActivityResult, keyed by request
 * codes 11 to 13. Each result stores a path and shows a thumbnail in image_1, image_2 or image_3.
 * uploadDataInfo later turns those paths into image files on a worker thread and reports failure
 * through uploadHandler. The class also offers toast reuse, a blocking progress dialog,
 * required-field checks over verifyInputList, and a lazily acquired database helper that is
 * released in onDestroy.
 */
package com.st.ctb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.st.ctb.db.DatabaseHelper;
import com.st.ctb.util.ImageHelp;
import com.st.ctb.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class BaseMorePicActivity extends Activity {

	protected ProgressDialog progressdialog;
	/**
	 * Assigned only in setContentView(int), so they stay null until a layout has been set.
	 */
	protected Button title_btn_back, title_btn_next;
	protected TextView txtTitle;
	/**
	 * Kept between calls so that a new message replaces the text of the visible toast instead of
	 * queueing another one.
	 */
	Toast mToast = null;
	/**
	 * Message codes meant for uploadHandler; this class itself only sends
	 * HANDLE_RESULT_NET_EXCEPTION.
	 */
	public static final int HANDLE_RESULT_FAILED = -100;

	public static final int HANDLE_RESULT_BLANK = -101;

	public static final int HANDLE_RESULT_SUCCESS = 1;

	public static final int HANDLE_RESULT_NET_EXCEPTION = -102;
	/**
	 * Subclasses must assign this before uploadDataInfo runs, because the worker thread posts its
	 * failure code here.
	 */
	public Handler uploadHandler;
	/**
	 * Each code selects one slot in onActivityResult: 11 fills picPath and image_1, 12 fills
	 * picPath2 and image_2, and 13 fills picPath3 and image_3.
	 */
	private static final int PHOTO_REQUEST_IMAGE1 = 11;
	private static final int PHOTO_REQUEST_IMAGE2 = 12;
	private static final int PHOTO_REQUEST_IMAGE3 = 13;

	/**
	 * Filled by subclasses and checked in insertion order by verifyNeededInput.
	 */
	protected ArrayList<EditText> verifyInputList;

	private DatabaseHelper databaseHelper;

	/**
	 * Null or empty means the slot has no photo, and uploadDataInfo then asks for the default
	 * image file instead.
	 */
	private String picPath;
	private String picPath2;
	private String picPath3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before any content is set, which is why it comes ahead of everything else in
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		verifyInputList = new ArrayList<EditText>();

		// Keeps the keyboard hidden when the screen opens and pans the window instead of resizing
		// it when the keyboard appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);
		// Every subclass that sets a layout by resource id gets the title bar views bound here; a
		// layout without these ids leaves them null.
		txtTitle = (TextView) findViewById(R.id.title_txt);
		title_btn_back = (Button) findViewById(R.id.title_btn_back);
		title_btn_next = (Button) findViewById(R.id.title_btn_next);
	}

	public void showBtnBack() {
		title_btn_back.setVisibility(View.VISIBLE);
		title_btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The helper is released only if getHelper acquired it, so each acquire through
		// OpenHelperManager is matched by exactly one release.
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
	}

	public DatabaseHelper getHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
		}
		return databaseHelper;
	}

	public void showToast(String msg) {
		// A new toast is built when none exists yet or when the activity is finishing; otherwise
		// the existing one is retextured and shown again.
		if (mToast == null || super.isFinishing()) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			mToast.show();
		} else {
			mToast.setText(msg);
			mToast.show();
		}
	}

	protected void showToast(int resId) {
		String msg = getString(resId);
		if (mToast == null || super.isFinishing()) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			mToast.show();
		} else {
			mToast.setText(msg);
			mToast.show();
		}
	}

	public void goActivity(Class<?> intentClass) {
		Intent intent = new Intent();
		intent.setClass(this, intentClass);
		startActivity(intent);
	}

	public void goActivity(Class<?> intentClass, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(this, intentClass);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void showProgressDialog(String msg) {
		progressdialog = new ProgressDialog(this);
		progressdialog.setMessage(msg);
		progressdialog.setTitle(R.string.common_remind);
		// Back presses cannot dismiss the dialog, so it stays up until closeProgressDialog is
		// called.
		progressdialog.setCancelable(false);
		progressdialog.show();
	}

	public void closeProgressDialog() {
		// Does nothing when no dialog is showing, so repeated calls are harmless.
		if (progressdialog != null && progressdialog.isShowing()) {
			progressdialog.dismiss();
			progressdialog.cancel();
			progressdialog = null;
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
	 * An empty field produces a toast with the field's tag if it has one, else its hint, and moves
	 * focus to the field. For example, a blank field whose hint is "Phone" shows "Phone" and
	 * returns false.
	 */
	protected boolean verifyInput(EditText editText) {
		String temp = editText.getText().toString();
		if (StringUtil.isEmpty(temp)) {
			String msg;
			if (editText.getTag() != null) {
				msg = editText.getTag().toString();
			} else {
				msg = editText.getHint().toString();
			}
			showToast(msg);
			editText.requestFocus();
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Stops at the first empty field, so only one toast appears and focus lands on the earliest
	 * missing input.
	 */
	protected boolean verifyNeededInput() {
		int count = verifyInputList.size();
		for (int i = 0; i < count; i++) {
			EditText temp = verifyInputList.get(i);
			if (!verifyInput(temp)) {
				return false;
			}
		}
		return true;
	}

	protected String getUserID() {
		return CTBApplication.getUserBean().getUserid();
	}

	/**
	 * Gives anonymous inner classes, such as the upload thread, a reference to the enclosing
	 * activity.
	 */
	public BaseMorePicActivity self() {
		return this;
	}

	@Override
	public void setTitle(int titleId) {
		// txtTitle is null before setContentView or when the layout has no title_txt; the window
		// title is still updated through super.
		if (txtTitle != null)
			txtTitle.setText(titleId);
		super.setTitle(titleId);

	}

	@Override
	public void setTitle(CharSequence title) {
		if (txtTitle != null)
			txtTitle.setText(title);
		super.setTitle(title);
	}

	public CTBApplication getApp() {
		return (CTBApplication) getApplication();
	}

	public void setRightBtn(int imageResourceID) {
		title_btn_next.setVisibility(View.VISIBLE);
		title_btn_next.setBackgroundResource(imageResourceID);
	}

	public void setRightBtn(int imageResourceID, View.OnClickListener listen, String text) {
		setRightBtn(imageResourceID);
		title_btn_next.setText(text);
		title_btn_next.setOnClickListener(listen);
	}

	/**
	 * The titles are copied into an ArrayList so they fit in the Bundle as a Serializable under
	 * the key "titlelist".
	 */
	public void goToFunction(String titles[], Class<?> intentClass) {
		ArrayList<String> titleList = new ArrayList<String>();
		titleList.addAll(Arrays.asList(titles));
		Bundle bundle = new Bundle();
		bundle.putSerializable("titlelist", titleList);
		goActivity(intentClass, bundle);
	}

	public void doUpload() {
		
	}

	/**
	 * The progress dialog is shown on the calling thread, then a worker thread prepares all three
	 * slots in order. Each slot goes through bitmapToFile when its path is non-empty and
	 * getDefaultImageFile otherwise. Any exception stops the remaining slots and posts
	 * HANDLE_RESULT_NET_EXCEPTION to uploadHandler.
	 */
	protected void uploadDataInfo(final HashMap<String, String> params, final String url) {
		showProgressDialog("正在努力为您提交数据...");
		new Thread() {
			@Override
			public void run() {
				try {
					if (!StringUtil.isEmpty(picPath)) {
						ImageHelp.bitmapToFile(picPath, self());
					} else {
						ImageHelp.getDefaultImageFile(self());
					}
					if (!StringUtil.isEmpty(picPath2)) {
						ImageHelp.bitmapToFile(picPath2, self());
					} else {
						ImageHelp.getDefaultImageFile(self());
					}
					if (!StringUtil.isEmpty(picPath3)) {
						ImageHelp.bitmapToFile(picPath3, self());
					} else {
						ImageHelp.getDefaultImageFile(self());
					}
				} catch (Exception e) {
					uploadHandler.sendEmptyMessage(HANDLE_RESULT_NET_EXCEPTION);
					return;
				}

			}

		}.start();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the slot's previous path and thumbnail unchanged; on success the
		// result Intent is expected to carry "photo_path".
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == PHOTO_REQUEST_IMAGE1) {
				picPath = data.getStringExtra("photo_path");
				// A reduced bitmap is used for the preview, while the full path is kept for
				// upload.
				Bitmap bm = ImageHelp.getSmallBitmap(picPath);
				ImageView img = (ImageView) findViewById(R.id.image_1);
				img.setImageBitmap(bm);
			} else if (requestCode == PHOTO_REQUEST_IMAGE2) {
				picPath2 = data.getStringExtra("photo_path");
				Bitmap bm = ImageHelp.getSmallBitmap(picPath2);
				ImageView img = (ImageView) findViewById(R.id.image_2);
				img.setImageBitmap(bm);
			} else if (requestCode == PHOTO_REQUEST_IMAGE3) {
				picPath3 = data.getStringExtra("photo_path");
				Bitmap bm = ImageHelp.getSmallBitmap(picPath3);
				ImageView img = (ImageView) findViewById(R.id.image_3);
				img.setImageBitmap(bm);
			}
		}
	}

}
