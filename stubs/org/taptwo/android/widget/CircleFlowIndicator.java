/*
 * Stand-in for the ViewFlow widget library (org.taptwo): a row of dots under a ViewFlow, one per
 * page; the current page's dot is filled, the others are rings.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View implements FlowIndicator {

	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final float spacing;
	private ViewFlow viewFlow;
	private int currentPosition = 0;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		// The attributes are only passed to View in this stub, while the library reads its dot
		// colours and radius from them.
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		radius = 4 * density;
		spacing = 2 * radius;
		activePaint.setStyle(Paint.Style.FILL);
		activePaint.setColor(Color.WHITE);
		inactivePaint.setStyle(Paint.Style.STROKE);
		inactivePaint.setStrokeWidth(density);
		inactivePaint.setColor(Color.WHITE);
	}

	@Override
	public void setViewFlow(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
		currentPosition = Math.max(0, viewFlow.getCurrentPosition());
		requestLayout();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		// The filled dot jumps on each switch in this stub, while the library's moves along with
		// the flow's scrolling.
		currentPosition = position;
		invalidate();
	}

	private int getCount() {
		return viewFlow != null && viewFlow.getAdapter() != null ? viewFlow.getAdapter().getCount() : 0;
	}

	/** Width of the dots from the first dot's left edge to the last dot's right edge. */
	private float dotsWidth(int count) {
		return count > 0 ? count * 2 * radius + (count - 1) * spacing : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float stroke = inactivePaint.getStrokeWidth();
		int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + dotsWidth(getCount()) + stroke);
		int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius + stroke);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		float left = getPaddingLeft() + (contentWidth - dotsWidth(count)) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + radius + i * (2 * radius + spacing);
			canvas.drawCircle(cx, cy, radius, i == currentPosition ? activePaint : inactivePaint);
		}
	}
}
