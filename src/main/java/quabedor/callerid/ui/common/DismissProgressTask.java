/*
 * Runs on the main thread to dismiss ContactActionHandler's progress dialog, and acts only when
 * the context is an Activity that isn't finishing and the dialog is showing. Clearing the field
 * afterwards lets the next ShowProgressTask start fresh.
 */
package quabedor.callerid.ui.common;

import android.app.Activity;

class DismissProgressTask implements Runnable
{
    final ContactActionHandler owner;

    DismissProgressTask(ContactActionHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if (owner.context != null && owner.context instanceof Activity)
        {
            if (!((Activity) owner.context).isFinishing())
            {
                if (owner.progressDialog != null && owner.progressDialog.isShowing())
                {
                    owner.progressDialog.dismiss();
                    owner.progressDialog = null;
                }
            }
            
        }
    }
}
