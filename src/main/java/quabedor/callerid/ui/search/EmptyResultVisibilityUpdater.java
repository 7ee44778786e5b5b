/*
 * A Runnable that shows or hides the empty-result text on the search screen, depending on the flag
 * given at construction. If the screen has no such view, it does nothing.
 */
package quabedor.callerid.ui.search;

import android.view.View;
import android.widget.TextView;

import quabedor.callerid.R;

class EmptyResultVisibilityUpdater implements Runnable {


    final SearchScreen screen;
    final boolean visible;

    EmptyResultVisibilityUpdater(SearchScreen screen, boolean visible) {
        this.screen = screen;
        this.visible = visible;
    }

    public void run() {
        TextView view = (TextView) screen.findViewById(R.id.search_result_empty);
        if(view != null) {
            if(visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }
}
