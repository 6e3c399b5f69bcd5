/*
 * Posts a single Runnable to a main-looper Handler, and each tick reposts it, so one instance
 * never has more than one tick pending. A request status shared between the tick and
 * setRequestStatus decides whether each tick reaches the listener. The seconds constructor is for
 * open-ended timers, while the millisecond one adds a tick limit.
 */
package com.sytevex.android.user.tools;

import android.os.Handler;
import android.os.Looper;

import com.sytevex.android.user.interfaces.RounderEvent;

/**
 * A repeating timer whose ticks run on the main thread (a Handler on the main Looper), so the
 * listener may touch views.
 * <p>
 * Constructors:
 * <ul>
 * <li>{@code TimeRounder(delaySeconds, periodSeconds, listener)}: the first tick comes
 * delaySeconds after start(), then one every periodSeconds, with no limit on the number of ticks.
 * LoginActivity (1, 1): the 60 one-second ticks of the "resend the code" countdown.
 * WaittingActivity (1, 5): polls the order status every 5 seconds. AdsViewForListView (5, 1):
 * turns the banner every second. ManagerDetailActivity (3, 2): turns the photos every 2 seconds.</li>
 * <li>{@code TimeRounder(maxTicks, delayMillis, periodMillis, listener)}: the same in
 * milliseconds, and the rounder stops by itself after maxTicks ticks (counted from the last
 * start(), skipped ticks included). WaittingActivity (100002, 10, 1): drives the fake progress
 * bar, one step every millisecond. WorkMainActivity (100002, 600, 10): waits for the first
 * location fix, checking every 10 ms after 600 ms.</li>
 * </ul>
 * Request status (setRequestStatus), read on each tick; it starts as 1:
 * <ul>
 * <li>1 (ready): the tick calls listener.rounderWorking().</li>
 * <li>0 (a request is out): the tick is skipped.</li>
 * <li>2 (failed): the status is set to 0, then listener.rounderError(message) is called. From
 * then on ticks are skipped until the caller sets a status again.</li>
 * </ul>
 * start() cancels any pending tick and schedules afresh (so it restarts after stop() and may be
 * called twice); it does not change the status. stop() removes pending ticks; it is safe when not
 * running and when called repeatedly, and a stop() from inside a tick prevents further ticks.
 */
public class TimeRounder {

	/**
	 * Bound to the main Looper whichever thread builds the instance.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final RounderEvent listener;

	/**
	 * 首次延时与间隔（毫秒）
	 */
	private final long delayMillis;
	private final long periodMillis;

	/**
	 * 最多次数，0为不限
	 */
	private final int maxTicks;

	/**
	 * Counts ticks since the last start(), including skipped ones; it is only compared with
	 * maxTicks.
	 */
	private int ticks = 0;

	/**
	 * 1:ready 0:working 2:error
	 */
	private int requestStatus = 1;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// The count rises before the check, so with maxTicks 3, ticks 1 and 2 repost and tick
			// 3 does not: exactly three ticks run.
			ticks++;
			// The next tick is posted before the listener runs, so a stop() inside the listener
			// removes it.
			if (maxTicks == 0 || ticks < maxTicks) {
				handler.postDelayed(this, periodMillis);
			}
			if (requestStatus == 1) {
				listener.rounderWorking();
			} else if (requestStatus == 2) {
				// The status is reset before the callback, so a listener that sets 1 inside
				// rounderError resumes on the next tick and is not overwritten.
				requestStatus = 0;
				listener.rounderError("请求失败");
			}
		}
	};

	public TimeRounder(int delaySeconds, int periodSeconds, RounderEvent listener) {
		this.maxTicks = 0;
		// Multiplying by 1000L does the math in long: 3 seconds becomes 3000 ms with no int
		// overflow.
		this.delayMillis = delaySeconds * 1000L;
		this.periodMillis = periodSeconds * 1000L;
		this.listener = listener;
	}

	public TimeRounder(int maxTicks, int delayMillis, int periodMillis, RounderEvent listener) {
		// maxTicks 0 here also means no limit, as in the seconds constructor.
		this.maxTicks = maxTicks;
		this.delayMillis = delayMillis;
		this.periodMillis = periodMillis;
		this.listener = listener;
	}

	public void start() {
		handler.removeCallbacks(tick);
		// Resetting the count makes maxTicks count from this start.
		ticks = 0;
		handler.postDelayed(tick, delayMillis);
	}

	public void stop() {
		handler.removeCallbacks(tick);
	}

	public void setRequestStatus(int status) {
		// Any int is stored; values other than 1 and 2 act like 0 and skip ticks.
		this.requestStatus = status;
	}
}
