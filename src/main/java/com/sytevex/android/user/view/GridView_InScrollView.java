/*
 * Overrides only onMeasure. It hands the grid a very large AT_MOST height, so the grid reports the
 * height of all its rows to its scrolling parent.
 */
package com.sytevex.android.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that measures its full height (every row), for use inside a ScrollView.
 */
public class GridView_InScrollView extends GridView {

	public GridView_InScrollView(Context context) {
		super(context);
	}

	public GridView_InScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridView_InScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 高度不受限：测量出全部行的高度
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, whose top two bits hold
		// the mode; AT_MOST lets the grid take only what its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
