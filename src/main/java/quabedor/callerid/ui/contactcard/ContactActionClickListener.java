package quabedor.callerid.ui.contactcard;

import android.view.View;

class ContactActionClickListener implements View.OnClickListener {

    final ContactCardScreen screen;
    final String[] numbers;

    ContactActionClickListener(ContactCardScreen screen, String[] numbers) {
        this.screen = screen;
        this.numbers = numbers;
    }

    @Override
    public void onClick(View v) {
        // Hands the whole array to the screen's showEmailDialog.
        this.screen.showEmailDialog(this.numbers);
    }
}
