/*
 * Routes clicks on a search result row. The secondary action icon opens the options popup, and any
 * other view wired to this listener opens the contact card through the adapter.
 */
package quabedor.callerid.ui.search;

import android.view.View;

import quabedor.callerid.R;

class ResultClickListener implements View.OnClickListener
{
    final SearchResultAdapter adapter;

    ResultClickListener(SearchResultAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View item)
    {
        if(item.getId() == R.id.secondary_action_icon)
            adapter.showOptionsMenu(item);
        else
            adapter.openContact(item);
    }
}
