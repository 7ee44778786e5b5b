/*
 * Handles a click in the contact action popup. It maps the row position through
 * ContactActionPopup.mapIndex and passes it, with the clicked row and the anchor view, to a new
 * ContactActionHandler. Then it dismisses the popup.
 */
package quabedor.callerid.ui.common;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

class PopupItemClickListener implements AdapterView.OnItemClickListener {

	final ContactActionPopup owner;
	final View anchor;
	final ListPopupWindow popup;

	PopupItemClickListener(ContactActionPopup owner, View anchor,
			ListPopupWindow popup) {
		this.owner = owner;
		this.anchor = anchor;
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		new ContactActionHandler(owner.context).onActionSelected(view,
				owner.mapIndex(position), anchor);
		popup.dismiss();
	}
}
