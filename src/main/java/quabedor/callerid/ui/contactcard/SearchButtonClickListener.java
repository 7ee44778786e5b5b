/*
 * On click, asks the screen to load more call logs through its UI path with false as the flag,
 * then adds id 9 to AvatarManager's flagged ids.
 */
package quabedor.callerid.ui.contactcard;

import android.view.View;

import quabedor.callerid.ui.avatar.AvatarManager;

class SearchButtonClickListener
    implements android.view.View.OnClickListener
{

    final ContactCardScreen screen;

    SearchButtonClickListener(ContactCardScreen screen)
    {
        super();
        this.screen = screen;
    }

    public void onClick(View v)
    {
        screen.loadMoreCallLogsFromUi(false);
        AvatarManager.getInstance().addFlaggedId(9);
    }
}
