/*
 * Toggles delete-mode selection for the row whose ContactTag is stored on the long-pressed view.
 * Returning true consumes the press, so no click follows.
 */
package quabedor.callerid.ui.calllog;

import android.view.View;

import quabedor.callerid.ui.common.ContactTag;

class ItemLongClickListener implements View.OnLongClickListener {
	final CallLogAdapter adapter;

	ItemLongClickListener(CallLogAdapter callLogAdapter) {
		this.adapter = callLogAdapter;
	}

	@Override
	public boolean onLongClick(View v) {
		ContactTag tag = (ContactTag) v.getTag();
		if (tag != null) {
			adapter.toggleSelection(tag);
		}
		return true;
	}

}
