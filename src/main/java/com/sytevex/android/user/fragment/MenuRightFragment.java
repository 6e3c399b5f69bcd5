/*
 * Right slide menu with four rows, each forwarding a tap to the host WorkMainActivity's Handler as
 * its own message type with no arguments. onAttach fetches the Handler, onCreateView wires the
 * rows to onClick, and onClick drops throttled taps before sending.
 */
package com.sytevex.android.user.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sytevex.android.user.R;
import com.sytevex.android.user.activity.WorkMainActivity;
import com.sytevex.android.user.constants.HandlerConstants;
import com.sytevex.android.user.tools.ClickControlTools;

public class MenuRightFragment extends Fragment implements OnClickListener{

	/**
	 * Set only by newInstance and shared by every instance; onAttach leaves it unchanged.
	 */
	public static Context context = null;
	/**
	 * Null until onAttach; while it is null, taps send nothing.
	 */
	private Handler handler = null;
	
	private LinearLayout distance_parent = null;
	private LinearLayout consumption_parent = null;
	private LinearLayout discuss_parent = null;
	private LinearLayout discount_parent = null;
	
	private ClickControlTools clickTools = null;

	/**
	 * Stores the context statically before creating the fragment; no Bundle arguments are set.
	 */
	public static final MenuRightFragment newInstance(Context context) {
		MenuRightFragment.context = context;
		MenuRightFragment fragment = new MenuRightFragment();
		return fragment;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.menu_right, null, false);
		
		distance_parent = (LinearLayout)parentView.findViewById(R.id.menu_right_distance_parent);
		consumption_parent = (LinearLayout)parentView.findViewById(R.id.menu_right_consumption_parent);
		discuss_parent = (LinearLayout)parentView.findViewById(R.id.menu_right_discuss_parent);
		discount_parent = (LinearLayout)parentView.findViewById(R.id.menu_right_discount_parent);
		
		distance_parent.setOnClickListener(this);
		consumption_parent.setOnClickListener(this);
		discuss_parent.setOnClickListener(this);
		discount_parent.setOnClickListener(this);
		
		return parentView;
	}

	public void onAttach(Activity activity) {
		// Requires the host to be WorkMainActivity, otherwise the cast throws ClassCastException.
		handler = ((WorkMainActivity)activity).getClickeHandler();
		super.onAttach(activity);
	}

	public void onClick(View v) {
		if (clickTools == null) { clickTools = new ClickControlTools(); }
		// Uses the same 600 argument to isEvenFastCheck as the left menu, so both menus throttle
		// taps alike.
		if (!clickTools.isEvenFastCheck(600)) {
			if (handler != null) {
				// Each row builds a fresh Message with its own what constant; for example, the
				// discount row sends MENU_RIGHT_DISCOUNT_CLICK, and an unknown id sends nothing.
				switch(v.getId())
				{
				case R.id.menu_right_distance_parent:
					Message msg0 = new Message();
					msg0.what = HandlerConstants.MENU_RIGHT_DISTANCE_CLICK;
					handler.sendMessage(msg0);
					break;
				case R.id.menu_right_consumption_parent:
					Message msg1 = new Message();
					msg1.what = HandlerConstants.MENU_RIGHT_CONSUMPTION_CLICK;
					handler.sendMessage(msg1);
					break;
				case R.id.menu_right_discuss_parent:
					Message msg2 = new Message();
					msg2.what = HandlerConstants.MENU_RIGHT_DISCUSS_CLICK;
					handler.sendMessage(msg2);
					break;
				case R.id.menu_right_discount_parent:
					Message msg3 = new Message();
					msg3.what = HandlerConstants.MENU_RIGHT_DISCOUNT_CLICK;
					handler.sendMessage(msg3);
					break;
				}
			}
		}
	}
}
