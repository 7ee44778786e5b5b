/*
 * A Runnable that shows a centered toast with the name-search-limit error, reading the string
 * through the owning callback's screen resources.
 */
package quabedor.callerid.ui.search;

import quabedor.callerid.R;
import quabedor.callerid.util.AppUtils;

class SearchLimitToast implements Runnable {

    final NameSearchCallback owner;

    SearchLimitToast(NameSearchCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppUtils.showCenteredToast(owner.screen.getResources()
                .getString(R.string.err_name_search_limit_exceed));
    }
}
