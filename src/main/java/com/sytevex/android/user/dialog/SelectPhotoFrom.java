/*
 * Shows a three-button dialog pinned to the bottom of the screen and reports the tapped button to
 * a SelectPhoneFromListener as 1, 2 or 3. onCreate inflates the layout and wires the buttons, and
 * show() then resizes the root layout and sets the window gravity and animation. Clicks never
 * dismiss the dialog, so closing it is left to the listener.
 */
package com.sytevex.android.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sytevex.android.user.R;
import com.sytevex.android.user.interfaces.SelectPhoneFromListener;
import com.sytevex.android.user.shared.SharedPreferenceTools;

public class SelectPhotoFrom extends Dialog implements android.view.View.OnClickListener {

	private Button button_item1 = null;
	private Button button_item2 = null;
	private Button button_cancel = null;

	private RelativeLayout parent = null;
	private FrameLayout.LayoutParams params = null;

	private SelectPhoneFromListener listener = null;

	public SelectPhotoFrom(Context context, SelectPhoneFromListener listener) {
		// The listener is stored without a null check and is called on every button click.
		super(context, R.style.transLucentdialog);
		this.listener = listener;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_selected_photofrom);

		init();
	}

	private void init() {
		parent = (RelativeLayout) findViewById(R.id.main_progress_parent);

		button_item1 = (Button) findViewById(R.id.dialog_photofrom_item1);
		button_item2 = (Button) findViewById(R.id.dialog_photofrom_item2);
		button_cancel = (Button) findViewById(R.id.dialog_photofrom_item3);

		button_item1.setOnClickListener(this);
		button_item2.setOnClickListener(this);
		button_cancel.setOnClickListener(this);
	}

	private void computeWeigth() {
		params = (FrameLayout.LayoutParams) parent.getLayoutParams();
		// The width is taken from element 1 of the array returned by getScreenSize().
		params.width = SharedPreferenceTools.getScreenSize()[1];
		parent.setLayoutParams(params);

		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.date_dialog_style);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void show() {
		super.show();
		// This runs after super.show() because the first show triggers onCreate, which assigns
		// parent; calling it earlier would dereference a null parent.
		computeWeigth();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_photofrom_item1:
			listener.clickedButton(1);
			break;
		case R.id.dialog_photofrom_item2:
			listener.clickedButton(2);
			break;
		case R.id.dialog_photofrom_item3:
			listener.clickedButton(3);
			break;
		}
	}
}
