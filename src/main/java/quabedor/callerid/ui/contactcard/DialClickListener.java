package quabedor.callerid.ui.contactcard;

import android.view.View;

import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.Intents;

class DialClickListener implements View.OnClickListener
{
    final ContactCardScreen screen;
    final String phoneNumber;
    
    DialClickListener(final ContactCardScreen screen, final String phoneNumber) {
        this.screen = screen;
        this.phoneNumber = phoneNumber;
    }
    
    @Override
    public void onClick(final View view) {
        // A click with an empty number is ignored and starts no activity.
        if (!AppUtils.isEmpty(this.phoneNumber)) {
            this.screen.startActivity(Intents.emailIntent(this.phoneNumber));
        }
    }
}
