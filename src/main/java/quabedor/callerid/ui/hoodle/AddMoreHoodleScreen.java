/*
 * Hosts the add_hoodle_screen layout under a toolbar that serves as the action bar, with the up
 * button enabled. Choosing home closes the activity, and other menu items go to the superclass.
 */
package quabedor.callerid.ui.hoodle;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import quabedor.callerid.R;
import quabedor.callerid.ui.BaseAppActivity;

public class AddMoreHoodleScreen extends BaseAppActivity
{
    public AddMoreHoodleScreen()
    {
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_hoodle_screen);
        setupToolbar();
    }

    private void setupToolbar()
    {
        // setSupportActionBar must run before getSupportActionBar so that the next lines configure
        // the action bar supplied by this toolbar.
        setSupportActionBar((Toolbar)findViewById(R.id.main_toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        boolean handled;
        if (menuItem.getItemId() == android.R.id.home)
        {
            finish();
            handled = true;
        } else
        {
            handled = super.onOptionsItemSelected(menuItem);
        }
        return handled;
    }
}
