/*
 * Click handler that starts an e-mail intent for the address given at construction, through the
 * screen's startActivity.
 */
package quabedor.callerid.ui.contactcard;

import android.view.View;

import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.Intents;

class DialClickListener implements View.OnClickListener
{
    final ContactCardScreen screen;
    /**
     * Passed in once and never changed; onClick checks it with AppUtils.isEmpty before building an
     * intent.
     */
    final String email;
    
    DialClickListener(final ContactCardScreen screen, final String email) {
        this.screen = screen;
        this.email = email;
    }
    
    @Override
    public void onClick(final View view) {
        // A click with an empty e-mail is ignored and starts no activity.
        if (!AppUtils.isEmpty(this.email)) {
            this.screen.startActivity(Intents.emailIntent(this.email));
        }
    }
}
