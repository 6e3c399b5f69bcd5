/*
 * Stand-in for the android-wheel widget library: a wheel for picking one of its adapter's rows.
 * It shows the current row, made by the adapter's getItem, and re-binds it whenever the current
 * item changes, before telling the changing listeners. On a cyclic wheel setCurrentItem wraps the
 * index round the item count; otherwise it is clamped to the rows. A vertical drag moves by the
 * rows dragged (at least one); a tap on the upper half steps back one row, on the lower half one on.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends LinearLayout {

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private boolean isCyclic = false;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	/** The view of the current row, or null. */
	private View itemView;
	private float downY;
	private int touchSlop;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		removeAllViews();
		itemView = null;
		showCurrentItem();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		if (isCyclic) {
			index = ((index % count) + count) % count;
		} else {
			// An out-of-range index on a wheel that is not cyclic is clamped here, unlike the
			// library's setCurrentItem, which ignores it and keeps the current item.
			index = Math.max(0, Math.min(index, count - 1));
		}
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		showCurrentItem();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, currentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** Binds the current row into the shown row view. */
	private void showCurrentItem() {
		if (viewAdapter == null || currentItem >= viewAdapter.getItemsCount()) {
			return;
		}
		View view = viewAdapter.getItem(currentItem, itemView, this);
		if (view != itemView) {
			removeAllViews();
			if (view.getLayoutParams() == null) {
				view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			addView(view);
			itemView = view;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			float dy = event.getY() - downY;
			int steps;
			if (Math.abs(dy) <= touchSlop) {
				steps = event.getY() < getHeight() / 2f ? -1 : 1;
			} else {
				int rowHeight = itemView != null && itemView.getHeight() > 0 ? itemView.getHeight() : getHeight();
				steps = rowHeight > 0 ? Math.round(-dy / rowHeight) : 0;
				if (steps == 0) {
					steps = dy > 0 ? -1 : 1;
				}
			}
			// The item changes at once on the up event here, while the library's wheel scrolls
			// with the finger during the drag and can keep turning after a fling.
			setCurrentItem(currentItem + steps);
			return true;
		default:
			return true;
		}
	}
}
