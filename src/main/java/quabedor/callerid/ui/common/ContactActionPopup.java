/*
 * Shows a modal list popup of contact actions, anchored to a view whose tag is a ContactTag.
 * showFor refreshes the tag's blocked flag from AvatarManager, then picks one of four string
 * arrays and a width from the phonebook and blocked flags. The popup is built only after that. The
 * items array is shared with PopupItemAdapter, which displays it, and with mapIndex, which
 * PopupItemClickListener uses to turn a clicked row into an action index for ContactActionHandler.
 * loadItems must therefore run before showPopup.
 */
package quabedor.callerid.ui.common;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.ui.avatar.AvatarManager;
import quabedor.callerid.util.AppUtils;

public class ContactActionPopup {
	/**
	 * Widths before density scaling in showPopup; both blocked variants use the wider value.
	 */
	private final int blockedWidth = 205;
	private final int unblockedWidth = 180;
	private int popupWidth;

	Context context = null;
	String[] items;

	public ContactActionPopup(Context context) {
		this.context = context;
	}

	public void showFor(View view) {
		ContactTag tag = (ContactTag) view.getTag();
		// The fresh blocked flag is written back onto the tag, so the tag reflects the current
		// spam status from the moment the popup opens.
		tag.blocked = AvatarManager.getInstance()
				.isSpammer(tag.getNumber());
		loadItems(tag.isPhoneBookContact, tag.blocked);
		showPopup(view);
	}

	private void showPopup(View view) {
		ListAdapter adapter = new PopupItemAdapter(this, this.context);
		final ListPopupWindow popup = new ListPopupWindow(this.context);
		popup.setAdapter(adapter);
		popup.setModal(true);
		popup.setContentWidth(AppUtils.scaleForDensity(popupWidth));
		popup.setHeight(ListPopupWindow.WRAP_CONTENT);
		
		
		popup.setAnchorView(view);
		// shift the popup up by 15/16 of a list item height
		TypedValue tv = new TypedValue();
		context.getTheme().resolveAttribute(
				android.R.attr.listPreferredItemHeight, tv, true);
		// The int cast and the negation apply before the multiplication. For example, a preferred
		// item height of 64 px gives -64 * 15 / 16 = -60 px.
		int offsetYForTouchScreen = -(int) tv.getDimension(App.getInstance().getApplicationContext().getResources().getDisplayMetrics()) * 15 / 16;
		popup.setVerticalOffset(offsetYForTouchScreen);

		popup.setOnItemClickListener(new PopupItemClickListener(this, view, popup));
		popup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
		popup.show();

	}

	private void loadItems(boolean inPhonebook, boolean blocked) {
		int theStringListId;
		if (!inPhonebook) {
			if (blocked) {
				theStringListId = R.array.popup_list_text_in_block_not_phonebook;
				popupWidth = blockedWidth;
			} else {
				theStringListId = R.array.popup_list_text_not_block_not_phonebook;
				popupWidth = unblockedWidth;
			}
		} else {
			if (blocked) {
				popupWidth = blockedWidth;
				theStringListId = R.array.popup_list_text_in_block_in_phonebook;
			} else {
				popupWidth = unblockedWidth;
				theStringListId = R.array.popup_list_text_not_block_in_phonebook;
			}
		}

		items = context.getResources().getStringArray(theStringListId);

	}
	
	/**
	 * This handles the index mapping of the index of the option clicked
	 */
	int mapIndex(int position){
		// Rows differ between the four arrays, so the row text decides the fixed action index,
		// compared case-insensitively. Position 2 stays 2 only if it is the add-contact text;
		// otherwise it becomes 3. Any other position whose text is the share title becomes 5.
		// Everything else passes through unchanged.
		if (position == 2) {
			if (items[position]
					.equalsIgnoreCase(context.getString(R.string.popup_list_add_contact))) {
				
			} else {
				position = 3;
			}
		} else {
			if (items[position]
					.equalsIgnoreCase(context.getString(R.string.settings_more_share_title))) {
				position = 5;
			}
		}
		return position;
	}
}
