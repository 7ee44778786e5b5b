package quabedor.callerid.ui.social;

import android.app.ProgressDialog;

import quabedor.callerid.R;

/**
 * Posted to the main thread by showProgress: shows a progress dialog that cannot be cancelled and
 * disables the Facebook and Google buttons until ResetButtonsTask closes it and enables them.
 */
class ShowProgressTask implements Runnable {
    final SocialAccountsScreen screen;

    ShowProgressTask(SocialAccountsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (!screen.isFinishing()) {
            screen.progressDialog = new ProgressDialog(screen);
            screen.progressDialog.setIndeterminate(true);
            screen.progressDialog.setCancelable(false);
            screen.progressDialog.setMessage(screen.getString(R.string.progress_bar_syncing));
            screen.progressDialog.show();
            screen.facebookActionButton.setEnabled(false);
            screen.googleActionButton.setEnabled(false);
            screen.facebookStatusButton.setEnabled(false);
            screen.googleStatusButton.setEnabled(false);
        }
    }
}
