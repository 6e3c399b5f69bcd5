/*
 * Keeps one boolean that performClick flips and onDraw reads. The listener hears of the change
 * after the flip, so it receives the new state, and super.performClick then runs any
 * OnClickListener as well. The size defaults to 50x30 dp and the drawing scales to whatever size
 * the layout gives.
 */
package com.sytevex.android.user.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A two-state switch drawn as a rounded track with a round knob: grey with the knob on the left
 * when off (the initial state), green with the knob on the right when on. A tap flips the state,
 * redraws and calls OnToggleChanged.onToggle with the new state.
 */
public class ToggleButton extends View {

	/**
	 * 开关状态改变回调
	 */
	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	/**
	 * ARGB ints with full alpha.
	 */
	private static final int COLOR_ON = 0xFF4CD964;
	private static final int COLOR_OFF = 0xFFCCCCCC;
	private static final int COLOR_KNOB = 0xFFFFFFFF;

	private boolean toggleOn = false;

	private OnToggleChanged listener = null;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final RectF rect = new RectF();

	public ToggleButton(Context context) {
		super(context);
		// Marking the view clickable lets a tap reach performClick; without it, taps would not
		// toggle.
		setClickable(true);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setOnToggleChanged(OnToggleChanged listener) {
		this.listener = listener;
	}

	// A tap ends in performClick, so flipping here also serves performClick() called in code.
	@Override
	public boolean performClick() {
		toggleOn = !toggleOn;
		// invalidate only schedules the redraw, so the listener runs before the knob moves on
		// screen.
		invalidate();
		if (listener != null) {
			listener.onToggle(toggleOn);
		}
		return super.performClick();
	}

	// wrap_content gets 50dp x 30dp
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps exact sizes and caps AT_MOST ones: at density 2, wrap_content asks for
		// 100x60 px.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getWidth();
		float height = getHeight();
		// Half the height as the corner radius turns both ends of the track into semicircles
		// whatever the width.
		float radius = height / 2;
		// 轨道
		paint.setColor(toggleOn ? COLOR_ON : COLOR_OFF);
		rect.set(0, 0, width, height);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// 圆钮
		float knobRadius = radius * 0.85f;
		// The knob centre sits one radius from either end, and its radius of 0.85 of that leaves a
		// margin: at 100x60 px it is at x 30 off or 70 on, with radius 25.5.
		float knobX = toggleOn ? width - radius : radius;
		paint.setColor(COLOR_KNOB);
		canvas.drawCircle(knobX, radius, knobRadius, paint);
	}
}
