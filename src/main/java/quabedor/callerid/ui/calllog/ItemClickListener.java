/*
 * Handles clicks inside a call-log row using the ContactTag stored as the clicked view's tag. A
 * view without a tag does nothing, and a tag whose number is empty or "Unknown" in any case only
 * shows a toast. Otherwise the time area opens the adapter's popup, the avatar opens details, and
 * any other view toggles selection when the context is an AppMainActivity.
 */
package quabedor.callerid.ui.calllog;

import android.view.View;

import quabedor.callerid.R;
import quabedor.callerid.ui.AppMainActivity;
import quabedor.callerid.ui.common.ContactTag;
import quabedor.callerid.util.AppUtils;

class ItemClickListener implements View.OnClickListener {
    final CallLogAdapter adapter;

    ItemClickListener(CallLogAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        ContactTag tag = (ContactTag) view.getTag();
        if (tag != null) {
            String phoneNumber = tag.getNumber();
            if (AppUtils.isEmpty(phoneNumber) || phoneNumber.equalsIgnoreCase("Unknown")) {
                AppUtils.showAppToast(adapter.context.getString(R.string.unknown_contact));
                return;
            }

            if (viewId == R.id.timeLayout) {
                adapter.showPopup(view);
            } else if (viewId == R.id.contact_avatar_layout) {
                adapter.openDetails(tag);
            } else if (adapter.context != null && adapter.context instanceof AppMainActivity) {
                adapter.toggleSelection(tag);
            }
        }
    }
}
