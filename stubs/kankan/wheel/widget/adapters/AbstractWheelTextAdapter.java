/*
 * Stand-in for the android-wheel widget library: a wheel adapter whose rows are texts.
 * getItem inflates the item layout and puts getItemText(index) into its text view. With
 * NO_RESOURCE as item layout a plain TextView is the row; with NO_RESOURCE as text view id the
 * row view itself is the text view.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected static final int NO_RESOURCE = 0;

	private final Context context;
	private int itemResourceId;
	private int itemTextResourceId;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
	}

	public void setItemResource(int itemResourceId) {
		this.itemResourceId = itemResourceId;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An index outside the rows isn't checked here; the library returns null for it.
		View view = convertView;
		if (view == null) {
			if (itemResourceId == NO_RESOURCE) {
				// Unstyled in this stub; the library centres its own text rows and sets their
				// colour and size.
				view = new TextView(context);
			} else {
				view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
			}
		}
		TextView text;
		if (itemTextResourceId == NO_RESOURCE) {
			text = (TextView) view;
		} else {
			text = (TextView) view.findViewById(itemTextResourceId);
		}
		text.setText(getItemText(index));
		return view;
	}

	@Override
	public abstract int getItemsCount();

	/** The text of row index. */
	protected abstract CharSequence getItemText(int index);
}
