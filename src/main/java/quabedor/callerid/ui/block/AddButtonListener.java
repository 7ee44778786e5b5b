/*
 * Click listener for the block-list add button; it asks the owning screen to show its add-options
 * dialog.
 */
package quabedor.callerid.ui.block;

import android.view.View;

class AddButtonListener implements View.OnClickListener
{
    final BlockListScreen screen;

    AddButtonListener(BlockListScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onClick(View v)
    {
        screen.showAddOptions();
    }
}
