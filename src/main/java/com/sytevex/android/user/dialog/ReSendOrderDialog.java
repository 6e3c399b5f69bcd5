/*
 * Asks whether to resend an order after the named party may not have heard it. The answer goes to
 * the caller's Handler as a RESEND_YES_CLICK or RESEND_NO_CLICK message, and the dialog then
 * closes. The layout, views and listeners are set up in the constructor rather than onCreate, so
 * they exist as soon as the dialog is built.
 */
package com.sytevex.android.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytevex.android.user.R;
import com.sytevex.android.user.constants.HandlerConstants;
import com.sytevex.android.user.shared.SharedPreferenceTools;

public class ReSendOrderDialog extends Dialog implements View.OnClickListener{
	
	private String name = null;
	private RelativeLayout parent = null;
	private Handler handler = null;
	private FrameLayout.LayoutParams params = null;
	private TextView name_text = null;
	private Button yes_button = null;
	private Button no_button = null;
	
	public ReSendOrderDialog(Context context, String name,Handler handler) {
		super(context, R.style.controlDialog);
		// The content view must be set before init, whose findViewById calls need the inflated
		// layout.
		this.setContentView(R.layout.dialog_resendorder);
		this.handler = handler;
		this.name = name;
		init();
		computeWeigth();
	}
	private void init(){
		parent = (RelativeLayout) findViewById(R.id.resenddialog_parent);
		name_text = (TextView) findViewById(R.id.resenddialog_title_text);
		yes_button = (Button) findViewById(R.id.resenddialog_yes_button);
		no_button = (Button) findViewById(R.id.resenddialog_no_button);
		
		yes_button.setOnClickListener(this);
		no_button.setOnClickListener(this);
		
		name_text.setText(name+"可能没有听到您的订单或已客满");
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.resenddialog_yes_button:
			// A new Message is built for each click. sendMessage only queues it, so the handler
			// runs after this dialog has already dismissed.
			Message msg = new Message();
			msg.what = HandlerConstants.RESEND_YES_CLICK;
			handler.sendMessage(msg);
			dismiss();
			break;
		case R.id.resenddialog_no_button:
			Message msg2 = new Message();
			msg2.what = HandlerConstants.RESEND_NO_CLICK;
			handler.sendMessage(msg2);
			dismiss();
			break;
		default:
			break;
		}
	}
	
	private void computeWeigth(){
		params = (FrameLayout.LayoutParams) parent.getLayoutParams();
		// The width is element 1 of the array from getScreenSize() minus 80 pixels, with no lower
		// bound applied.
		params.width = SharedPreferenceTools.getScreenSize()[1]-80;
		parent.setLayoutParams(params);
	}

}
