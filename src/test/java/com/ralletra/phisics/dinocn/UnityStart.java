/*
 * main hands the call list to the test run through a system property. JUnitCore then runs play
 * inside Robolectric, and play finds the launcher activity from the manifest, starts it and
 * replays the calls. After each call the main looper runs so that posted callbacks happen, and
 * then any new toast, each started intent and the first sign of finishing are printed. The process
 * exits with 0 only when play completed without throwing.
 */
package com.ralletra.phisics.dinocn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start, playing Unity's part: launches the app and its launcher activity as Android
 * would, then calls the activity's public methods named on the command line, in order (Name or
 * Name:N for one int argument), and prints what came of each. Run by no test.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityStart {

	public static void main(String[] args) {
		// Robolectric's sandbox does not see static fields set here: hand the names on instead.
		System.setProperty("unity.calls", String.join(" ", args));
		// JUnitCore honours the class's RunWith runner, so play runs in the Robolectric sandbox;
		// failures, such as a call naming no public method, are printed as stack traces.
		Result result = JUnitCore.runClasses(UnityStart.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage gives null when the manifest declares no launcher activity, so
		// the run needs one.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, launch).setup().get();
		System.out.println("[start] " + app.getClass().getSimpleName() + " launched " + type.getSimpleName());

		// Counting from the toasts shown after launch keeps launch toasts out of the report.
		int toasts = ShadowToast.shownToastCount();
		boolean finishing = false;
		String calls = System.getProperty("unity.calls", "").trim();
		// An empty property must give no calls, since splitting "" would yield one empty name and
		// fail the method lookup.
		for (String call : calls.isEmpty() ? new String[0] : calls.split("\\s+")) {
			System.out.println("[start] call " + call);
			String[] nameAndArg = call.split(":");
			if (nameAndArg.length == 1) {
				type.getMethod(call).invoke(activity);
			} else {
				// "StartRateDlg:120" splits into StartRateDlg and 120 and is called through the
				// one-int overload with 120; anything after a second colon is ignored.
				type.getMethod(nameAndArg[0], int.class).invoke(activity, Integer.parseInt(nameAndArg[1]));
			}
			shadowOf(Looper.getMainLooper()).idle();

			// Only the latest toast is printed, even if one call showed several.
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("[start] toast: " + ShadowToast.getTextOfLatestToast());
			}
			Intent started;
			while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
				// For a chooser, the text of the wrapped intent is printed; any other intent
				// prints its data URI.
				Intent shared = started.getParcelableExtra(Intent.EXTRA_INTENT);
				System.out.println("[start] activity started: " + started.getAction() + " "
						+ (shared == null ? started.getDataString() : shared.getStringExtra(Intent.EXTRA_TEXT)));
			}
			// Finishing is reported once, at the first call after which the activity is finishing.
			if (activity.isFinishing() && !finishing) {
				finishing = true;
				System.out.println("[start] activity finishing");
			}
		}
	}
}
