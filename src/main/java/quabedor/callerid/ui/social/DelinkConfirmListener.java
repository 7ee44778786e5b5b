package quabedor.callerid.ui.social;

import android.content.DialogInterface;

/**
 * OK of the unlink dialog: unlinks the account of the given provider key.
 */
class DelinkConfirmListener implements DialogInterface.OnClickListener {
    final SocialAccountsScreen screen;
    final String accountId;

    DelinkConfirmListener(SocialAccountsScreen screen, String accountId) {
        this.screen = screen;
        this.accountId = accountId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        screen.unlinkAccount(accountId);
    }
}
