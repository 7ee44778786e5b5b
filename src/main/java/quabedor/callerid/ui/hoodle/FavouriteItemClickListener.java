/*
 * Passes clicks on an item's primary action view to FavouritesAdapter.openContact; clicks on views
 * with any other id are ignored.
 */
package quabedor.callerid.ui.hoodle;

import android.view.View;

import quabedor.callerid.R;

class FavouriteItemClickListener
    implements android.view.View.OnClickListener
{
    final FavouritesAdapter adapter;

    FavouriteItemClickListener(FavouritesAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.primary_action_view)
        {
            adapter.openContact(v);
        }
    }
}
