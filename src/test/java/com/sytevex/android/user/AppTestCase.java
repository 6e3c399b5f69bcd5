package com.sytevex.android.user;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendStandIn;

import com.android.volley.RequestQueue;
import com.squareup.picasso.Picasso;
import com.sytevex.android.user.activity.LoginActivity;
import com.sytevex.android.user.activity.SuggestActivity;
import com.sytevex.android.user.shared.SharedPreferenceTools;
import com.sytevex.android.user.volley.RequestManager;

import androidx.test.platform.app.InstrumentationRegistry;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared by the tests: starts the backend stand-in once per JVM (before the app reads
 * NetworkConstants) and lets the main looper run while the app's requests travel.
 */
public abstract class AppTestCase {

	@BeforeClass
	public static void startBackend() {
		BackendStandIn.ensureStarted();
	}

	/**
	 * Robolectric keeps the app's static fields from test to test while each test gets a new
	 * application: point SharedPreferenceTools at this test's preferences, as a fresh install.
	 */
	@Before
	public void freshPreferences() throws Exception {
		// Clearing both fields makes init build them again for this application, as if no earlier
		// test had run.
		for (String name : new String[] {"sharedPreferences", "editor"}) {
			Field field = SharedPreferenceTools.class.getDeclaredField(name);
			field.setAccessible(true);
			// The target is null because both fields are static.
			field.set(null, null);
		}
		SharedPreferenceTools.init(RuntimeEnvironment.getApplication());
	}

	/**
	 * Picasso.with keeps one instance for the JVM, while each test gets a new application and
	 * Robolectric resets the loopers after it: end this test's Picasso, with its stats and
	 * dispatcher threads, so that the next test builds its own. Its network receiver is
	 * unregistered on the main looper, while this test's application still holds it; what that
	 * runs may load an image again, so with a new Picasso, which ends in turn.
	 */
	@After
	public void endPicasso() throws Exception {
		Field field = Picasso.class.getDeclaredField("singleton");
		field.setAccessible(true);
		Picasso picasso;
		// The field is cleared before shutdown, so a load during the idle builds a fresh singleton
		// instead of reaching the ended one; the loop then ends that one too.
		while ((picasso = (Picasso) field.get(null)) != null) {
			field.set(null, null);
			picasso.shutdown();
			// Runs what shutdown posted, such as the receiver's unregistration.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Each test's application makes its own Volley queue: cancel and stop this one, so that no
	 * reply still on its way reaches the main looper while the next test starts.
	 */
	@After
	public void stopRequests() {
		RequestQueue queue = RequestManager.getRequestQueue();
		// A filter that accepts every request cancels all of them, tagged or not, so no response
		// listener runs afterwards.
		queue.cancelAll(request -> true);
		queue.stop();
	}

	/** Runs the main looper, advancing its clock, until the condition holds (20 s at most). */
	public static void waitUntil(BooleanSupplier condition) {
		// In 20 s of wall time the loop can take up to about 2000 steps, so the looper clock may
		// run some 200 s ahead; app timers finish quickly that way.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("condition not reached in time");
			// Advancing the clock fires due postDelayed tasks, so timers such as TimeRounder's
			// ticks make progress.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				// The real sleep gives network and image threads time to post their results.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the activity to start another one and returns that intent. */
	public static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		// The array carries the intent out of the lambda, which may only capture effectively final
		// locals; getNextStartedActivity consumes the intent, so it is kept as soon as it is read.
		waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Starts the activity that the intent names, as the system would. */
	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		// setup runs the create-to-resume sequence and makes the window visible.
		return controller.setup().get();
	}

	/**
	 * setText sends no key events: TextWatchers run, but key listeners do not.
	 */
	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		// Searching from the decor view finds views anywhere in the window.
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * Taps the view a second after the last action, so the app's fast-tap guards let it through
	 * (robolectric.properties instruments ClickControlTools, so it reads the looper's clock).
	 */
	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		view.performClick();
		// Runs what the click posted before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The user leaves the screen and comes back to it, e.g. from another app or a dark screen. */
	public static void pauseAndResume(Activity activity) {
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		// Only onPause and onResume run; onStop and onStart are not called.
		instrumentation.callActivityOnPause(activity);
		instrumentation.callActivityOnResume(activity);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** An image that Picasso loads from the app's own resources, as it would a URL. */
	public static final String PHOTO = "android.resource://com.sytevex.android.user/" + R.drawable.ads_check;

	/** An item as the backend's JSON gives it: the named fields set, every other text field empty. */
	public static <T> T item(Class<T> type, String... namesAndValues) throws ReflectiveOperationException {
		// Needs a no-argument constructor, which the entity classes have by default.
		T item = type.getDeclaredConstructor().newInstance();
		for (Field field : type.getDeclaredFields())
			if (field.getType() == String.class) {
				field.setAccessible(true);
				field.set(item, "");
			}
		// Names and values alternate, as in item(type, "name", "x"). An odd count throws
		// ArrayIndexOutOfBoundsException, and an unknown name throws NoSuchFieldException.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			Field field = type.getDeclaredField(namesAndValues[i]);
			field.setAccessible(true);
			field.set(item, namesAndValues[i + 1]);
		}
		return item;
	}

	/** The row that a list binds to item 0 and then, scrolled on, recycles for item 1. */
	public static View recycledRow(Adapter adapter) {
		// Passing item 0's row as convertView for item 1 shows whether the adapter rebinds every
		// field on reuse; the null parent means the adapter must not need one.
		return adapter.getView(1, adapter.getView(0, null, null), null);
	}

	/** The drawable resource that the image view shows: PHOTO's once Picasso has loaded it, -1 if transformed. */
	public static int shown(View root, int id) {
		// getCreatedFromResId gives -1 for a drawable not built from a resource, such as a
		// transformed bitmap.
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Waits until the view shows that drawable, then half a second more for any other load to land. */
	public static void waitShown(View root, int id, int drawable) {
		waitUntil(() -> shown(root, id) == drawable);
		// The second wait depends on the wall clock alone, so the looper keeps running for half a
		// second and a late load shows before the test reads the view.
		long end = System.currentTimeMillis() + 500;
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	/** Logs in through LoginActivity with the code the stand-in sent, as a user would. */
	public static void logIn(String phone) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.loginactivity_mobile_edit, phone);
		click(login, R.id.loginactivity_getICNumber_button);
		waitUntil(() -> BackendStandIn.lastCode(phone) != null);
		type(login, R.id.loginactivity_icnumber_edit, BackendStandIn.lastCode(phone));
		click(login, R.id.loginactivity_login_button);
		// Login counts as done once the activity finishes.
		waitUntil(login::isFinishing);
	}

	/** Writes the text on the feedback screen that the activity opened, sends it and waits for it to close. */
	public static void sendSuggestion(Activity opener, String text) {
		// The opener's next started intent must be the feedback screen, since nextStarted consumes
		// it.
		SuggestActivity suggest = launch(SuggestActivity.class, nextStarted(opener));
		type(suggest, R.id.suggestactivity_message, text);
		click(suggest, R.id.suggestactivity_send_button);
		// Sending counts as done once the feedback screen finishes.
		waitUntil(suggest::isFinishing);
	}
}
