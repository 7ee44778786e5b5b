/*
 * Holds the views of one search result row. Photo and badge live in the ContactViews object
 * inherited from ContactTag, while name and number are kept as direct fields. fromView looks the
 * four views up by id from an inflated row.
 */
package quabedor.callerid.ui.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import quabedor.callerid.R;
import quabedor.callerid.ui.common.ContactTag;
import quabedor.callerid.ui.common.ContactViews;
import quabedor.callerid.ui.common.RoundedTextView;

public final class SearchContactViewHolder extends ContactTag {
    public TextView nameView;
    public TextView numberView;

    public SearchContactViewHolder(TextView nameView, TextView numberView, ImageView photoView, RoundedTextView badgeText) {
        // A new ContactViews is made for each holder, so rows never share photo or badge views.
        views = new ContactViews();
        views.photoView = photoView;
        views.badgeText = badgeText;
        this.nameView = nameView;
        this.numberView = numberView;
    }

    public static SearchContactViewHolder fromView(View v) {
        return new SearchContactViewHolder(
                (TextView) v.findViewById(R.id.contact_name),
                (TextView) v.findViewById(R.id.phone_number),
                (ImageView) v.findViewById(R.id.contact_avatar),
                (RoundedTextView) v.findViewById(R.id.default_avatar_textview)
        );
    }
}
