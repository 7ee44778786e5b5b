/*
 * Starts a search from the search field when the keyboard's search action fires, or a null action
 * such as the Enter key sends. Returning true consumes only those two actions; every other action
 * returns false and gets its default handling.
 */
package quabedor.callerid.ui.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchScreen screen;

    SearchEditorActionListener(SearchScreen screen) {
        super();
        this.screen = screen;
    }

    /**
     * Search on keyboard search press event.
     */
    @Override
    public boolean onEditorAction(TextView targetView, int actionId, KeyEvent keyEvent) {
        boolean result = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            screen.searchFromEditor(targetView);
            result = true;
        }
        return result;
    }

}
