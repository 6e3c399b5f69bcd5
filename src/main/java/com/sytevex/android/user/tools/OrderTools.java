/*
 * Keeps the state of a booking picker with five lists: party sizes, day labels with matching
 * yyyy-MM-dd dates, half-hour time slots, and two seating choices. The constructor fills all the
 * lists from the current clock, so today's earliest bookable slot becomes the starting time.
 * Callers step one list up or down with add or minus, passing a DATA_ constant. Each step moves
 * one index and reports the new entry to the OrderChooseListener, and getBaseData reads the five
 * current picks together. MIN_MIN and MAX_MIN are static, so every instance shares the values
 * computed last.
 */
package com.sytevex.android.user.tools;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderTools {
	/**
	 * Selectors passed to add and minus to choose which list and index move.
	 */
	public static final int DATA_PEOPEL = 1;
	public static final int DATA_DAY = 2;
	public static final int DATA_TIME = 3;
	public static final int DATA_POSITION = 4;

	/**
	 * Party sizes run from "1" to MAX_PEOPLE, and the list is built only in init, so a later
	 * change affects only new instances.
	 */
	public static int MAX_PEOPLE = 20;
	public static int MAX_DAY = 100;

	// 这个时间表 设置的是可显示的 时间 ：例如 MIN_MIN 到 MAX_MIN 这个时间段
	// MAX_MIN 取时间表的长度
	public static int MIN_MIN = 0;
	public static int MAX_MIN = 0;

	/**
	 * 当天能选择的最小接单时间 用于当天的时间选择
	 */
	public static int TODAY_MIN_MIN = 0;
	/**
	 * 当天能选择的最大接单时间 用于当天的时间选择
	 */
	public static int TODAY_MAX_MIN = 0;

	private OrderChooseListener listener = null;

	private List<String> peopels = null;
	private List<String> dates = null;
	private List<String> hours = null;

	private List<String> positions = null;

	// 时间器
	private Calendar calendar = null;

	private List<String> dayFormate = null;

	// 标记 人 ，天 ，时
	private int sign_people = 3;
	/**
	 * With sign_people above, these are the current indexes into the lists: people starts at index
	 * 3, which is the entry "4", and the others start at 0.
	 */
	private int sign_day = 0;
	private int sign_time = 0;
	private int sign_position = 0;
	// 仅标记今天
	private boolean isToday = true;

	public OrderTools(OrderChooseListener listener) {
		this.listener = listener;
		init();
	}

	@SuppressLint("SimpleDateFormat")
	private void init() {
		// getNowTime must run first, because getDayList clones calendar, which stays null until
		// then.
		getNowTime();
		getDayList();
		if (peopels == null) {
			peopels = new ArrayList<String>();
		}
		for (int i = 1; i <= MAX_PEOPLE; i++) {
			peopels.add(i + "");
		}
		if (positions == null) {
			positions = new ArrayList<String>();
		}
		// 内部占位 用来标示 选择的位置
		positions.add("我订包间");
		positions.add("我订大厅");
		isToday = true;
	}

	@SuppressLint("SimpleDateFormat")
	public void getNowTime() {
		// 获取现在的时间
		calendar = Calendar.getInstance(Locale.getDefault());// 获取默认时区
		getEffectiveTiem();
	}

	public Map<String, String> getBaseData() {
		Map<String, String> map = new HashMap<String, String>();
		// Each index must lie inside its list, or get throws IndexOutOfBoundsException;
		// "dayFormate" holds the yyyy-MM-dd form of the chosen day.
		map.put("people", peopels.get(sign_people));
		map.put("day", dates.get(sign_day));
		map.put("dayFormate", dayFormate.get(sign_day));
		map.put("time", hours.get(sign_time));
		map.put("position", positions.get(sign_position));
		return map;
	}

	@SuppressLint("SimpleDateFormat")
	public void getDayList() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat simpleDateFormatSign = new SimpleDateFormat("EEE");

		if (dates == null) {
			dates = new ArrayList<String>();
		}

		if (dayFormate == null) {
			dayFormate = new ArrayList<String>();
		}

		// Index i is i days after now. Indexes 0 to 2 get fixed labels and the rest get the short
		// weekday name in the default locale, while dayFormate holds the date, so both lists share
		// indexes. Entries are appended rather than cleared.
		for (int i = 0; i < MAX_DAY; i++) {
			Calendar subCalendar = (Calendar) calendar.clone();
			subCalendar.add(Calendar.DAY_OF_YEAR, i);
			String day = simpleDateFormat.format(subCalendar.getTime());
			dayFormate.add(day);
			if (i == 0) {
				dates.add("今天");
			} else if (i == 1) {
				dates.add("明天");

			} else if (i == 2) {
				dates.add("后天");

			} else {
				dates.add(simpleDateFormatSign.format(subCalendar.getTime()));
			}
		}
	}

	/**
	 * 生成全天的时间表 并根据现在的时间算出最早可选的时间
	 * */

	private void getEffectiveTiem() {
		if (hours == null) {
			hours = new ArrayList<String>();
		}
		hours.clear();
		// 拿取全部时间
		for (int i = 0; i < 24; i++) {
			// A leading zero keeps every entry in the form "HH:mm", which matches the two-digit
			// hour from the "HH" format. The table has 48 entries, and index 2h is h:00.
			if (i < 10) {
				hours.add("0" + i + ":00");
				hours.add("0" + i + ":30");
			} else {
				hours.add(i + ":00");
				hours.add(i + ":30");
			}
		}

		// 时间表最大位数
		MAX_MIN = hours.size();

		// 现在的小时

		Calendar subCalendar = (Calendar) calendar.clone();
		SimpleDateFormat simpleDateFormator = new SimpleDateFormat("HH");
		String hour = simpleDateFormator.format(subCalendar.getTime());

		SimpleDateFormat simpleDateFormatMin = new SimpleDateFormat("mm");
		String min = simpleDateFormatMin.format(subCalendar.getTime());
		// The first match is the h:00 slot at index 2h, so MIN_MIN starts at h:30. The steps below
		// add two slots for minutes above 30, one for 1 to 30 and none for 0. At 14:10, 29
		// ("14:30") becomes 30 ("15:00"); at 14:45 it becomes 31 ("15:30"); at 14:00 it stays at
		// "14:30".
		for (int i = 0; i < hours.size(); i++) {
			if (hours.get(i).startsWith(hour)) {
				// 如果小时等于现在小时
				MIN_MIN = i + 1;
				break;
			}
		}
		// 时间+30 分钟
		if (Integer.parseInt(min) + 30 > 60) {
			MIN_MIN += 2;
		} else if (Integer.parseInt(min) + 30 > 30) {
			MIN_MIN++;
		}
		// From 23:01 the steps above pass the day's last slot, "23:30": stop there.
		MIN_MIN = Math.min(MIN_MIN, MAX_MIN - 1);

		// Each rebuild of the table resets the time selection to the earliest slot.
		sign_time = MIN_MIN;
	}

	public String getFormateDay(int position) {
		return dayFormate.get(position);
	}

	/**
	 * 拿取当前时间合法的，可以订餐的时间
	 * */
	public String getTodayBaseTime() {
		// Rebuilds from the stored calendar, which only getNowTime refreshes, and resets sign_time
		// as well.
		getEffectiveTiem();
		return hours.get(MIN_MIN);
	}

	public void add(int which) {
		// Indexes are not bounded here: the caller must stop at the first and last entry, or the
		// list get throws.
		switch (which) {
		case DATA_PEOPEL:
			sign_people += 1;
			listener.getOrderChoolseData(DATA_PEOPEL, sign_people,
					peopels.get(sign_people), isToday);
			break;
		case DATA_DAY:
			sign_day += 1;
			// The day index is 0 again here only if it was -1; isChooseToday fires before the data
			// callback.
			if (sign_day == 0) {
				isToday = true;
				listener.isChooseToday();
			} else {
				isToday = false;
			}
			listener.getOrderChoolseData(DATA_DAY, sign_day, dates.get(sign_day),
					isToday);
			break;
		case DATA_TIME:
			// 是今天就从当前时间加起
			if (isToday) {
				// Both branches step the slot forward by one.
				sign_time += 1;
				listener.getOrderChoolseData(DATA_TIME, sign_time,
						hours.get(sign_time), isToday);
			} else {
				sign_time += 1;
				listener.getOrderChoolseData(DATA_TIME, sign_time,
						hours.get(sign_time), isToday);
			}
			break;
		case DATA_POSITION:
			sign_position += 1;
			listener.getOrderChoolseData(DATA_POSITION, sign_position,
					positions.get(sign_position), isToday);
			break;
		}
	}

	public void minus(int which) {
		switch (which) {
		case DATA_PEOPEL:
			sign_people -= 1;
			listener.getOrderChoolseData(DATA_PEOPEL, sign_people,
					peopels.get(sign_people), isToday);
			break;

		case DATA_DAY:
			sign_day -= 1;
			if (sign_day == 0) {
				isToday = true;
				listener.isChooseToday();
			} else {
				isToday = false;
			}
			listener.getOrderChoolseData(DATA_DAY, sign_day, dates.get(sign_day),
					isToday);
			break;
		case DATA_TIME:
			// The day index decides isToday, so each time change reports whether today is still
			// chosen.
			sign_time -= 1;
			if (sign_day == 0) {
				isToday = true;
			} else {
				isToday = false;
			}
			listener.getOrderChoolseData(DATA_TIME, sign_time,
					hours.get(sign_time), isToday);

			break;
		case DATA_POSITION:
			sign_position -= 1;
			listener.getOrderChoolseData(DATA_POSITION, sign_position,
					positions.get(sign_position), isToday);
			break;
		}
	}

	/**
	 * getOrderChoolseData receives the DATA_ constant, the new index, the text at that index and
	 * whether today is chosen.
	 */
	public static interface OrderChooseListener {
		void getOrderChoolseData(int type, int which, String text,
				boolean isToday);

		void isChooseToday();
	}
}
