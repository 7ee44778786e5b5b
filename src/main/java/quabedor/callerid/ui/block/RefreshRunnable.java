/*
 * Reloads the block list by giving the screen's adapter a new BlockedContactDao.queryPending
 * cursor; swapCursor closes the old cursor and updates the empty view.
 */
package quabedor.callerid.ui.block;

import quabedor.callerid.database.blocked.BlockedContactDao;

class RefreshRunnable implements Runnable
{

    final RefreshReceiver receiver;

    RefreshRunnable(RefreshReceiver receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public void run()
    {
        receiver.screen.adapter.swapCursor(new BlockedContactDao()
                .queryPending());
    }

}
