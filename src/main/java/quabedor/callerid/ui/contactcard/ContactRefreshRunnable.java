/*
 * Runs the contact card's checkMerge for the number captured at construction.
 */
package quabedor.callerid.ui.contactcard;

class ContactRefreshRunnable implements Runnable {

    final ContactCardScreen screen;
    final String number;

    ContactRefreshRunnable(ContactCardScreen screen, String number) {
        this.screen = screen;
        this.number = number;
    }

    @Override
    public void run() {
        screen.checkMerge(number);
    }
}
