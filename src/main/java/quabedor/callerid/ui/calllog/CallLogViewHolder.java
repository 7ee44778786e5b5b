/*
 * Holds the views of one call-log row, each looked up once by id when the holder is created. Its
 * ContactTag item carries the avatar, delete-icon and badge views, so code that has only the tag,
 * such as updateHolder and refreshHolderState in CallLogFragment, can load an avatar into the row.
 */
package quabedor.callerid.ui.calllog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import quabedor.callerid.R;
import quabedor.callerid.ui.common.ContactTag;
import quabedor.callerid.ui.common.ContactViews;
import quabedor.callerid.ui.common.RoundedTextView;

public class CallLogViewHolder extends RecyclerView.ViewHolder {

    public final TextView callCount;
    public final ImageView callTypeIcon;
    public final TextView callTimestamp;
    public final TextView contactName;
    public final TextView phoneNumber;
    public final View timeLayout;
    /**
     * Created in the constructor with its views filled in; CallLogFragment reads its number, name,
     * photoId and avatarLoaded to decide whether to request a name or an avatar.
     */
    public ContactTag item;
    public LinearLayout nameLayout;
    public FrameLayout contactAvatarLayout;

    public CallLogViewHolder(final View listRow) {
        super(listRow);
        callTypeIcon = (ImageView) listRow.findViewById(R.id.call_type_icon);
        contactName = (TextView) listRow.findViewById(R.id.contact_name);
        phoneNumber = (TextView) listRow.findViewById(R.id.phone_number);
        callCount = (TextView) listRow.findViewById(R.id.call_count);
        callTimestamp = (TextView) listRow.findViewById(R.id.call_timestamp);
        timeLayout = listRow.findViewById(R.id.timeLayout);
        nameLayout = ((LinearLayout) listRow.findViewById(R.id.name_layout));
        item = new ContactTag();

        contactAvatarLayout = (FrameLayout) listRow.findViewById(R.id.contact_avatar_layout);
        item.views = new ContactViews();
        item.views.photoView = (ImageView) listRow.findViewById(R.id.contact_avatar);
        item.views.iconView = (ImageView) listRow.findViewById(R.id.contact_delete);
        item.views.badgeText = (RoundedTextView) listRow.findViewById(R.id.default_avatar_textview);
    }
}
