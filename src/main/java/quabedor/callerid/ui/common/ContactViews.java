/*
 * Holder grouping a contact's photo, icon and badge views with its display name.
 */
package quabedor.callerid.ui.common;

import android.widget.ImageView;

public class ContactViews {
	public ImageView photoView;
	public ImageView iconView;
	public RoundedTextView badgeText;
	public String name;
}
