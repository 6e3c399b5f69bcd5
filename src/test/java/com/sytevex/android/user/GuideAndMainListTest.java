/*
 * Checks the screens a user sees first: the swipeable guide, the main restaurant list with its
 * paging and distance order, the self-turning banner and its web page, and the left menu when
 * logged out. The device position comes from system properties that one test sets and @After
 * clears. The tests use two waits: waitUntil, and idleUntil, which only runs due main-looper work
 * against a wall-clock deadline. Adapters and the banner view are also built directly to check
 * recycled rows and bad ad data.
 */
package com.sytevex.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sytevex.android.user.activity.FirstHelpActivity;
import com.sytevex.android.user.activity.LoginActivity;
import com.sytevex.android.user.activity.WebViewActivity;
import com.sytevex.android.user.activity.WorkMainActivity;
import com.sytevex.android.user.adapter.MainPageAdapter;
import com.sytevex.android.user.dialog.MyProgressDialog;
import com.sytevex.android.user.entity.RLData_ListEntity;
import com.sytevex.android.user.network.ConfigNetwork;
import com.sytevex.android.user.shared.SharedPreferenceTools;
import com.sytevex.android.user.view.AdsViewForListView;
import com.sytevex.android.user.view.AdsViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.taptwo.android.widget.ViewFlow;

/** The first-run guide, the main list near the device, its banner and the left menu. */
@RunWith(RobolectricTestRunner.class)
public class GuideAndMainListTest extends AppTestCase {

	private final Context app = RuntimeEnvironment.getApplication();

	@After
	public void noFix() {
		System.clearProperty("stub.location.lat");
		System.clearProperty("stub.location.lng");
	}

	private WorkMainActivity mainList() {
		return launch(WorkMainActivity.class, new Intent(app, WorkMainActivity.class));
	}

	private static void assertStarts(Class<? extends Activity> expected, Intent intent) {
		// Compares class names because the started intent names its target component, not a Class
		// object.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
	}

	/** A finger moving from right to left across the view. */
	private static void swipeLeft(View view) {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		// The finger goes down at 90% of the width, moves to 50% after 50 ms, and lifts at 10%
		// after 100 ms, all at mid height. This is a right-to-left swipe long enough to turn one
		// page.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() * 0.9f, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, view.getWidth() * 0.5f, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, view.getWidth() * 0.1f, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs what is due on the main looper without moving its clock, until the condition holds. */
	private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// The deadline is real time, 20 s. The looper's clock is never advanced, so only work that
		// is already due runs.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("condition not reached in time");
			shadowOf(Looper.getMainLooper()).idle();
			// The short real sleep gives background threads time to post their results to the main
			// looper.
			Thread.sleep(10);
		}
	}

	private static RLData_ListEntity row(ListView list, int position) {
		return (RLData_ListEntity) list.getItemAtPosition(position);
	}

	/** Stops a scroll with the list's last row on screen, as a finger does. */
	private static void scrollToBottom(ListView list) {
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// setSelection alone does not report an end of scroll. The listener is called directly
		// with SCROLL_STATE_IDLE, as the end of a real fling would report it.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void theGuideOpensTheMainListFromItsLastPage() {
		FirstHelpActivity guide = launch(FirstHelpActivity.class, new Intent(app, FirstHelpActivity.class));
		ViewFlow flow = (ViewFlow) guide.findViewById(R.id.viewflow);
		flow.getSelectedView().performClick(); // only the last page leads on
		assertNull(shadowOf(guide).getNextStartedActivity());

		// Starting on the first page, HELP_IMAGE.length - 1 swipes reach the last. Four images
		// need three swipes.
		for (int i = 1; i < FirstHelpActivity.HELP_IMAGE.length; i++) swipeLeft(flow);
		flow.getSelectedView().performClick();
		assertStarts(WorkMainActivity.class, nextStarted(guide));
		// The guide finishes itself once it has started the main list.
		assertTrue(guide.isFinishing());
	}

	@Test
	public void theMainListShowsTheNearestFirstAfterAFixAndTheNextPageAtTheBottom() throws Exception {
		// The device stands at 粤海酒家 (seed restaurant 304), 4 km from the stored default position.
		System.setProperty("stub.location.lat", "39.912030");
		System.setProperty("stub.location.lng", "116.452753");
		WorkMainActivity main = mainList();
		// The latest dialog is read right after launch, while the list is still loading.
		Dialog progress = ShadowDialog.getLatestDialog(); // shown while loading
		assertTrue(progress instanceof MyProgressDialog);
		ListView list = (ListView) main.findViewById(R.id.workmainactivity_baselistview);
		// page 1 at the stored position comes first; then the fix's page 1 replaces it
		idleUntil(() -> list.getCount() > 0);
		waitUntil(() -> "0.00".equals(row(list, 0).get_distance()));
		assertFalse(progress.isShowing());
		// Ten rows make the first page. The next page brings the total to 13.
		assertEquals(10, list.getCount());
		assertEquals("粤海酒家", ((TextView) list.getChildAt(0).findViewById(R.id.mainpage_resname_text)).getText().toString());

		scrollToBottom(list);
		waitUntil(() -> list.getCount() == 13);
		// Each row's distance must be no smaller than the row above, across both pages.
		for (int i = 1; i < list.getCount(); i++)
			assertTrue(Double.parseDouble(row(list, i - 1).get_distance()) <= Double.parseDouble(row(list, i).get_distance()));

		scrollToBottom(list);
		// A scroll to the bottom with no further page shows this toast instead of loading.
		assertEquals("到底了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aBannerTapOpensTheWebPageOfItsNotification() {
		ConfigNetwork.getInfoNotificationList();
		// The main list builds its banner from the stored ads string. The string is fetched and
		// stored before the list is launched.
		waitUntil(() -> !SharedPreferenceTools.getAdsAndFunctions().equals(""));
		WorkMainActivity main = mainList();
		AdsViewPager pager = (AdsViewPager) main.findViewById(R.id.headviewpager);
		waitUntil(() -> pager.getCurrentItem() == 1); // the banner turns by itself
		// The pager lays pages one width apart, so the child whose left edge equals the width is
		// page 1.
		for (int i = 0; i < pager.getChildCount(); i++) // the view of page 1: pages lie one width apart
			if (pager.getChildAt(i).getLeft() == pager.getWidth()) pager.getChildAt(i).performClick();

		Intent page = nextStarted(main);
		assertStarts(WebViewActivity.class, page);
		WebViewActivity web = launch(WebViewActivity.class, page);
		assertEquals("新店开业", ((TextView) web.findViewById(R.id.webviewactivity_title_message_text)).getText().toString());
		assertEquals("https://www.example.com/promo/new-restaurants.html",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		click(web, R.id.webviewactivity_title_back_button);
		// Back from the web page starts the main list again rather than only finishing.
		assertStarts(WorkMainActivity.class, nextStarted(web));
	}

	@Test
	public void theMenuWhenLoggedOutOpensLogin() {
		WorkMainActivity main = mainList();
		click(main, R.id.workmainactivity_left_imagebutton);
		assertStarts(LoginActivity.class, nextStarted(main));

		// With no session, a menu entry also leads to login instead of the orders screen.
		click(main, R.id.item1_parent); // 我的订单
		assertStarts(LoginActivity.class, nextStarted(main));
	}

	@Test
	public void aRecycledMainListRowKeepsNothingOfTheRestaurantBefore() throws Exception {
		RLData_ListEntity full = item(RLData_ListEntity.class, "_user_score", "5", "_distance", "0.8",
				"avatar", PHOTO, "res_filename", PHOTO);
		// Position 0 has every field and images set; position 1 has none.
		MainPageAdapter adapter = new MainPageAdapter(app, Arrays.asList(full, item(RLData_ListEntity.class)));
		// row is the view recycledRow gives for this adapter. other is a fresh view for the full
		// item, used to tell when that item's image loads have finished.
		View row = recycledRow(adapter), other = adapter.getView(0, null, null);
		waitShown(other, R.id.mainpage_resface_iamge, R.drawable.ads_check); // both images have loaded
		waitShown(other, R.id.mainpage_peopelicon_iamge, -1);

		// Once the full item's images have loaded, the empty row must still show defaults. No
		// rating, distance or image of the earlier item may have reached it.
		assertEquals(0, ((RatingBar) row.findViewById(R.id.mainpage_score_ratingbar)).getRating(), 0);
		assertEquals("", text(row, R.id.mainpage_resDistance_text));
		assertEquals(R.drawable.user_manager, shown(row, R.id.mainpage_peopelicon_iamge));
		assertEquals(R.drawable.hall_default, shown(row, R.id.mainpage_resface_iamge));
	}

	@Test
	public void theBannerTakesNewEmptyOrBrokenAdsAndPlainImages() {
		Activity screen = Robolectric.setupActivity(Activity.class);
		ListView list = new ListView(screen);
		list.setAdapter(new ArrayAdapter<String>(screen, 0));
		AdsViewForListView ads = new AdsViewForListView(screen); // as the main list builds it
		ads.init(list);
		screen.setContentView(list);
		String ad = "{\"type\":\"1\",\"icon_filename\":\"\",\"detail_url\":\"https://www.example.com/a.html\",\"title\":\"a\"}";
		// Two ads, then three: the group must end with one child per ad of the latest data, not
		// the sum of both.
		ads.setData("{\"data\":[" + ad + "," + ad + "]}");
		ads.setData("{\"data\":[" + ad + "," + ad + "," + ad + "]}");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, ((ViewGroup) screen.findViewById(R.id.group)).getChildCount());

		// An ad missing its keys, followed by an empty list, must leave the group empty and throw
		// nothing.
		ads.setData("{\"data\":[" + ad + ",{\"type\":\"1\"}]}"); // an ad lacks its keys
		ads.setData(new ArrayList<String>());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((ViewGroup) screen.findViewById(R.id.group)).getChildCount());

		// A list holding one empty string still gives the pager a page. Tapping that page must
		// start nothing.
		ads.setData(Arrays.asList(""));
		shadowOf(Looper.getMainLooper()).idle();
		((ViewGroup) screen.findViewById(R.id.headviewpager)).getChildAt(0).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
