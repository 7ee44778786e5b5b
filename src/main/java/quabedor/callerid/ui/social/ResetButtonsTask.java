/*
 * Dismisses and clears the screen's progress dialog if it is showing, then re-enables the Facebook
 * and Google action and status buttons; resetUi posts it to the main looper.
 */
package quabedor.callerid.ui.social;

class ResetButtonsTask implements Runnable {
    final SocialAccountsScreen screen;

    ResetButtonsTask(SocialAccountsScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public void run() {
        if (screen.progressDialog != null && screen.progressDialog.isShowing()) {
            screen.progressDialog.dismiss();
            screen.progressDialog = null;
        }
        screen.facebookActionButton.setEnabled(true);
        screen.googleActionButton.setEnabled(true);
        screen.facebookStatusButton.setEnabled(true);
        screen.googleStatusButton.setEnabled(true);
    }
}
