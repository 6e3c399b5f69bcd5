/*
 * Stand-in for the ViewFlow widget library (org.taptwo): an indicator of a ViewFlow's pages,
 * given to ViewFlow.setFlowIndicator.
 */
package org.taptwo.android.widget;

import android.view.View;

public interface FlowIndicator {

	/** Called by setFlowIndicator: the flow whose pages are shown. */
	void setViewFlow(ViewFlow viewFlow);

	/** Called on every page change, with the new page's view and position. */
	void onSwitched(View view, int position);
}
