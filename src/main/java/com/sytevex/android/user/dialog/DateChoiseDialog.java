/*
 * Lets the user pick a booking date and time from three wheels (a day within the next week, an
 * hour and a quarter-hour minute) and reports the result to a DateChoiseListener. init builds the
 * wheels in onCreate and seeds the year, day, hour and minute strings from the current time; each
 * wheel's change listener then updates its own string. show records the current time in now and
 * applies the mode set by setModo. The OK button joins the strings as "yyyy-MM-dd HH:mm" and
 * closes the dialog only if checkDateInDay accepts the result. The selection strings, now and the
 * mode flags are static, so every instance shares them.
 */
package com.sytevex.android.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sytevex.android.user.R;
import com.sytevex.android.user.interfaces.DateChoiseListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class DateChoiseDialog extends Dialog {
	/**
	 * These are static and public, so a selection outlives the dialog and can be read elsewhere;
	 * each new dialog's init overwrites them.
	 */
	public static String yearString = "";
	public static String dayString = "";
	public static String hourString = "";
	public static String minString = "";
	public static String dateString = "";
	private static String now = "";
	/**
	 * This is set through setModo; because it is static, a call on one dialog changes the mode for
	 * every instance.
	 */
	private static boolean isOnlyDate = false;
	private static boolean isOnlyHourandMin = false;
	private Button cancel_button = null;
	private Button ok_button = null;
	private Context context = null;
	private WheelView day = null;
	private WheelView hours = null;
	private WheelView mins = null;
	private DateChoiseListener listener = null;
	private boolean isCancel = false;
	private String modo = null;
	DayArrayAdapter dayAdapter;
	NumericWheelAdapter hourAdapter;
	NumericWheelAdapter minAdapter;
	ArrayWheelAdapter<String> minAdapter2;
	/**
	 * Holds the row index of whichever wheel changed last, not specifically the day wheel.
	 */
	private int selectPosition = -1;
	
	public DateChoiseDialog(Context context,DateChoiseListener listener) {
		super(context, R.style.controlDialog);
		this.context = context;
		this.listener = listener;
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_datechoise);
		init();
		computeWeigth();
		cancel_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isCancel = true;
				dismiss();
			}
		});
		ok_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This must run before dateString is built, because it may move yearString on to
				// the next year.
				checkDateForPassYear(dayString);
				dateString = yearString+"-"+dayString+" "+hourString+":"+minString;
				// On rejection the dialog stays open and a toast asks for a time at least thirty
				// minutes ahead.
				if(checkDateInDay(dateString)){
					isCancel = false;
					dismiss();
				}else{
					Toast.makeText(context, "选择时间无效，请提前30分钟以上预约", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	
	// Early-January days picked in December belong to the next year
	private void checkDateForPassYear(String dayString2) {
		// Only 01-01 to 01-06 are checked, because the day wheel reaches at most six days past
		// today. The year is derived from the clock: in month 12, a picked "01-02" sets yearString
		// to the current year plus one.
		Calendar cal=Calendar.getInstance(Locale.getDefault()); 
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM");
		String m = dateFormat.format(cal.getTime());
		if((dayString2.equals("01-01") || dayString2.equals("01-02") ||
				dayString2.equals("01-03") || dayString2.equals("01-04") ||
				dayString2.equals("01-05") || dayString2.equals("01-06")) && m.equals("12")){
			yearString = (cal.get(Calendar.YEAR)+1)+"";
		}
	}


	/**
	 * Returns false when the picked time is less than 30 minutes after now (which includes any
	 * past time) or when either string fails to parse. In date-only mode it returns true without
	 * checking. For example, with now at 10:00 on the same day, 10:15 is 15 minutes ahead and is
	 * rejected, while 10:30 is exactly 30 minutes ahead and is accepted.
	 */
	public static boolean checkDateInDay(String dateString2) {
		boolean valid = true;
		if(!isOnlyDate){
			SimpleDateFormat inputSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	        Calendar n = Calendar.getInstance();
	        Calendar c = Calendar.getInstance();
	        try {
	        	// now is written in show, so the lead time is measured from when the dialog
	        	// appeared, not from the OK click.
	        	n.setTime(inputSdf.parse(now));
	        	c.setTime(inputSdf.parse(dateString2));
				if((c.getTimeInMillis() - n.getTimeInMillis())< (30*60*1000) ){
					valid = false;
				}
			} catch (ParseException e) {
				System.out.println("checkDateInDay异常"+e);
				e.printStackTrace();
				valid = false;
			}
		}
		return valid;
	}


	/**
	 * Call this before show, which reads these flags to choose the visible wheels and modo. When
	 * both are true, onlyDate wins.
	 */
	public void setModo(boolean onlyDate,boolean hourAndMin){
		isOnlyDate = onlyDate;
		isOnlyHourandMin = hourAndMin;
	}


	private void setDefaultDate() {
		Calendar cal=Calendar.getInstance(Locale.getDefault()); 
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
		yearString = dateFormat.format(cal.getTime());
		
		
		dateFormat = new SimpleDateFormat("MM-dd");
		dayString = dateFormat.format(cal.getTime());
	
		dateFormat = new SimpleDateFormat("HH");
		hourString = dateFormat.format(cal.getTime());

		// Minutes default to the row the minute wheel shows. Year, day and hour come from the
		// current time.
		minString = minAdapter2.getItemText(mins.getCurrentItem()).toString();
	
	}

	private void init(){
		isCancel = false;
		cancel_button = (Button)findViewById(R.id.datechoisedialog_cancel_button);
		ok_button = (Button)findViewById(R.id.datechoisedialog_ok_button);
		day = (WheelView)findViewById(R.id.day);
		hours = (WheelView)findViewById(R.id.hour);
		mins = (WheelView)findViewById(R.id.mins);
		
		// "%02d" pads hours to two digits, matching the "HH" form that setDefaultDate writes into
		// hourString.
		hourAdapter = new NumericWheelAdapter(context, 0, 23, "%02d");
		hourAdapter.setItemResource(R.layout.wheel_text_left);
		hourAdapter.setItemTextResource(R.id.text);
		hours.setViewAdapter(hourAdapter);
		hours.setCyclic(true);
		// Minutes come only in quarter-hour steps, so minString is always one of these four
		// values.
		String[] strings = new String[]{"00","15",  "30", "45"};
		minAdapter2 = new ArrayWheelAdapter<String>(context, strings);
		minAdapter2.setItemResource(R.layout.wheel_text_left);
		minAdapter2.setItemTextResource(R.id.text);
		mins.setViewAdapter(minAdapter2);
		mins.setCyclic(true); 
		
		Calendar cal=Calendar.getInstance(Locale.getDefault()); 
		// Hour rows run from 0 to 23, so the row index equals the hour of day.
		hours.setCurrentItem(cal.get(Calendar.HOUR_OF_DAY));
		// Integer division rounds down to the quarter: minute 37 gives row 2, "30". The default
		// time is therefore never 30 minutes ahead, so outside date-only mode the user must move a
		// wheel before OK is accepted.
		mins.setCurrentItem(cal.get(Calendar.MINUTE) / 15);
		
		dayAdapter = new DayArrayAdapter(context, 
				cal);
		day.setViewAdapter(dayAdapter);
		// Row 0 is today.
		day.setCurrentItem(dayAdapter.getTodayPosition());
		
		// Must follow the creation of minAdapter2 and the minute wheel's row, which it reads.
		setDefaultDate();
		
		
		day.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectPosition = newValue;
				// getItemText returns dates[index], which is filled only after getItem has
				// rendered that row. The null checks keep the previous string until then.
				if(dayAdapter.getItemText(newValue) != null){
					dayString = dayAdapter.getItemText(newValue).toString();
				}
				if(dayAdapter.getYear(newValue) != null){
					yearString = dayAdapter.getYear(newValue);
				}
			}
		});
		
		hours.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectPosition = newValue;
				if(hourAdapter.getItemText(newValue) != null){
					hourString = hourAdapter.getItemText(newValue).toString();
				}
			}
		});
		
		mins.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectPosition = newValue;
				if(minAdapter2.getItemText(newValue) != null){
					minString = minAdapter2.getItemText(newValue).toString();
				}
			}
		});
		
		if(isOnlyDate){
			day.setVisibility(View.VISIBLE);
			hours.setVisibility(View.GONE);
			mins.setVisibility(View.GONE);
			modo = "isOnlyDate";
		}else if(isOnlyHourandMin){
			day.setVisibility(View.GONE);
			hours.setVisibility(View.VISIBLE);
			mins.setVisibility(View.VISIBLE);
			modo = "isOnlyHourandMin";
		}else{
			day.setVisibility(View.VISIBLE);
			hours.setVisibility(View.VISIBLE);
			mins.setVisibility(View.VISIBLE);
			modo = "default";
		}
		
	}
	
	@Override
	public void show() {
		super.show();
		
		
		// The views exist only after onCreate, which the first super.show triggers. Later shows
		// reuse the views, so now and the mode are refreshed here on every display, and a setModo
		// call made between shows takes effect.
		if(day != null && hours != null && mins != null){
			now = "";
			SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Calendar cal=Calendar.getInstance(Locale.getDefault()); 
			now = formate.format(cal.getTime());
		if(isOnlyDate){
				day.setVisibility(View.VISIBLE);
				hours.setVisibility(View.GONE);
				mins.setVisibility(View.GONE);
				modo = "isOnlyDate";
			}else if(isOnlyHourandMin){
				day.setVisibility(View.GONE);
				hours.setVisibility(View.VISIBLE);
				mins.setVisibility(View.VISIBLE);
				modo = "isOnlyHourandMin";
			}else{
				day.setVisibility(View.VISIBLE);
				hours.setVisibility(View.VISIBLE);
				mins.setVisibility(View.VISIBLE);
				modo = "default";
			}
			
		}
	}
	
	
	private void computeWeigth(){
		Window window = this.getWindow();
		window.setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		// The dialog spans the full window width, sizes its height to its content, sits at the
		// bottom and uses the shared slide animation style.
		window.setWindowAnimations(R.style.date_dialog_style);
	}
	
	// The back key and a touch outside cancel the dialog as the cancel button does.
	@Override
	public void cancel() {
		// This must be set before super.cancel, which leads to dismiss, where the flag is read.
		isCancel = true;
		super.cancel();
	}
	
	@Override
	public void dismiss() {
		if(!isCancel){
			// dateString is static and rebuilt only by the OK handler, so this path reports the
			// string that handler built.
			listener.getDate(modo,dateString,selectPosition);
		}else{
			listener.getDate(modo,"",-1);
		}
		super.dismiss();
	}
	
	 
	/**
	 * Adapter for the day wheel; the first item is today.
	 */
	private class DayArrayAdapter extends AbstractWheelTextAdapter {
		// Days shown after today
		private final int daysCount = 6;
		/**
		 * These are per-row caches with seven slots, one for each of the daysCount + 1 rows,
		 * filled lazily as getItem renders rows.
		 */
		private String weeks[] ;
		private String dates[];
		private String years[];
		Calendar calendar;

		protected DayArrayAdapter(Context context, Calendar calendar) {
			super(context, R.layout.wheel_text_center, NO_RESOURCE);
			this.calendar = calendar;
			weeks = new String[7]; 
			dates = new String[7];
			years = new String[7];
			setItemTextResource(R.id.text);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Cloning keeps the shared base calendar on today while each row offsets its own copy.
			Calendar calendar = (Calendar) this.calendar.clone();
			// roll leaves the year field unchanged, so a row past the year's last day wraps to
			// January of the same year, and years[index] records that same year.
			// checkDateForPassYear adjusts yearString on OK.
			calendar.roll(Calendar.DAY_OF_YEAR, index);
			
			View view = super.getItem(index, cachedView, parent);
			
			TextView date = (TextView) view.findViewById(R.id.text);
			SimpleDateFormat year = new SimpleDateFormat("yyyy");
			years[index] = year.format(calendar.getTime());
			// Row 0 shows a fixed label in the accent colour instead of its date. dates[0] is
			// still stored, so getItemText returns the real month-day.
			if(index == 0){//今天
				
				date.setText("今天");
				date.setTextColor(0xffDE1C57);
				SimpleDateFormat weekFormat = new SimpleDateFormat("EEE");
				// Each slot is filled only on its first render and reused afterwards.
				if(weeks[index] == null || weeks[index].equals(""))
					weeks[index] = weekFormat.format(calendar.getTime());
				SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
				if(dates[index] == null || dates[index].equals(""))
					dates[index] = dateFormat.format(calendar.getTime());
				
			}else{
					
					
					SimpleDateFormat weekFormat = new SimpleDateFormat("EEE");
					if(weeks[index] == null || weeks[index].equals(""))
						weeks[index] = weekFormat.format(calendar.getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
					if(dates[index] == null || dates[index].equals(""))
						dates[index] = dateFormat.format(calendar.getTime());
				
				date.setText(dates[index]+"   "+weeks[index]);
				date.setTextColor(Color.BLACK);
					
			}
			
			return view;
		}

		@Override
		public int getItemsCount() {
			
			// Today plus daysCount following days gives 7 rows, matching the array sizes.
			return daysCount + 1;
		}
		
		@Override
		protected CharSequence getItemText(int index) {
			return dates[index];
		}
		
		public int getTodayPosition(){
			return 0;
		}
		
		public String getYear(int position){
			return years[position];
		}
	}

}
