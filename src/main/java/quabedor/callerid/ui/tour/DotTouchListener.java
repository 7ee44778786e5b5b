/*
 * Maps a touch on the dot strip to a page and scrolls the pager there smoothly, using the dot
 * geometry that PagerController computes while drawing.
 */
package quabedor.callerid.ui.tour;

import android.view.MotionEvent;
import android.view.View;

class DotTouchListener implements View.OnTouchListener {
    final PagerController controller;

    DotTouchListener(PagerController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Shifting by dotsStartX and then by half a slot gives each dot a hit region from centre -
        // r - s/2 to centre + r + s/2. For example, with r=6 and s=14, a touch 30px right of the
        // first centre gives x = 30+6+7 = 43, and 43/26 = 1, so page 1.
        int x = (int) (event.getX() - ((float) this.controller.dotsStartX) + this.controller.dotRadius + (this.controller.dotSpacing / 2));
        int page = x / ((this.controller.dotRadius * 2) + this.controller.dotSpacing);
        // A touch just past the last dot's region yields pageCount and is clamped to the last
        // page; anything farther right fails the range check and is ignored.
        if (page == this.controller.pageCount) {
            page--;
        }
        if (page >= 0 && page < this.controller.pageCount) {
            this.controller.pager.setCurrentItem(page, true);
        }
        return true;
    }
}
