package quabedor.callerid.ui.search;

import android.view.MotionEvent;
import android.widget.TextView;

// @formatter:off
/**
 * Speech input button listener.
 */
//@formatter:on
class SearchTouchListener extends DrawableClickListener {

    final SearchScreen screen2;

    SearchTouchListener(SearchScreen actualFragment, TextView v) {
        super(actualFragment, v);
        screen2 = actualFragment;
    }

    /**
     * Show speech recognizer if available, otherwise search the editor's text.
     */
    @Override
    public boolean onDrawableClick(MotionEvent motionEvent) {
        // When speech is enabled the drawable starts voice input. Otherwise it runs the same
        // search as the keyboard action on the current input.
        if (screen2.speechEnabled) {
            screen2.launchSpeechRecognizer();
        } else {
            screen2.searchFromEditor(screen2.searchInput);
        }
        // Always consumes the touch.
        return true;
    }
}
