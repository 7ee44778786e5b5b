/*
 * Shared click listener for block-list rows. The secondary action icon asks
 * BlockedContactController to change the number's block status and, on success, refreshes the list
 * through BlockRefreshCallback. The row's primary area opens a contact card for the row's number.
 */
package quabedor.callerid.ui.block;

import android.content.Intent;
import android.view.View;

import quabedor.callerid.R;
import quabedor.callerid.controller.BlockedContactController;
import quabedor.callerid.ui.common.ContactTag;
import quabedor.callerid.util.Intents;

class BlockItemClickListener implements View.OnClickListener
{

    final BlockListAdapter adapter;

    BlockItemClickListener(BlockListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        final int id = v.getId();
        if(id == R.id.secondary_action_icon) {
            BlockedContactController handler = new BlockedContactController();
            // The tag is the holder's ContactTag, so it carries whatever bindHolder last wrote for
            // that row.
            ContactTag data = (ContactTag) v.getTag();
            // The literal 2 is passed through to the controller as the requested status.
            handler.requestBlockStatus(adapter.context,
                    data.getNumber(), 2,
                    new BlockRefreshCallback(this));
        }
        else if(id == R.id.primary_action_view
                && adapter.context != null && adapter.context instanceof BlockListScreen) {
            // The contact card opens only when the adapter's context is a BlockListScreen;
            // "caller" carries that activity's class name.
            ContactTag tag = (ContactTag) v.getTag();
            Intent contactIntent = Intents
                    .contactCardIntent(adapter.context);
            contactIntent.putExtra("isPhoneBookContact", tag.isPhoneBookContact);
            contactIntent.putExtra("name", tag.name);
            contactIntent.putExtra("number", tag.getNumber());
            contactIntent.putExtra("caller", adapter.context.getClass().getName());
            adapter.context.startActivity(contactIntent);
        }
    }

}
