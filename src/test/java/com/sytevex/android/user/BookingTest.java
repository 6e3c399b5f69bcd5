package com.sytevex.android.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageButton;

import backend.BackendStandIn;

import kankan.wheel.widget.WheelView;

import com.sytevex.android.user.activity.ManagerDetailActivity;
import com.sytevex.android.user.activity.OrderDetailActivity;
import com.sytevex.android.user.activity.OrderSuccessActivity;
import com.sytevex.android.user.activity.SendOrderActivity;
import com.sytevex.android.user.activity.SendOrderActivity2;
import com.sytevex.android.user.activity.WaittingActivity;
import com.sytevex.android.user.dialog.DateChoiseDialog;

import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Booking a table at 张经理 (seed manager 2003, restaurant 303) and waiting for him to accept. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest extends AppTestCase {

	/**
	 * Holds the default zone as it was before the test. It is captured before any test changes it,
	 * so restoring it also undoes the zones set inside individual tests.
	 */
	private TimeZone zone;

	/**
	 * OrderTools reads the wall clock: book at a local midday, so that the slots the order steps
	 * through are the same on every run.
	 */
	@Before
	public void midday() {
		zone = TimeZone.getDefault();
		// The offset is 12 minus the current UTC hour. At 20:15 UTC it is -8, so the local time is
		// 12:15. UTC hours 0 to 23 give offsets from +12 to -11, which ZoneOffset accepts. Minutes
		// are not shifted, so the local time falls anywhere from 12:00 to 12:59.
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
	}

	@After
	public void restoreZone() {
		// Without this, later tests in the same JVM would run under a shifted zone.
		TimeZone.setDefault(zone);
	}

	/** Logs in, opens the manager's detail as the list does, and taps its book button. */
	private static SendOrderActivity2 openForm(String phone) {
		// The form is launched from the exact intent the detail's book button started. Its extras
		// are therefore those the app itself puts there.
		return launch(SendOrderActivity2.class, formIntent(phone));
	}

	/**
	 * Returns the intent without launching it, so a caller can launch either form class with the
	 * same extras.
	 */
	private static Intent formIntent(String phone) {
		logIn(phone);
		ManagerDetailActivity detail = launch(ManagerDetailActivity.class,
				new Intent().putExtra("userid", "2003").putExtra("res_id", "303"));
		waitUntil(() -> text(detail, R.id.managerdetailactivity_name_text).equals("张经理"));
		click(detail, R.id.managerdetailactivity_control_button);
		return nextStarted(detail);
	}

	private static String sentType(Activity form) {
		click(form, R.id.sendneworder_control_button);
		return BackendStandIn.order(nextStarted(form).getStringExtra("orderid")).get("type");
	}

	@Test
	public void anOrderReachesTheStandInAndOpensSuccessOnceTheManagerAccepts() throws Exception {
		SendOrderActivity2 form = openForm("13700100001");
		click(form, R.id.item1_right_button); // 5 人
		click(form, R.id.item2_right_button); // 明天
		click(form, R.id.item3_left_button); // 半小时前的时段
		click(form, R.id.item4_right_button); // 我订大厅
		type(form, R.id.sendneworder_tips_edit, "靠窗");
		assertEquals("明天", text(form, R.id.item2_message1));
		// Rebuilds the chosen slot from the date label and the time label. The text is parsed in
		// the shifted default zone and divided by 1000 to get epoch seconds. The order's book_time
		// must match this, so the app must read the labels in the same zone.
		long bookTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text(form, R.id.item2_message2)
				+ " " + text(form, R.id.item3_message1)).getTime() / 1000;
		click(form, R.id.sendneworder_control_button);

		Intent waiting = nextStarted(form);
		String id = waiting.getStringExtra("orderid");
		Map<String, String> order = BackendStandIn.order(id);
		assertEquals("5", order.get("num"));
		assertEquals(String.valueOf(bookTime), order.get("book_time"));
		assertEquals("0", order.get("type"));
		assertEquals("靠窗", order.get("remarks"));
		assertEquals("2003", order.get("own_userid"));

		WaittingActivity wait = launch(WaittingActivity.class, waiting);
		// 经理在几次轮询之后才接单
		long later = SystemClock.uptimeMillis() + 12000;
		// later is 12000 ms of uptime past this moment. The wait holds the order open until that
		// much uptime has passed.
		waitUntil(() -> SystemClock.uptimeMillis() >= later);
		// Status "3" is set only after that delay, so the waiting screen is still running when the
		// status changes. Its next start must then be the success screen.
		BackendStandIn.managerSetsOrderStatus(id, "3", "");
		Intent success = nextStarted(wait);
		assertEquals(OrderSuccessActivity.class.getName(), success.getComponent().getClassName());

		OrderSuccessActivity accepted = launch(OrderSuccessActivity.class, success);
		assertEquals("张经理已接单\n正在为您安排", text(accepted, R.id.ordersuccessactivity_message_text));
		click(accepted, R.id.ordersuccessactivity_control_button);
		Intent detail = nextStarted(accepted);
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen must open the same order the booking created.
		assertEquals(id, detail.getStringExtra("orderid"));
	}

	@Test
	public void theFormOpensAtHalfPastElevenWithTheDaysLastSlot() {
		ZonedDateTime utc = ZonedDateTime.now(ZoneOffset.UTC);
		// Finds the offset in minutes that makes local time 23:30, folded into the range -720 to
		// 719 by floorMod(x + 720, 1440) - 720. At UTC 10:00: 1410 - 600 = 810, then 810 + 720 =
		// 1530, 1530 mod 1440 = 90, and 90 - 720 = -630. That gives UTC-10:30, and local time is
		// 23:30 of the previous day.
		int minutes = Math.floorMod(23 * 60 + 30 - utc.getHour() * 60 - utc.getMinute() + 720, 1440) - 720;
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(minutes * 60)));
		SendOrderActivity2 form = openForm("13700100003");
		assertEquals("今天", text(form, R.id.item2_message1));
		assertEquals("23:30", text(form, R.id.item3_message1));
		tapTimeArrow(form);
		assertEquals("23:30", text(form, R.id.item3_message1));
		// Back to today from tomorrow, the time arrow is off again on the day's last slot.
		click(form, R.id.item2_right_button);
		// Going to tomorrow and back must reset the arrow's disabled state for today's last slot.
		click(form, R.id.item2_left_button);
		tapTimeArrow(form);
		assertEquals("23:30", text(form, R.id.item3_message1));
	}

	/** The date and time dialog, opened at 12:37: OK reports the minute it shows, the back key nothing. */
	@Test
	public void theDateDialogReportsTheMinuteItShowsAndNothingOnBack() {
		ZonedDateTime utc = ZonedDateTime.now(ZoneOffset.UTC);
		// The offset in minutes that makes local time 12:37. At UTC 04:50 it is 8 * 60 + 37 - 50 =
		// 467, which is UTC+7:47. Over all hours and minutes the value stays between -682 and 757,
		// well inside ZoneOffset's range.
		int minutes = (12 - utc.getHour()) * 60 + 37 - utc.getMinute();
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(minutes * 60)));
		// A one-element array lets the listener lambda record the chosen string while staying
		// effectively final.
		String[] date = new String[1];
		DateChoiseDialog dialog = new DateChoiseDialog(Robolectric.buildActivity(Activity.class).setup().get(),
				(modo, chosen, position) -> date[0] = chosen);
		dialog.show();
		((WheelView) dialog.findViewById(R.id.day)).setCurrentItem(1); // 明天
		dialog.findViewById(R.id.datechoisedialog_ok_button).performClick();
		// The last two characters of the reported string must equal the text the minute wheel
		// shows.
		assertEquals(text(dialog.findViewById(R.id.mins), R.id.text), date[0].substring(date[0].length() - 2));

		dialog.show();
		dialog.onBackPressed();
		// The back key reaches the listener with an empty string rather than leaving the earlier
		// choice in place.
		assertEquals("", date[0]);
	}

	/**
	 * Checks that 时间 ▶ shows as off, then taps it as a finger does: a touch down and up clicks
	 * only a clickable view.
	 */
	private static void tapTimeArrow(SendOrderActivity2 form) {
		ImageButton arrow = form.findViewById(R.id.item3_right_button);
		// The disabled look is checked through the resource the drawable was built from.
		assertEquals(R.drawable.arrow_r_no, shadowOf(arrow.getDrawable()).getCreatedFromResId());
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, form a tap. Only a view that is
		// clickable turns this into a click.
		arrow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		arrow.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		// Runs any click work the tap posted, so the caller's next assertion sees its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theRoomChoiceOutlastsAPauseOnBothForms() {
		// One intent serves both forms. The second form is launched from a copy with only its
		// class changed.
		Intent intent = formIntent("13700100004");
		SendOrderActivity2 form = launch(SendOrderActivity2.class, intent);
		click(form, R.id.item4_right_button); // 我订大厅
		// The room choice must survive onPause and onResume, both on screen and in what is sent.
		pauseAndResume(form);
		assertEquals("我订大厅", text(form, R.id.item4_message1));
		assertEquals("0", sentType(form));

		SendOrderActivity first = launch(SendOrderActivity.class, new Intent(intent).setClass(form, SendOrderActivity.class));
		click(first, R.id.sendneworder_roombutton); // 包间
		pauseAndResume(first);
		click(first, R.id.sendneworder_item1_parent);
		// Confirming the people dialog without changing its wheel gives 1 person.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick(); // 1 人
		click(first, R.id.sendneworder_item3_parent);
		Dialog date = ShadowDialog.getLatestDialog();
		((WheelView) date.findViewById(R.id.hour)).setCurrentItem(14); // 今天 14:00
		date.findViewById(R.id.datechoisedialog_ok_button).performClick();
		assertEquals("1", sentType(first));
	}

	@Test
	public void cancelWhileWaitingLeavesTheOrderCancelled() {
		SendOrderActivity2 form = openForm("13700100002");
		// The form is sent with its default fields. Only the cancel path matters in this test.
		click(form, R.id.sendneworder_control_button);
		Intent waiting = nextStarted(form);

		WaittingActivity wait = launch(WaittingActivity.class, waiting);
		click(wait, R.id.waittingactivity_control_button); // 取消
		waitUntil(wait::isFinishing);
		assertEquals("1", BackendStandIn.order(waiting.getStringExtra("orderid")).get("status"));
	}
}
