/*
 * Runnable that BlockListAdapter.cacheContact posts to the main thread to rebind every row after a
 * contact is cached.
 */
package quabedor.callerid.ui.block;

class NotifyAdapterRunnable implements Runnable
{

    final BlockListAdapter adapter;

    NotifyAdapterRunnable(BlockListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void run()
    {
        adapter.notifyDataSetChanged();
    }

}
