/*
 * Array adapter over ContactActionPopup.items that restyles each row of the standard dialog item
 * layout with fixed text size, color, height and background.
 */
package quabedor.callerid.ui.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import quabedor.callerid.R;
import quabedor.callerid.util.AppUtils;

class PopupItemAdapter extends ArrayAdapter<String> {
	final ContactActionPopup owner;

	public PopupItemAdapter(ContactActionPopup owner, Context context) {
		// The popup's items array is taken here, so loadItems must have filled it before the
		// adapter is built.
		super(context, android.R.layout.select_dialog_item, owner.items);
		this.owner = owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// super.getView inflates or reuses the row and binds its text. The styling below runs on
		// every call, so recycled rows get it too.
		View theConvertView = super.getView(position, convertView, parent);

		TextView textView = (TextView) theConvertView
				.findViewById(android.R.id.text1);
		textView.setTextSize(16);
		textView.setTextColor(owner.context.getResources().getColor(
				R.color.phone_number));
		// Fixed row height passed through AppUtils.scaleForDensity, the same scaling the popup
		// width uses.
		theConvertView.getLayoutParams().height = AppUtils.scaleForDensity(48);

		theConvertView
				.setBackgroundResource(R.drawable.settings_list_item_selector);

		return theConvertView;
	}
}
