package quabedor.callerid.ui.hoodle;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import quabedor.callerid.R;
import quabedor.callerid.ui.BaseAppActivity;

/**
 * Hosts add_hoodle_screen under a toolbar with Up navigation.
 */
public class AddMoreHoodleScreen extends BaseAppActivity
{
    public AddMoreHoodleScreen()
    {
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.add_hoodle_screen);
        setupToolbar();
    }

    private void setupToolbar()
    {
        // setSupportActionBar must come first so getSupportActionBar returns this toolbar's bar.
        setSupportActionBar((Toolbar)findViewById(R.id.main_toolbar));
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayShowTitleEnabled(true);
    }

    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        boolean flag;
        // 16908332 is android.R.id.home
        if (menuitem.getItemId() == 16908332)
        {
            // Up simply finishes this screen instead of navigating to a parent.
            finish();
            flag = true;
        } else
        {
            flag = super.onOptionsItemSelected(menuitem);
        }
        return flag;
    }
}
