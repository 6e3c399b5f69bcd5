/*
 * Stand-in for the ViewFlow widget library (org.taptwo): shows its adapter's views one page at a
 * time, each filling the view. A horizontal swipe moves one page: a drag of more than a third of
 * the width, or a fling. On every page change, and for page 0 when the adapter is set, it tells
 * its ViewSwitchListener and its FlowIndicator.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

public class ViewFlow extends AdapterView<Adapter> {

	public interface ViewSwitchListener {

		void onSwitched(View view, int position);
	}

	private Adapter adapter;
	private int currentPosition = -1;
	/** The view of the current page, or null. */
	private View currentView;
	private ViewSwitchListener viewSwitchListener;
	private FlowIndicator indicator;

	private int touchSlop;
	private int minFlingVelocity;
	private VelocityTracker velocityTracker;
	private float downX;
	private boolean dragging;

	public ViewFlow(Context context) {
		super(context);
		init(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	/** Shows page 0 of the adapter (if it has pages) and tells the listener and indicator. */
	@Override
	public void setAdapter(Adapter adapter) {
		// No data set observer is registered in this stub, so changes to the adapter show only at
		// the next page change, while the library's ViewFlow observes its adapter.
		this.adapter = adapter;
		currentPosition = -1;
		removeAllViewsInLayout();
		currentView = null;
		if (adapter != null && adapter.getCount() > 0) {
			showPage(0);
		} else {
			requestLayout();
		}
	}

	@Override
	public View getSelectedView() {
		return currentView;
	}

	/** Moves to the page at position (within the pages). */
	@Override
	public void setSelection(int position) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		position = Math.max(0, Math.min(position, adapter.getCount() - 1));
		if (position != currentPosition) {
			showPage(position);
		}
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		this.viewSwitchListener = listener;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		this.indicator = flowIndicator;
		flowIndicator.setViewFlow(this);
	}

	/** The position of the page shown, -1 when there is none. */
	int getCurrentPosition() {
		return currentPosition;
	}

	private void showPage(int position) {
		removeAllViewsInLayout();
		// Only the current page is built here, always as a new view, while the library also keeps
		// the pages beside it loaded so they show during a drag.
		View view = adapter.getView(position, null, this);
		LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = generateDefaultLayoutParams();
		}
		addViewInLayout(view, -1, params, true);
		currentPosition = position;
		currentView = view;
		requestLayout();
		invalidate();
		if (viewSwitchListener != null) {
			viewSwitchListener.onSwitched(view, position);
		}
		if (indicator != null) {
			indicator.onSwitched(view, position);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		if (currentView != null) {
			currentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (currentView != null) {
			currentView.layout(0, 0, right - left, bottom - top);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			dragging = false;
			if (velocityTracker != null) {
				velocityTracker.recycle();
			}
			velocityTracker = VelocityTracker.obtain();
		}
		if (velocityTracker != null) {
			velocityTracker.addMovement(event);
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Takes the touch from the page once it becomes a horizontal drag; a drag that ends before any
	 * move was seen is finished here.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)
				&& Math.abs(event.getX() - downX) > touchSlop) {
			dragging = true;
			if (action == MotionEvent.ACTION_UP) {
				endDrag(event);
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || currentView == null) {
			return false;
		}
		float dx = event.getX() - downX;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(dx) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				currentView.setTranslationX(dx);
			}
			break;
		case MotionEvent.ACTION_UP:
			endDrag(event);
			break;
		case MotionEvent.ACTION_CANCEL:
			currentView.setTranslationX(0);
			endTouch();
			break;
		}
		return true;
	}

	/** Ends the touch at the up event: a drag of more than a third of the width or a fling moves one page. */
	private void endDrag(MotionEvent event) {
		if (currentView != null) {
			currentView.setTranslationX(0);
		}
		float dx = event.getX() - downX;
		if (dragging || Math.abs(dx) > touchSlop) {
			float velocityX = 0;
			if (velocityTracker != null) {
				velocityTracker.computeCurrentVelocity(1000);
				velocityX = velocityTracker.getXVelocity();
			}
			// A third of the width moves a page in this stub, while the library snaps to the
			// nearest page when the drag ends, so about half the width is needed there, and it
			// judges a fling by its own fixed velocity.
			float third = getWidth() / 3f;
			if (dx < 0 && (-dx > third || -velocityX > minFlingVelocity)) {
				setSelection(currentPosition + 1);
			} else if (dx > 0 && (dx > third || velocityX > minFlingVelocity)) {
				setSelection(currentPosition - 1);
			}
		}
		endTouch();
	}

	private void endTouch() {
		dragging = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
