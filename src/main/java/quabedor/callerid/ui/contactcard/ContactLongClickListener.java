package quabedor.callerid.ui.contactcard;

import android.view.View;

import quabedor.callerid.util.AppUtils;

class ContactLongClickListener implements View.OnLongClickListener {

    final ContactCardScreen screen;
    final String number;

    ContactLongClickListener(ContactCardScreen screen, String number) {
        this.screen = screen;
        this.number = number;
    }

    @Override
    public boolean onLongClick(View v) {
        // Empty numbers copy nothing, but returning true still consumes the press.
        if(!AppUtils.isEmpty(number)) {
            AppUtils.copyToClipboard(screen.getApplicationContext(), this.number);
        }
        return true;
    }
}
