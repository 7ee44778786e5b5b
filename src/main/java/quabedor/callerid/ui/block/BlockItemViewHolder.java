/*
 * Holds the name and number text views of one block-list row. It also holds a ContactTag whose
 * ContactViews point at the row's avatar image and fallback badge text; the adapter shares this
 * tag with the click listener and the avatar loader.
 */
package quabedor.callerid.ui.block;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import quabedor.callerid.R;
import quabedor.callerid.ui.common.ContactTag;
import quabedor.callerid.ui.common.ContactViews;
import quabedor.callerid.ui.common.RoundedTextView;

public class BlockItemViewHolder extends RecyclerView.ViewHolder
{

    public final TextView nameView;
    public final TextView numberView;
    public ContactTag tag;

    public BlockItemViewHolder(View itemView)
    {
        super(itemView);
        nameView = (TextView)
                itemView.findViewById(R.id.contact_name);
        numberView = (TextView)
                itemView.findViewById(R.id.phone_number);
        // One tag is created per holder and reused across binds, so bindHolder must reset every
        // tag field a row relies on.
        tag = new ContactTag();
        tag.views = new ContactViews();
        tag.views.photoView = (ImageView) itemView
                .findViewById(R.id.contact_avatar);
        tag.views.badgeText = (RoundedTextView) itemView
                .findViewById(R.id.default_avatar_textview);
    }

}
