package quabedor.callerid.ui.social;

import android.content.DialogInterface;

/**
 * Cancel of the unlink dialog: only closes it.
 */
class DelinkCancelListener implements DialogInterface.OnClickListener {
    final SocialAccountsScreen screen;

    DelinkCancelListener(SocialAccountsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
