/*
 * Runnable that closes the given AutoSearchDialog by calling its finish() when it runs.
 */
package quabedor.callerid.ui.search;

class DialogFinishRunnable implements Runnable
{
    final AutoSearchDialog dialog;

    DialogFinishRunnable(AutoSearchDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        dialog.finish();
    }
}
