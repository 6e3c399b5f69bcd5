/*
 * Stand-in for the android-wheel widget library: what a WheelView shows, row by row.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	int getItemsCount();

	/** The view of row index, re-using convertView when it is not null. */
	View getItem(int index, View convertView, ViewGroup parent);
}
