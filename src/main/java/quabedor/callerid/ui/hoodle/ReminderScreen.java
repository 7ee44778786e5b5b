package quabedor.callerid.ui.hoodle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import quabedor.callerid.R;
import quabedor.callerid.android.receivers.HoodleReminderAlarmReceiver;
import quabedor.callerid.dao.hoodle.RecommendationDao;
import quabedor.callerid.model.RecommendationModel;
import quabedor.callerid.ui.BaseAppActivity;
import quabedor.callerid.ui.common.AlertDialogFragment;

/**
 * The call reminders: a "Suggested" page when the analysis has suggested some, and an "Added"
 * page. The add button asks for a typed number or a phonebook pick, then for the reminder itself.
 */
public class ReminderScreen extends BaseAppActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminder_screen);
        setupToolbar();
        ViewPager pager = (ViewPager) findViewById(R.id.reminder_pager);
        pager.setAdapter(new ReminderPagerAdapter(this, getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.reminder_tabs)).setupWithViewPager(pager);
        findViewById(R.id.fab).setOnClickListener(new AddReminderButtonListener(this));
    }

    private void setupToolbar()
    {
        setSupportActionBar((Toolbar) findViewById(R.id.main_toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
    }

    /**
     * Suggestions are the reminders the analysis stored, not ones the user added.
     */
    public boolean hasSuggestions()
    {
        return !new RecommendationDao().getByCustom(false).isEmpty();
    }

    /**
     * Item 0 asks for a typed number, item 1 opens the phonebook picker (see AddReminderClickListener).
     */
    final void showAddOptions()
    {
        AlertDialogFragment dialog = AlertDialogFragment.newInstance();
        dialog.setItemsRes(R.array.add_to_block_list_items);
        dialog.setItemsListener(new AddReminderClickListener(this));
        dialog.show(getFragmentManager(), "dialog");
    }

    public void showReminderDialog(String number, String name, boolean isPhoneBookContact)
    {
        ReminderDialogFragment dialog = ReminderDialogFragment.newInstance(number, name, isPhoneBookContact);
        dialog.setCallback(new ReminderSelectListener(this));
        dialog.show(getFragmentManager(), "reminder_dialog");
    }

    /**
     * Stores the reminder confirmed in the dialog, sets its alarm and adds it to the open lists.
     */
    public void addReminder(RecommendationModel model)
    {
        new RecommendationDao().saveRecommendation(model);
        HoodleReminderAlarmReceiver.schedule(model);
        Intent intent = new Intent("quabedor.callerid.action.refreshreminderlist");
        intent.putExtra("reminder_change_type", 1);
        intent.putExtra("new_reminder_key", model);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Request code 1 is the phonebook pick started by AddReminderClickListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            showReminderDialog(data.getStringExtra("number"), data.getStringExtra("name"),
                    data.getBooleanExtra("isPhoneBookContact", false));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
