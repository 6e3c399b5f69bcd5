/*
 * Tests the push receiver and the version check at start. It covers binding the device to the user
 * at BackendStandIn, ignoring a failed bind, opening a page or the main screen from a clicked
 * push, and how the start screen handles a newer, declined or unreadable version. Pushes are
 * simulated by broadcasting the push library's intents to the app's package. Activities started by
 * the receiver are read from the application's shadow rather than from an activity's. Tests that
 * raise the backend version restore version "1" in a finally block, so later tests start with no
 * update offered.
 */
package com.sytevex.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import backend.BackendStandIn;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.sytevex.android.user.activity.FirstHelpActivity;
import com.sytevex.android.user.activity.StartActivity;
import com.sytevex.android.user.activity.WebViewActivity;
import com.sytevex.android.user.activity.WorkMainActivity;
import com.sytevex.android.user.shared.SharedPreferenceTools;
import com.sytevex.android.user.tools.UpdateAppService;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Push binding and opening a push, and the update offered at start. */
@RunWith(RobolectricTestRunner.class)
public class PushAndUpdateTest extends AppTestCase {

	private final Application app = RuntimeEnvironment.getApplication();

	private StartActivity startFromLauncher() {
		// The package manager's launch intent starts the app the way the home screen would.
		return launch(StartActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	private Intent nextStartedByApp() {
		Intent[] next = new Intent[1];
		// The assignment inside the condition keeps the intent that made it true; polling is
		// needed because the activity may start after sendBroadcast returns.
		waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void loggedInStartBindsTheDevice() {
		logIn("13713000001");
		String uid = SharedPreferenceTools.getUid();
		StartActivity start = startFromLauncher();
		// Binding finishes asynchronously, so the backend's device record is waited on.
		waitUntil(() -> BackendStandIn.deviceOf(uid) != null);

		// The bind result among the application's recorded broadcasts must carry the same user and
		// channel ids that the backend stored.
		Intent bind = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> PushMessageReceiver.ACTION_RECEIVE.equals(i.getAction())).findFirst().get();
		Map<String, String> device = BackendStandIn.deviceOf(uid);
		assertEquals(bind.getStringExtra(PushMessageReceiver.EXTRA_USER_ID), device.get("user_id"));
		assertEquals(bind.getStringExtra(PushMessageReceiver.EXTRA_CHANNEL_ID), device.get("channel_id"));
		nextStarted(start); // let the start end
	}

	@Test
	public void aFailedBindRegistersNoDevice() {
		logIn("13713000002");
		// A bind reply with an error code and empty ids; the app must not register a device from
		// it.
		app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_BIND)
				.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 10002)
				.putExtra(PushMessageReceiver.EXTRA_USER_ID, "").putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, ""));
		long end = System.currentTimeMillis() + 2000;
		// Nothing marks an absent registration, so a fixed two-second wait is used before
		// checking.
		waitUntil(() -> System.currentTimeMillis() > end);
		assertNull(BackendStandIn.deviceOf(SharedPreferenceTools.getUid()));
	}

	private Intent pushClick(String customContent) {
		return new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICK).setPackage(app.getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_NOTIFICATION_TITLE, "春季美食节")
				.putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, customContent);
	}

	@Test
	public void clickedPushWithAUrlOpensThatPage() {
		String url = "https://www.example.com/promo/spring.html";
		// The custom content is a JSON string; the app opens its detail_url in the web view and
		// shows its title.
		app.sendBroadcast(pushClick("{\"detail_url\":\"" + url + "\",\"title\":\"春季美食节\"}"));
		WebViewActivity page = launch(WebViewActivity.class, nextStartedByApp());
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("春季美食节", ((TextView) page.findViewById(R.id.webviewactivity_title_message_text)).getText().toString());

		// With no custom content, the click falls back to the main screen.
		app.sendBroadcast(pushClick(null));
		assertEquals(WorkMainActivity.class.getName(), nextStartedByApp().getComponent().getClassName());
	}

	@Test
	public void newerVersionAtStartGoesToTheDownloadManager() {
		BackendStandIn.setVersion("2", "2.0", false);
		try {
			startFromLauncher();
			waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("发现新版本:2.0", shadowOf(offer).getTitle().toString());
			offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Idling runs the work the click posted, which starts UpdateAppService.
			shadowOf(Looper.getMainLooper()).idle();

			Intent service = shadowOf(app).getNextStartedService();
			assertNotNull(service);
			// Robolectric only records a started service, so the test builds it from that intent
			// and runs onCreate and onStartCommand itself.
			Robolectric.buildService(UpdateAppService.class, service).create().startCommand(0, 1);
			DownloadManager downloads = app.getSystemService(DownloadManager.class);
			// There must be exactly one download request, aimed at the backend's app.apk.
			assertEquals(1, shadowOf(downloads).getRequestCount());
			assertEquals(Uri.parse(BackendStandIn.ensureStarted() + "/files/app.apk"),
					shadowOf(shadowOf(downloads).getRequest(0)).getUri());
		} finally {
			BackendStandIn.setVersion("1", "1.0", false);
		}
	}

	@Test
	public void aDeclinedUpdateOrAFailedCheckStillLeavesTheStart() {
		BackendStandIn.setVersion("2", "2.0", false);
		try {
			StartActivity start = startFromLauncher();
			waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			// Declining the offer still moves the start on, here to the help screen.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			assertEquals(FirstHelpActivity.class.getName(), nextStarted(start).getComponent().getClassName());

			BackendStandIn.setVersion(null, "2.0", false); // a version reply the app can't read
			start = startFromLauncher();
			// A failed check also moves on, here to the main screen, and reports the failure in a
			// toast.
			assertEquals(WorkMainActivity.class.getName(), nextStarted(start).getComponent().getClassName());
			assertEquals("检查更新失败", ShadowToast.getTextOfLatestToast());
		} finally {
			BackendStandIn.setVersion("1", "1.0", false);
		}
	}
}
