package quabedor.callerid.ui.contactcard;

import quabedor.callerid.util.AppUtils;

class DialNumberRunnable implements Runnable {

    final ContactCardScreen screen;
    final String number;

    DialNumberRunnable(ContactCardScreen screen, String number) {
        this.screen = screen;
        this.number = number;
    }

    @Override
    public void run() {
        // Running this only shows the number in a toast.
        AppUtils.showAppToast(number);
    }
}
