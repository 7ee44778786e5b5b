/*
 * Caches a grid cell's image view, stored as the view tag, so recycled cells skip findViewById.
 */
package quabedor.callerid.ui.social;

import android.widget.ImageView;

class GridItemHolder {
    ImageView imageView;

    GridItemHolder() {
    }
}
