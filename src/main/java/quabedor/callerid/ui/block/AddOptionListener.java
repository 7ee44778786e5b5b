/*
 * Handles the choice from the block-list add-options dialog. Item 0 opens a dialog for typing a
 * number; item 1 starts the phonebook as a picker whose result returns to
 * BlockListScreen.onActivityResult.
 */
package quabedor.callerid.ui.block;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;

import quabedor.callerid.ui.settings.AddNumberDialogFragment;
import quabedor.callerid.util.Intents;

class AddOptionListener implements DialogInterface.OnClickListener
{

    final BlockListScreen screen;

    AddOptionListener(BlockListScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (which) {
        case 0:
            DialogFragment enterNumberDialog = new AddNumberDialogFragment();
            enterNumberDialog.show(screen.getFragmentManager(),
                    "new_dialog");
            break;
        case 1:
            Intent intent = Intents.phonebookIntent(screen);
            intent.putExtra("isPickerAction", true);
            // Request code 1 is one of the codes onActivityResult matches to open the block
            // confirmation dialog.
            screen.startActivityForResult(intent, 1);
            break;
        default:
            break;
        }
    }

}
