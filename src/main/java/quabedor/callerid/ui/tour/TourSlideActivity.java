/*
 * Shows the guided tour together with the registration fragment, laid out by whether this is the
 * first run. On the first run the window goes full screen, the toolbar is hidden, and the tour and
 * the shown registration form split the height 80/20. Otherwise the tour takes all the weighted
 * height, the form is hidden, and a toolbar with an up button closes the activity.
 */
package quabedor.callerid.ui.tour;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import quabedor.callerid.ui.BaseAppActivity;
import quabedor.callerid.ui.registration.RegistrationFragment;

public class TourSlideActivity extends BaseAppActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "first_wizard_tour" extra is required: if there are no extras or this key is
        // missing, the call chain throws a NullPointerException.
        boolean isInitial = ((Boolean) getIntent().getExtras().get("first_wizard_tour")).booleanValue();
        // Must run before the lookups below, since it sets the content view in which both
        // fragments are looked up by id.
        setupScreen(isInitial);
        FragmentManager fragManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragManager.beginTransaction();
        RegistrationFragment registrationFragment = (RegistrationFragment) fragManager.findFragmentById(quabedor.callerid.R.id.registeration_fragment);
        QuickTourFragment quickTourFragment = (QuickTourFragment) fragManager.findFragmentById(quabedor.callerid.R.id.quick_tour_fragment);
        LinearLayout.LayoutParams tourParams;
        LinearLayout.LayoutParams formParams;
        if (isInitial) {
            // Zero size with weights 0.8 and 0.2 gives the tour 80% and the form 20% of the
            // weighted space.
            tourParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            tourParams.weight = 0.8f;
            quickTourFragment.getView().setLayoutParams(tourParams);
            formParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            formParams.weight = 0.2f;
            registrationFragment.getView().setLayoutParams(formParams);
            // The layout params apply directly to the views; only show and hide go through the
            // transaction, which is committed once on each path.
            transaction.show(registrationFragment);
            transaction.commit();
            return;
        }
        // A MATCH_PARENT height with weight 1 for the tour, and zero height and zero weight for
        // the form, leave the tour the whole column.
        tourParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tourParams.weight = 1.0f;
        quickTourFragment.getView().setLayoutParams(tourParams);
        formParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        formParams.weight = 0.0f;
        registrationFragment.getView().setLayoutParams(formParams);
        transaction.hide(registrationFragment);
        transaction.commit();
    }

    public void setupScreen(boolean isInitial) {
        if (isInitial) {
            // FLAG_FULLSCREEN is set before setContentView, and only on the first run.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(quabedor.callerid.R.layout.tour_slide_screen);
        setupToolbar(isInitial);
    }

    private void setupToolbar(boolean isInitial) {
        Toolbar toolbar = (Toolbar) findViewById(quabedor.callerid.R.id.tour_slide_screen_toolbar);
        // Both branches check for null, so a layout without this toolbar skips toolbar setup
        // entirely.
        if (isInitial && toolbar != null) {
            // The hidden toolbar takes no space.
            toolbar.setVisibility(View.GONE);
        } else if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Enables the up arrow, whose press onOptionsItemSelected turns into finish().
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(quabedor.callerid.R.string.guided_tour_toolbar_title));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up button enabled in setupToolbar.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
