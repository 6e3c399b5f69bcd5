/*
 * Shows a loading message in a dialog whose width follows the screen size and which does not close
 * on an outside touch. The message is given at construction and applied to the text view in
 * onCreate.
 */
package com.sytevex.android.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytevex.android.user.R;
import com.sytevex.android.user.shared.SharedPreferenceTools;

/**
 * @Description 自定义加载提示框
 */
public class MyProgressDialog extends Dialog{

	private FrameLayout.LayoutParams params = null;
	private RelativeLayout parent = null;
	private TextView message_text = null;
	private String message = null;
	
	public MyProgressDialog(Context context,String message) {
		super(context, R.style.controlDialog);
		this.message = message;
		// This blocks only outside touches; the back key can still cancel the dialog.
		setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_myprogress);
		parent = (RelativeLayout) findViewById(R.id.main_progress_parent);
		message_text = (TextView) findViewById(R.id.main_progress_text);
		message_text.setText(message);
		computeWeigth();
	}
	
	
	
	private void computeWeigth() {
		params = (FrameLayout.LayoutParams) parent.getLayoutParams();
		// The width is 80 percent of element 1 of the array from
		// SharedPreferenceTools.getScreenSize(), truncated to an int.
		params.width = (int) (SharedPreferenceTools.getScreenSize()[1]*0.8);
		parent.setLayoutParams(params);
	}

}
