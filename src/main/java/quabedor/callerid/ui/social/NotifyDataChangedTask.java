/*
 * Runnable that calls notifyDataSetChanged on its adapter; addContact posts it to the main thread.
 */
package quabedor.callerid.ui.social;

class NotifyDataChangedTask implements Runnable {
    final MatchedContactsAdapter adapter;

    NotifyDataChangedTask(MatchedContactsAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
