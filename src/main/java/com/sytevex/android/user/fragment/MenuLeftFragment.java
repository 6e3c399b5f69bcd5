/*
 * Left slide menu that shows the stored user's avatar, nickname and account number, and turns taps
 * into messages for the host activity. onAttach takes the click Handler from the WorkMainActivity
 * host and registers the fragment as its Menu_GetIcon_listener, so the activity can ask for a
 * header refresh through getIcon. onCreateView binds the header and six item rows to onClick,
 * which throttles taps and sends one message type whose arg1 identifies the row. setData refills
 * the header from SharedPreferenceTools on resume, on pause and on each getIcon call, so it must
 * only run after onCreateView has bound the views.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.sytevex.android.user.R;
import com.sytevex.android.user.activity.WorkMainActivity;
import com.sytevex.android.user.constants.HandlerConstants;
import com.sytevex.android.user.interfaces.Menu_GetIcon_listener;
import com.sytevex.android.user.shared.SharedPreferenceTools;
import com.sytevex.android.user.tools.ClickControlTools;
import com.sytevex.android.user.view.PicassoCircularTransformation;

public class MenuLeftFragment extends Fragment implements OnClickListener,Menu_GetIcon_listener{

	/**
	 * Shared by every instance: newInstance sets it, onAttach replaces it with the attaching
	 * activity, and setData passes it to Picasso.
	 */
	public static Context context = null;
	/**
	 * Null until onAttach runs; onClick sends nothing while it is null.
	 */
	private Handler handler = null;

	private ImageView icon = null;
	private TextView userName = null;
	private TextView nickname = null;
	
	private RelativeLayout title_layout = null;
	
	private RelativeLayout item0_parent = null;
	private RelativeLayout item1_parent = null;
	private RelativeLayout item2_parent = null;
	private RelativeLayout item3_parent = null;
	private RelativeLayout item4_parent = null;
	private RelativeLayout item5_parent = null;
	
	/**
	 * Created on the first click and reused for later ones.
	 */
	private ClickControlTools clickTools = null;

	public static final MenuLeftFragment newInstance(Context context) {
		MenuLeftFragment.context = context;
		MenuLeftFragment fragment = new MenuLeftFragment();
		return fragment;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.menu_left, container, false);
		icon = (ImageView)parentView.findViewById(R.id.menuleft_peopleIcon_image);
		userName = (TextView)parentView.findViewById(R.id.menuleft_name_text);
		nickname = (TextView)parentView.findViewById(R.id.menuleft_nickname_text);
		
		title_layout = (RelativeLayout)parentView.findViewById(R.id.menuleft_userinfoparent_layout);
		
		item0_parent = (RelativeLayout)parentView.findViewById(R.id.item0_parent);
		
		item1_parent = (RelativeLayout)parentView.findViewById(R.id.item1_parent);
		item2_parent = (RelativeLayout)parentView.findViewById(R.id.item2_parent);
		item3_parent = (RelativeLayout)parentView.findViewById(R.id.item3_parent);
		
		item4_parent = (RelativeLayout)parentView.findViewById(R.id.item4_parent);
		item5_parent = (RelativeLayout)parentView.findViewById(R.id.item5_parent);

		title_layout.setOnClickListener(this);
		item0_parent.setOnClickListener(this);
		item1_parent.setOnClickListener(this);
		item2_parent.setOnClickListener(this);
		item3_parent.setOnClickListener(this);
		item4_parent.setOnClickListener(this);
		item5_parent.setOnClickListener(this);

		return parentView;
	}
	
	private void setData()
	{
		// The avatar is loaded only when a stored URL is non-empty, drawn as a circle, with the
		// same drawable shown while loading and on error.
		if(!SharedPreferenceTools.getUserAvator().equals(""))Picasso.with(context).load(SharedPreferenceTools.getUserAvator())
		.placeholder(R.drawable.user_htx).error(R.drawable.user_htx)
		.transform(new PicassoCircularTransformation()).into(icon);
		
		// Empty stored values fall back to fixed prompt text instead of a blank label.
		if(!SharedPreferenceTools.getNIckName().equals(""))nickname.setText(SharedPreferenceTools.getNIckName());
		else nickname.setText("请设置昵称");
		
		if(!SharedPreferenceTools.getUserNumber().equals(""))userName.setText(SharedPreferenceTools.getUserNumber());
		else userName.setText("请登录");
	}

	public void onAttach(Activity activity) {
		context = activity;
		// The cast requires the host to be WorkMainActivity; any other activity throws
		// ClassCastException here.
		handler = ((WorkMainActivity)activity).getClickeHandler();
		((WorkMainActivity)activity).setGetIconListener(this);
		super.onAttach(activity);
	}

	public void onClick(View v) {
		if (clickTools == null) { clickTools = new ClickControlTools(); }
		// Taps for which isEvenFastCheck(600) returns true are dropped.
		if (!clickTools.isEvenFastCheck(600)) {
			if (handler != null) {
				Message msg = new Message();
				msg.what = HandlerConstants.MENU_LEFT_ITEMINDEX_CLICK;
				// The header maps to 100, item0 to -1, and item1 through item5 to 0 through 4;
				// tapping item3, for example, sends arg1 = 2.
				switch(v.getId())
				{
				case R.id.menuleft_userinfoparent_layout:
					msg.arg1 = 100;
					break;
				case R.id.item0_parent:
					msg.arg1 = -1;
					break;
				case R.id.item1_parent:
					msg.arg1 = 0;
					break;
				case R.id.item2_parent:
					msg.arg1 = 1;
					break;
				case R.id.item3_parent:
					msg.arg1 = 2;
					break;
				case R.id.item4_parent:
					msg.arg1 = 3;
					break;
				case R.id.item5_parent:
					msg.arg1 = 4;
					break;
				}
				handler.sendMessage(msg);
			}
		}
	}
	
	public void onResume() {
		setData();
		MobclickAgent.onPageStart("MenuLeftFragment");
		super.onResume();
	}

	/**
	 * The header is refreshed on pause as well as on resume, and the analytics page start and end
	 * calls pair up by the same page name.
	 */
	public void onPause() {
		setData();
		MobclickAgent.onPageEnd("MenuLeftFragment");
		super.onPause();
	}

	public void getIcon() {
		setData();
	}

}
