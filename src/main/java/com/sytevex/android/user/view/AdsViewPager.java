/*
 * Adds no behaviour to ViewPager; the two constructors let it be built in code or inflated from
 * XML.
 */
package com.sytevex.android.user.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The banner pager of the main list's header (layout view_adviewpager, id headviewpager).
 */
public class AdsViewPager extends ViewPager {

	public AdsViewPager(Context context) {
		super(context);
	}

	public AdsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
