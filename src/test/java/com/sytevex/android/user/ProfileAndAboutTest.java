/*
 * Tests the profile and about screens against BackendStandIn: editing the nickname, replacing the
 * avatar from the album or camera, logging out, sending feedback and downloading an offered
 * update. openProfile is the common entry; it launches the profile and waits until the fetched
 * profile is stored before a test touches the screen. The avatar tests act as the external album
 * or camera app: they write an image to the output file the app asked for and return the result
 * through Robolectric's shadow activity. Tests that change the backend's version or reachability
 * restore it in a finally block, because BackendStandIn is static state shared with other tests.
 */
package com.sytevex.android.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;

import backend.BackendStandIn;

import com.sytevex.android.user.activity.AboutusActivity;
import com.sytevex.android.user.activity.UserInfoActivity;
import com.sytevex.android.user.constants.NormalConstants;
import com.sytevex.android.user.shared.SharedPreferenceTools;
import com.sytevex.android.user.tools.InfoNotificationManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** My profile and avatar, logout, the about screen's feedback and update. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndAboutTest extends AppTestCase {

	/**
	 * The Robolectric application of the current test, used to build intents and reach the app's
	 * preferences and system services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private UserInfoActivity openProfile() {
		UserInfoActivity info = launch(UserInfoActivity.class, new Intent(app, UserInfoActivity.class));
		// the screen stores the avatar fields when the profile from the stand-in arrives
		SharedPreferences prefs = app.getSharedPreferences("shared_local_file_name", Context.MODE_PRIVATE);
		// Acting before this key appears would race the arriving profile, which could overwrite a
		// typed nickname or the avatar a test compares against.
		waitUntil(() -> prefs.contains("_USERAVATOR"));
		return info;
	}

	@Test
	public void savedNicknameIsWhatTheStandInReturnsNext() {
		logIn("13712000001");
		UserInfoActivity info = openProfile();
		// The mobile field shows the number used to log in.
		assertEquals("13712000001", text(info, R.id.userinfoactivity_mobile_edit));
		type(info, R.id.userinfoactivity_nickname_edit, "爱吃面的小张");
		click(info, R.id.userinfoactivity_title_save_button);
		// Saving finishes the screen; waiting for that puts the reread after the save.
		waitUntil(info::isFinishing);

		// A fresh screen fetches the profile again, and the nickname fills in only when that reply
		// arrives.
		UserInfoActivity again = launch(UserInfoActivity.class, new Intent(app, UserInfoActivity.class));
		waitUntil(() -> text(again, R.id.userinfoactivity_nickname_edit).equals("爱吃面的小张"));
	}

	@Test
	public void pickedAndCroppedAvatarIsUploadedAndItsUrlStored() throws Exception {
		logIn("13712000002");
		UserInfoActivity info = openProfile();
		click(info, R.id.userinfoactivity_icon_image);
		Dialog from = ShadowDialog.getLatestDialog();
		from.findViewById(R.id.dialog_photofrom_item2).performClick(); // the album, which crops too
		// Picking a source closes the dialog.
		assertFalse(from.isShowing());

		// the album app writes the cropped picture where the app asked and answers
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		// The output extra is a file URI; its path is where the app will read the cropped picture
		// from.
		File out = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Random pixels compress poorly, so the JPEG stays large enough to show how hard the app
		// recompressed it; seed 7 makes the image, and its size, the same on every run.
		BufferedImage noise = new BufferedImage(150, 150, BufferedImage.TYPE_INT_RGB);
		Random random = new Random(7);
		for (int x = 0; x < 150; x++) for (int y = 0; y < 150; y++) noise.setRGB(x, y, random.nextInt());
		ImageIO.write(noise, "jpg", out); // about 15 KB
		// RESULT_OK with no data intent leaves the app to read the picture from the output file
		// alone.
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);

		// Uploaded files are served under the backend's base address plus /files/.
		String files = BackendStandIn.ensureStarted() + "/files/";
		waitUntil(() -> SharedPreferenceTools.getUserAvator().startsWith(files));
		// The full URL must be the files prefix plus the relative name from getUser_Avator, so
		// both stored avatar values are checked together.
		assertEquals(files + SharedPreferenceTools.getUser_Avator(), SharedPreferenceTools.getUserAvator());
		try (InputStream in = new URL(SharedPreferenceTools.getUserAvator()).openStream()) {
			assertEquals(0xFF, in.read()); // the stand-in keeps a JPEG there
			// 0xFF followed by 0xD8 is the JPEG start-of-image marker.
			assertEquals(0xD8, in.read());
			// under the 100 KB limit the picture keeps its quality: at 100 this noise makes about
			// 40 KB, compressed further it stays under 30 KB
			assertTrue(in.readAllBytes().length > 35000);
		}
	}

	@Test
	public void aPhotoWhoseCropIsCancelledIsNotUploaded() throws Exception {
		logIn("13712000005");
		UserInfoActivity info = openProfile();
		String avatar = SharedPreferenceTools.getUserAvator();
		// Below R the camera intent's file URI goes to the media scanner, which Robolectric lacks.
		info.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.R;
		click(info, R.id.userinfoactivity_icon_image);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_photofrom_item1).performClick(); // the camera
		IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The camera's photo is a plain 600 by 600 image written where the camera intent asked.
		ImageIO.write(new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);

		// After the camera result the app starts a crop step, which is cancelled here; no upload
		// may follow.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		long end = System.currentTimeMillis() + 2000; // an upload to the stand-in takes far less
		// A missing upload has no event to wait on, so a fixed two-second wait gives a late upload
		// time to show.
		waitUntil(() -> System.currentTimeMillis() > end);
		assertEquals(avatar, SharedPreferenceTools.getUserAvator());
	}

	@Test
	public void anAvatarUploadWithoutNetworkLeavesTheAvatarAsItWas() throws Exception {
		logIn("13712000005");
		UserInfoActivity info = openProfile();
		// The avatar is recorded before the change so it can be compared afterwards.
		String avatar = SharedPreferenceTools.getUserAvator();
		click(info, R.id.userinfoactivity_icon_image);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_photofrom_item2).performClick();
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		File out = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(150, 150, BufferedImage.TYPE_INT_RGB), "jpg", out);
		// Set after the file is written and before the result, so only the upload meets the
		// unreachable backend; the finally resets the static flag even if the wait throws.
		BackendStandIn.unreachable = true;
		try {
			shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
			long end = System.currentTimeMillis() + 2000;
			waitUntil(() -> System.currentTimeMillis() > end);
		} finally {
			BackendStandIn.unreachable = false;
		}
		assertEquals(avatar, SharedPreferenceTools.getUserAvator());
	}

	@Test
	public void logoutEndsTheSidAndClearsTheStoredUser() {
		logIn("13712000003");
		String sid = SharedPreferenceTools.getSid();
		// Precondition: the session is live at the backend before logout.
		assertTrue(BackendStandIn.isSidActive(sid));
		UserInfoActivity info = openProfile();
		click(info, R.id.userinfoactivity_offlog_button);
		waitUntil(info::isFinishing);

		assertFalse(BackendStandIn.isSidActive(sid));
		// Logout leaves empty strings in the stored sid, uid and number.
		assertEquals("", SharedPreferenceTools.getSid());
		assertEquals("", SharedPreferenceTools.getUid());
		assertEquals("", SharedPreferenceTools.getUserNumber());
		assertFalse(SharedPreferenceTools.getIsSidCanUse());
	}

	@Test
	public void feedbackReachesTheStandIn() {
		logIn("13712000004");
		AboutusActivity about = launch(AboutusActivity.class, new Intent(app, AboutusActivity.class));
		// The first item opens the feedback form, which sendSuggestion fills and sends.
		click(about, R.id.aboutusactivity_item1_parent);
		sendSuggestion(about, "希望多些能订包间的餐厅");

		String uid = SharedPreferenceTools.getUid();
		// The feedback is matched on both uid and content, since the backend's list may also hold
		// feedback from other tests.
		assertTrue(BackendStandIn.feedbacks().stream()
				.anyMatch(f -> f.get("userid").equals(uid) && f.get("content").equals("希望多些能订包间的餐厅")));
	}

	@Test
	public void updateFromAboutDownloadsTheStandInsFileInFull() throws Exception {
		// Version "2" is newer than the app's own, so an update is offered; the finally puts back
		// "1" and "1.0" for later tests.
		BackendStandIn.setVersion("2", "2.0", false);
		try {
			AboutusActivity about = launch(AboutusActivity.class, new Intent(app, AboutusActivity.class));
			click(about, R.id.aboutusactivity_item2_parent);
			// The version check is asynchronous, so the dialog is waited on.
			waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("发现新版本:2.0", shadowOf(offer).getTitle().toString());
			offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Idling the main looper runs the work the positive click posted, which starts the
			// download.
			shadowOf(Looper.getMainLooper()).idle();

			NotificationManager notifications = app.getSystemService(NotificationManager.class);
			// The download-end notification marks completion; only then are the files compared.
			waitUntil(() -> shadowOf(notifications).getNotification(InfoNotificationManager.NOTIFICATION_DOWNLOADAPP_END) != null);
			// Byte equality with the served file shows the whole file arrived under the name
			// zjl.apk in APP_FILE_PATH.
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/app.apk")),
					Files.readAllBytes(Paths.get(NormalConstants.APP_FILE_PATH, "zjl.apk")));
		} finally {
			BackendStandIn.setVersion("1", "1.0", false);
		}
	}
}
