/*
 * Shows a single bottom-anchored wheel picker over either a string array or an integer range, and
 * reports the picked value to a DateChoiseListener when the dialog closes. The constructor that is
 * used fixes the type, and init reads it in onCreate to pick the adapter. The wheel's change
 * listener keeps result and selectPosition current. dismiss hands both to the listener, or an
 * empty string and -1 when the cancel button closed the dialog.
 */
package com.sytevex.android.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.sytevex.android.user.R;
import com.sytevex.android.user.interfaces.DateChoiseListener;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class BaseWheelDialog extends Dialog{

	private Button cancel_button = null;
	private Button ok_button = null;
	private Context context = null;
	private WheelView base = null;
	private DateChoiseListener listener = null;
	/**
	 * Only the cancel button sets this, so every other dismissal, including the OK button, reports
	 * result and selectPosition.
	 */
	private boolean isCancel = false;
	/**
	 * This is never assigned in this class, so the listener always receives null as its first
	 * argument.
	 */
	private String modo = null;
	ArrayWheelAdapter<String> arrayAdapter;
	NumericWheelAdapter numberAdapter;
	private String [] data = null;
	private String result = null;
	private int selectPosition = 0;
	private int type ;
	private int startNumber;
	private int endNumber;
	public static int TYPE_STRINGS = 1;
	public static int TYPE_NUMBERS = 2;
	
	public BaseWheelDialog(Context context,DateChoiseListener listener ,String []data) {
		super(context, R.style.controlDialog);
		this.context = context;
		this.listener = listener;
		this.data = data;
		this.type = TYPE_STRINGS;
		// data must hold at least one element. result starts as the first item, so OK without
		// scrolling returns it, which matches selectPosition 0.
		result = data[0];
		
	}
	
	public BaseWheelDialog(Context context,DateChoiseListener listener ,int start ,int end) {
		super(context, R.style.controlDialog);
		this.context = context;
		this.listener = listener;
		this.startNumber = start;
		this.endNumber = end;
		this.type = TYPE_NUMBERS;
		// For example, a range starting at 1 yields result "1" until the wheel is moved.
		result = start+"";
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_basewheel);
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
				isCancel = false;
				dismiss();
			}
		});
	}
	
	private void init(){
		isCancel = false;
		cancel_button = (Button)findViewById(R.id.cancel_button);
		ok_button = (Button)findViewById(R.id.ok_button);
		base = (WheelView)findViewById(R.id.wheel);
		
		if(type == TYPE_NUMBERS){
			numberAdapter  = new NumericWheelAdapter(context, startNumber,endNumber);
			numberAdapter.setItemResource(R.layout.wheel_text_left);
			numberAdapter.setItemTextResource(R.id.text);
			base.setViewAdapter(numberAdapter);
		}else{
			arrayAdapter = new ArrayWheelAdapter<String>(context, data);
			arrayAdapter.setItemResource(R.layout.wheel_text_left);
			arrayAdapter.setItemTextResource(R.id.text);
			base.setViewAdapter(arrayAdapter);
		}
		base.setCyclic(false);
		base.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue is the row index, not the shown value; result takes that row's text
				// from whichever adapter type selected.
				selectPosition = newValue;
				if(type == TYPE_NUMBERS){
					result = numberAdapter.getItemText(newValue).toString();
				}else{
					result =  arrayAdapter.getItemText(newValue).toString();
				}
			}
		});
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	private void computeWeigth(){
		Window window = this.getWindow();
		// The dialog spans the full window width, sizes its height to its content, sits at the
		// bottom and uses the shared slide animation style.
		window.setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.date_dialog_style);
	}
	
	@Override
	public void dismiss() {
		// The listener runs on every dismissal path before the window is removed.
		if(!isCancel){
			listener.getDate(modo,result,selectPosition);
		}else{
			listener.getDate(modo,"",-1);
		}
		
		super.dismiss();
	}

}
