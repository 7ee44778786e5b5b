package quabedor.callerid.ui.contactcard;

import quabedor.callerid.util.AppUtils;

class DialNumberRunnable implements Runnable {

    final ContactCardScreen screen;
    final String message;

    DialNumberRunnable(ContactCardScreen screen, String message) {
        this.screen = screen;
        this.message = message;
    }

    @Override
    public void run() {
        // Running this only shows the message in a toast.
        AppUtils.showAppToast(message);
    }
}
