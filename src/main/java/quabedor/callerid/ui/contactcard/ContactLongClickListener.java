/*
 * Copies the e-mail fixed at construction to the clipboard on a long press.
 */
package quabedor.callerid.ui.contactcard;

import android.view.View;

import quabedor.callerid.util.AppUtils;

class ContactLongClickListener implements View.OnLongClickListener {

    final ContactCardScreen screen;
    final String email;

    ContactLongClickListener(ContactCardScreen screen, String email) {
        this.screen = screen;
        this.email = email;
    }

    @Override
    public boolean onLongClick(View v) {
        // Empty e-mails copy nothing, but returning true still consumes the press.
        if(!AppUtils.isEmpty(email)) {
            // Uses the application context, which outlives the screen.
            AppUtils.copyToClipboard(screen.getApplicationContext(), this.email);
        }
        return true;
    }
}
