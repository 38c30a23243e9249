package com.st.ctb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.st.ctb.entity.AuthInfo;
import com.st.ctb.refreshview.PullToRefreshListView;
import com.st.ctb.util.MD5;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ctbserver.StubServer;

/** Shared steps of the tests: the stand-in server, waiting for calls, logging in, following screens. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the stand-in server with its seed data and forgets any login. */
	public static void freshServer() {
		StubServer.start();
		StubServer.reset();
		CTBApplication.setAuthInfo(null);
		CTBApplication.setUser(null);
	}

	/** Idles the main looper until the condition holds (10 s at the most). */
	public static void waitFor(Callable<Boolean> condition) {
		waitFor(condition, -1);
	}

	/** Idles the main looper until the condition holds, or for the given time (-1: until it holds, 10 s at the most). */
	public static void waitFor(Callable<Boolean> condition, long millis) {
		long deadline = System.currentTimeMillis() + (millis < 0 ? 10000 : millis);
		try {
			while (!condition.call()) {
				if (millis >= 0 && System.currentTimeMillis() >= deadline) {
					return;
				}
				assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits until a toast is shown and returns its text. */
	public static String waitForToast() {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in through the server as the login screen does and keeps the AuthInfo in the app. */
	public static AuthInfo login(String username, String password) {
		try {
			String body = "username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + MD5.stringToMD5(password);
			HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + StubServer.start().port
					+ "/interface/authLogin?" + body).openConnection();
			InputStream in = c.getInputStream();
			String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			com.google.gson.JsonObject result = com.google.gson.JsonParser.parseString(json).getAsJsonObject()
					.getAsJsonObject("result");
			AuthInfo info = new AuthInfo();
			info.userid = result.get("userid").getAsString();
			info.authCode = result.get("authCode").getAsString();
			CTBApplication.setAuthInfo(info);
			return info;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts the activity the given one started last, as the system would. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(expected.getName()));
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	/** Clicks the view and returns the next toast shown. */
	public static String click(Activity a, int id) {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > 0;
			}
		});
		// a screen that says "please wait" first shows the answer in the same toast
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !"正在获取验证码".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	public static void waitForText(final Activity a, final int id, final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				TextView v = (TextView) a.findViewById(id);
				return v != null && text.equals(v.getText().toString());
			}
		});
	}

	public static void waitUntilFinishing(final Activity a) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/** Touches the date field and confirms the picked date (yyyy-MM-dd) in the picker it opens. */
	public static void pickDate(FragmentActivity a, int id, String date) {
		a.findViewById(id).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog picker = (DatePickerDialog) a.getSupportFragmentManager()
				.findFragmentByTag(a.getString(R.string.common_choose_date));
		String[] p = date.split("-");
		picker.getDatePicker().updateDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
		((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(date, text(a, id));
	}

	/** A finger pulling the list far down and letting go. */
	public static void pull(View view) {
		long t = SystemClock.uptimeMillis();
		float[] ys = { 10, 400, 1200, 1200 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], 100, ys[i], 0));
		}
	}

	/** Waits until the view shows the picture the server serves (told apart by its width). */
	public static void waitForImage(final ImageView view, final int width) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width;
			}
		});
	}

	/** Gives the app a session the server has ended, and returns the one it had. */
	public static AuthInfo endSession() {
		AuthInfo auth = CTBApplication.getAuthInfo();
		AuthInfo ended = new AuthInfo();
		ended.userid = auth.userid;
		ended.authCode = "ended";
		CTBApplication.setAuthInfo(ended);
		return auth;
	}

	/**
	 * Pulls the pull-to-refresh list offline, then (with checkSession) with a session the server has
	 * ended, and checks that each failed pull puts the refresh header away.
	 */
	public static void pullEndsOnFailure(View pullList, boolean checkSession) {
		PullToRefreshListView list = (PullToRefreshListView) pullList;
		View progress = list.getHeaderLayout().findViewById(R.id.pull_progress);
		ConnectivityManager cm = (ConnectivityManager) pullList.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		pull(list);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(cm).setActiveNetworkInfo(online);
		assertEquals("offline", View.GONE, progress.getVisibility());
		if (checkSession) {
			AuthInfo auth = endSession();
			ShadowToast.reset();
			pull(list);
			assertEquals("登录已过期，请重新登录", waitForToast());
			CTBApplication.setAuthInfo(auth);
			assertEquals("session ended", View.GONE, progress.getVisibility());
			ShadowToast.reset();
		}
	}

	/** The list of a screen's pull-to-refresh list. */
	public static ListView listOf(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** The number of data rows of the list. */
	public static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The list laid out, and its row at the position (header views counted). */
	public static View row(ListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** All the text shown in a view tree, one piece a line. */
	public static String textOf(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
