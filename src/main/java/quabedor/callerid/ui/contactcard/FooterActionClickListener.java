/*
 * Forwards a footer tap to the CallLogEventListener as a sync request, provided the holder has a
 * context.
 */
package quabedor.callerid.ui.contactcard;

import android.view.View;

import quabedor.callerid.ui.calllog.CallLogEventListener;

class FooterActionClickListener implements View.OnClickListener {

    final FooterViewHolder owner;
    final CallLogEventListener action;


    FooterActionClickListener(FooterViewHolder owner, CallLogEventListener action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (owner.context != null) {
            //perform action
            action.onSyncRequested();
        }
    }
}
