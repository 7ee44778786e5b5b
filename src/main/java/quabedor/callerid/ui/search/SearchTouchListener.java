package quabedor.callerid.ui.search;

import android.view.MotionEvent;
import android.widget.TextView;

// @formatter:off
/**
 * Speech input button listener.
 */
//@formatter:on
class SearchTouchListener extends DrawableClickListener {

    final SearchScreen searchScreen;

    SearchTouchListener(SearchScreen searchScreen, TextView textView) {
        super(searchScreen, textView);
        this.searchScreen = searchScreen;
    }

    /**
     * Show speech recognizer if available, otherwise search the editor's text.
     */
    @Override
    public boolean onDrawableClick(MotionEvent motionEvent) {
        // When speech is enabled the drawable starts voice input. Otherwise it runs the same
        // search as the keyboard action on the current input.
        if (searchScreen.speechEnabled) {
            searchScreen.launchSpeechRecognizer();
        } else {
            searchScreen.searchFromEditor(searchScreen.searchInput);
        }
        // Always consumes the touch.
        return true;
    }
}
