/*
 * Stand-in for the phone's launcher: starts the stand-in server and the app's launcher activity
 * under Robolectric, as a phone would (a first run, then a later run), and prints what each
 * screen shows.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.st.ctb.R;
import com.st.ctb.TestSupport;
import com.st.ctb.activity.LoadingActivity;
import com.st.ctb.view.ViewFlow;
import com.zallevik.control.PagesView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ctbserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(Launcher.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		StubServer.start();
		System.out.println("== first run");
		Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Activity guide = follow(loading);
		show(guide);
		// the user pages to the last guide page and taps its button
		((PagesView) guide.findViewById(R.id.pages_guide)).setSelection(2);
		show(guide);
		((PagesView) guide.findViewById(R.id.pages_guide)).getSelectedView().findViewById(R.id.btn_start).performClick();
		show(follow(guide));

		System.out.println("== later run");
		loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		show(loading);
		Activity main = follow(loading);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return false;
			}
		}, 2000);
		show(main);
		ViewFlow banners = (ViewFlow) main.findViewById(R.id.viewflow);
		System.out.println("(banner flow: " + (banners.getAdapter() == null ? 0 : banners.getViewsCount()) + " banners)");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("-- dialog");
			System.out.print(TestSupport.textOf(dialog.getWindow().getDecorView()));
		}
	}

	/** Waits for the activity to start another and starts that one. */
	private static Activity follow(final Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(from).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
				.asSubclass(Activity.class), next[0]).setup().get();
	}

	private static void show(Activity activity) {
		System.out.println("-- " + activity.getClass().getSimpleName() + ": "
				+ (activity.findViewById(R.id.title_txt) == null ? ""
						: ((TextView) activity.findViewById(R.id.title_txt)).getText()));
		System.out.print(TestSupport.textOf(activity.getWindow().getDecorView()));
	}
}
