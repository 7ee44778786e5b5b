package quabedor.callerid.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import quabedor.callerid.R;

/**
 * View holder to represent the loading progress of the list. It will be used at the end of the list.
 */
public class ProgressViewHolder extends RecyclerView.ViewHolder {

    public ProgressBar progressBar;

    public ProgressViewHolder(View view) {
        super(view);
        // The bar comes from the progressbar_item layout. onBindViewHolder sets it to
        // indeterminate.
        progressBar = (ProgressBar) view.findViewById(R.id.search_progress_bar);
    }


}
