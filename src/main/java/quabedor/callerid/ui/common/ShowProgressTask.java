/*
 * Runs on the main thread to create and show ContactActionHandler's vCard progress dialog, and
 * acts only when the context is an Activity that isn't finishing.
 */
package quabedor.callerid.ui.common;

import android.app.Activity;
import android.app.ProgressDialog;

import quabedor.callerid.App;
import quabedor.callerid.R;

class ShowProgressTask implements Runnable
{
    final ContactActionHandler owner;

    ShowProgressTask(ContactActionHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if (owner.context != null && owner.context instanceof Activity)
        {
            if (!((Activity)owner.context).isFinishing())
            {
                // A new dialog is created on each run and replaces whatever the field held.
                owner.progressDialog = new ProgressDialog(owner.context);
                owner.progressDialog.setIndeterminate(true);
                // The user can't cancel it, so it stays until DismissProgressTask removes it after
                // the card is shared.
                owner.progressDialog.setCancelable(false);
                owner.progressDialog.setMessage(App
                    .getInstance().getString(R.string.progress_bar_creating_vcard));
                owner.progressDialog.show();
            }
        }
    }
}
