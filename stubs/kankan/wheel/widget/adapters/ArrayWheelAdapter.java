/*
 * Stand-in for the android-wheel widget library: rows are the items of an array.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context, NO_RESOURCE, NO_RESOURCE);
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		// An index outside the array throws in this stub, while the library gives null.
		T item = items[index];
		return item instanceof CharSequence ? (CharSequence) item : item.toString();
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
