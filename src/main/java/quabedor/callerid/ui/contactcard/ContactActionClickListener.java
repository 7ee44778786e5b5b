/*
 * Opens the contact card's email dialog with the email array fixed when this listener was made.
 */
package quabedor.callerid.ui.contactcard;

import android.view.View;

class ContactActionClickListener implements View.OnClickListener {

    final ContactCardScreen screen;
    final String[] emails;

    ContactActionClickListener(ContactCardScreen screen, String[] emails) {
        this.screen = screen;
        this.emails = emails;
    }

    @Override
    public void onClick(View v) {
        this.screen.showEmailDialog(this.emails);
    }
}
