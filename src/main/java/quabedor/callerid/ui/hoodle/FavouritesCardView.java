/*
 * Shows the top contacts of one hoodle record in a grid. initView inflates the body into the base
 * card's container and shows either the grid or the empty text, depending on noData. bindData then
 * builds a FavouritesAdapter over the record's top contacts. This card registers its avatar
 * callback after the base constructor, so release on it unregisters that callback.
 */
package quabedor.callerid.ui.hoodle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import quabedor.callerid.R;
import quabedor.callerid.model.HoodleDataModel;
import quabedor.callerid.model.TopContactModel;

public class FavouritesCardView extends BaseCardView {

    private FavouritesAdapter adapter;
    private GridView gridView;
    private final int columnCount = 4;
    /**
     * Set by initView while the base constructor runs; it has no initializer, so the value
     * survives subclass field initialization.
     */
    private View rootView;

    public FavouritesCardView(Context context){
        super(context);
        registerListener();
    }

    public FavouritesCardView(Context context, AttributeSet set) {
        super(context, set);
        registerListener();
    }

    @Override
    protected byte getHoodleType() {
        return 1;
    }

    @Override
    protected void setCallback(ByteCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void initView() {
        rootView = inflateLayout(R.layout.favourites_card_view_layout);
        TextView emptyText = (TextView) rootView.findViewById(R.id.hoodle_blank_text);
        gridView = (GridView) rootView.findViewById(R.id.favourites_gridview);
        if(noData){
            gridView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void refresh() {
        // Does nothing until bindData has created the adapter.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected String getTrackingName() {
        return "Favorites";
    }


    @Override
    protected String getShareMessage() {
        return getContext().getResources().getString(R.string.hoodle_fav_share_text);
    }

    @Override
    protected void clearData() {
    }

    @Override
    protected void bindData(HoodleDataModel mDataModel) {
        ArrayList<TopContactModel> topContactList = mDataModel.getTopContacts();
        // Relies on rootView from initView; the grid is found again here and the new adapter
        // replaces any earlier one.
        GridView gridView = (GridView) rootView.findViewById(R.id.favourites_gridview);
        adapter = new FavouritesAdapter(this, topContactList);
        gridView.setAdapter(adapter);
    }
}
