/*
 * Drives the app's launch through Robolectric against StubServer. A first run walks the guide
 * pages to the main screen, and a relaunch afterwards starts nothing at once. A later run, with
 * the guide flag cleared beforehand, checks that the loading screen starts DownloadService and
 * waits for the release info. It then follows the main screen's update dialog, home entries,
 * message list, bottom tabs and the double back press. Each test begins from freshServer, so
 * server data and login never carry over between tests.
 */
package com.st.ctb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.st.ctb.activity.IsGuideActivity;
import com.st.ctb.activity.LoadingActivity;
import com.st.ctb.activity.LoginActivity;
import com.st.ctb.activity.MainActivity;
import com.st.ctb.activity.PushMsgListActivity;
import com.st.ctb.service.DownloadService;
import com.st.ctb.view.ViewFlow;
import com.zallevik.control.PagesView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start job: from the launcher activity to the main screen, first run and later runs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Runs before each test, so each starts with the server's seed data restored and no AuthInfo
	 * or user in CTBApplication.
	 */
	@Before
	public void setUp() {
		TestSupport.freshServer();
	}

	@Test
	public void firstRunShowsTheGuideThenTheMainScreen() {
		// setup() drives create, start and resume, so the loading screen's launch logic has
		// already run and, on a first run, has already requested the guide screen.
		Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// next() asserts that the last started intent names IsGuideActivity and builds that
		// activity from the same intent.
		IsGuideActivity guide = TestSupport.next(loading, IsGuideActivity.class);
		assertTrue(TestSupport.textOf(guide.getWindow().getDecorView()).contains("找车检站"));
		PagesView pages = (PagesView) guide.findViewById(R.id.pages_guide);
		// The first page's view is kept so that, after swiping, the test can check it was detached
		// from the window.
		View first = pages.getChildAt(0);
		for (int i = 0; i < 2; i++) { // swiped on to the last page, whose right has no page to load
			// Each pass requests the next page, idles the main looper for one second of fake time,
			// then calls computeScroll three times to step the scroll. The two passes move the
			// index from 0 to 2.
			pages.slideToNext();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			for (int frame = 0; frame < 3; frame++) {
				pages.computeScroll();
			}
		}
		assertEquals(2, pages.getCurPageIndex());
		assertFalse("the first page is let go", first.isAttachedToWindow());
		// The button is found by searching for a shown view with btn_start, rather than the first
		// match by id, so a view with that id that isn't shown is skipped.
		View start = findVisible(guide.getWindow().getDecorView(), R.id.btn_start);
		start.performClick();
		TestSupport.next(guide, MainActivity.class);
		// a later start no longer shows the guide
		loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// getNextStartedActivity is checked right after setup, before any looper idling, so only
		// an immediate guide start would appear here.
		assertEquals(null, shadowOf(loading).getNextStartedActivity());
	}

	@Test
	public void laterRunChecksForUpdatesAndOpensTheMainScreenWithBanners() {
		// The guide flag is cleared first, so LoadingActivity takes the later-run path.
		markFirstRunDone();
		final Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertTrue(TestSupport.textOf(loading.getWindow().getDecorView()).contains("车通宝"));
		// LoadingActivity is expected to have started DownloadService as the first service.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		// appinfo on the application is filled asynchronously from the server. waitFor idles the
		// main looper until it is set, failing after 10 s.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((CTBApplication) loading.getApplication()).appinfo != null;
			}
		});
		// 1.1 is the version in the server's seed data, newer than the app's own.
		assertEquals("1.1", ((CTBApplication) loading.getApplication()).appinfo.getVersionno());

		// A one-element array lets the anonymous Callable hand the intent out, because captured
		// locals must be effectively final.
		final Intent[] next = new Intent[1];
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(loading).getNextStartedActivity();
				return next[0] != null;
			}
		});
		assertTrue(loading.isFinishing());
		// The activity is built from the captured intent, so MainActivity sees any extras that
		// LoadingActivity put on it.
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
		// the server offers a newer version
		assertTrue(TestSupport.textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("1.1"));
		// The dialog is dismissed so that later clicks and text checks reach the main window.
		ShadowDialog.getLatestDialog().dismiss();

		final ViewFlow flow = (ViewFlow) main.findViewById(R.id.viewflow);
		// A set adapter on the ViewFlow marks that its data has arrived, so the text read below
		// includes the loaded home content.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return flow.getAdapter() != null;
			}
		});
		String home = TestSupport.textOf(main.getWindow().getDecorView());
		for (String entry : new String[] { "秒杀", "车检站", "违章提醒", "桥隧限行", "朋友帮帮乐" }) {
			// The whole home text serves as the failure message, so a missing entry shows what was
			// actually rendered.
			assertTrue(home, home.contains(entry));
		}

		main.findViewById(R.id.title_btn_msg).performClick();
		TestSupport.next(main, PushMsgListActivity.class);

		// personal tab asks for login when logged out; cancelling returns home
		ViewGroup bottom = (ViewGroup) main.findViewById(R.id.layout_bottom);
		// Child index 2 of the bottom bar is the personal tab. While logged out, it asks for
		// LoginActivity for a result instead of switching tabs.
		bottom.getChildAt(2).performClick();
		Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Returning RESULT_CANCELED must put the title back to the first tab's string.
		shadowOf(main).receiveResult(login, Activity.RESULT_CANCELED, null);
		assertEquals(main.getString(R.string.bottom_btn_title1), main.getTitle().toString());
		// settings tab opens
		bottom.getChildAt(4).performClick();
		assertEquals(main.getString(R.string.bottom_btn_title3), main.getTitle().toString());
		// Waits until the settings layout's tv_version can be found.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.tv_version) != null;
			}
		});

		// back twice to leave
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// The first back press only keeps the screen open; the second one finishes it.
		assertTrue(!main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(main.isFinishing());
	}

	private static void markFirstRunDone() {
		// Writes false under isGuide, which the later-run test relies on to skip the guide.
		com.st.ctb.db.SharedPreferenceProvider.putIsGuide("isGuide", false);
	}

	/**
	 * Searches depth first and returns the first view, in child order, that has the id and is
	 * shown (itself and all its ancestors visible). It returns null if there is none.
	 */
	private static View findVisible(View view, int id) {
		if (view.getId() == id && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findVisible(((ViewGroup) view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
