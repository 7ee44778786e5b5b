/*
 * Receives the outcome of a contact-match request and hands it to the screen's UI thread: a
 * failure runs MatchErrorTask, and a non-null success result runs MatchResultTask.
 */
package quabedor.callerid.ui.social;

import quabedor.callerid.request.Callback;

class ContactMatchCallback implements Callback<Object> {
    final SocialAccountsScreen screen;

    ContactMatchCallback(SocialAccountsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onFailure(Object results) {
        this.screen.runOnUiThread(new MatchErrorTask(this));
    }

    @Override
    public void onSuccess(Object results) {
        // A null success result is dropped, so no task runs and the screen is neither updated nor
        // reset.
        if (results != null) {
            this.screen.runOnUiThread(new MatchResultTask(this, results));
        }
    }
}
