/*
 * Checks under Robolectric that the manifest's launcher entry is StartActivity, and that the
 * screen it opens differs between the first start and a later one. The two starts run in order
 * inside one test because the second depends on what the first left behind.
 */
package com.sytevex.android.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.sytevex.android.user.activity.FirstHelpActivity;
import com.sytevex.android.user.activity.StartActivity;
import com.sytevex.android.user.activity.WorkMainActivity;
import com.sytevex.android.user.shared.SharedPreferenceTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the manifest's launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends AppTestCase {

	private Intent startFromLauncher() {
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// This assert fails straight away if the launch intent names another activity, so the
		// checks below only run when started from the launcher.
		assertEquals(StartActivity.class.getName(), launcher.getComponent().getClassName());
		return nextStarted(launch(StartActivity.class, launcher));
	}

	@Test
	public void firstRunOpensTheGuideAndLaterRunsTheMainList() {
		assertEquals(FirstHelpActivity.class.getName(), startFromLauncher().getComponent().getClassName());
		// the config and the version are asked for at once, and either reply may come first
		waitUntil(() -> SharedPreferenceTools.getOrderTimeOutNum() == 10);

		// This second start comes after the wait above, so it runs with the order timeout count
		// already read as 10.
		assertEquals(WorkMainActivity.class.getName(), startFromLauncher().getComponent().getClassName());
	}
}
