/*
 * Holds the views of one phonebook row, found once by id in the constructor so binding code can
 * reuse them without repeated lookups. The header text and divider, the name and the number are
 * final fields. The avatar photo and badge views live in a ContactTag's ContactViews instead, and
 * contactTag is the one field that is not final.
 */
package quabedor.callerid.ui.phonebook;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import quabedor.callerid.R;
import quabedor.callerid.ui.common.ContactTag;
import quabedor.callerid.ui.common.ContactViews;
import quabedor.callerid.ui.common.RoundedTextView;

public class PhonebookViewHolder extends RecyclerView.ViewHolder {
	public final TextView headerText;
	public final View headerDivider;
	public final TextView contactNameText;
	public final TextView phoneNumberText;
	public ContactTag contactTag;

	public PhonebookViewHolder(View view) {
		super(view);
		this.headerText = (TextView) view.findViewById(R.id.itemHeader);
		this.headerDivider = view.findViewById(R.id.itemHeaderDivider);
		this.contactNameText = (TextView) view.findViewById(R.id.contact_name);
		this.phoneNumberText = (TextView) view.findViewById(R.id.phone_number);
		this.contactTag = new ContactTag();
		this.contactTag.views = new ContactViews();
		this.contactTag.views.photoView = (ImageView) view.findViewById(R.id.contact_avatar);
		this.contactTag.views.badgeText = (RoundedTextView) view.findViewById(R.id.default_avatar_textview);
	}
}
