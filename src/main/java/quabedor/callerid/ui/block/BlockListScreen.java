/*
 * Activity showing the blocked-number list. onCreate wires the toolbar, a RecyclerView with
 * dividers, the adapter and the add button, and onResume reloads the adapter's cursor from
 * BlockedContactDao.queryPending. From onStart until onDestroy, a local broadcast receiver reloads
 * the cursor whenever the refresh action arrives. Adding a number goes from the add button to an
 * options dialog, then to either a number-entry dialog or a phonebook picker. The picker's result
 * opens BlockConfirmDialogFragment with the returned number, name and phonebook flag.
 */
package quabedor.callerid.ui.block;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import quabedor.callerid.R;
import quabedor.callerid.database.blocked.BlockedContactDao;
import quabedor.callerid.ui.BaseAppActivity;
import quabedor.callerid.ui.common.AlertDialogFragment;
import quabedor.callerid.ui.common.DividerItemDecoration;
import quabedor.callerid.ui.common.PredictiveLinearLayoutManager;
import quabedor.callerid.ui.settings.BlockConfirmDialogFragment;

public class BlockListScreen extends BaseAppActivity
{

    /**
     * Package-private so RefreshRunnable can swap the adapter's cursor.
     */
    BlockListAdapter    adapter;

    private RecyclerView     recyclerView;
    /**
     * Created once with the activity, so the same instance is registered in onStart and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.settings_block_list);
        setupToolbar();
        recyclerView = (RecyclerView) findViewById(R.id.blocklist_recyclerview);
        recyclerView.setLayoutManager(new PredictiveLinearLayoutManager(this));
        recyclerView.addItemDecoration(
                new DividerItemDecoration(
                        this, LinearLayoutManager.VERTICAL, getResources()
                                .getDimensionPixelOffset(R.dimen.phonebook_recyclerview_padding_left),
                        getResources().getDimensionPixelOffset(R.dimen.phonebook_recyclerview_padding_right)));
        // Tells RecyclerView that adapter changes never change its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);
        final View addButton = (FloatingActionButton) findViewById(R.id.fab);
        final View emptyView = findViewById(R.id.emptyView);
        // The adapter receives the empty view so swapCursor can show it when there are no rows.
        adapter = new BlockListAdapter(this, emptyView);
        recyclerView.setAdapter(adapter);
        addButton.setOnClickListener(new AddButtonListener(this));
    }

    private void setupToolbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        // The home button is handled in onOptionsItemSelected by finishing this activity.
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayShowTitleEnabled(true);
    }

    final void showAddOptions()
    {
        AlertDialogFragment dialog = AlertDialogFragment.newInstance();
        dialog.setItemsRes(R.array.add_to_block_list_items);
        dialog.setItemsListener(new AddOptionListener(this));
        dialog.show(getFragmentManager(), "dialog");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2 are handled identically. Any other request, or any result other
        // than RESULT_OK such as a cancel, is ignored.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
            boolean isPhoneBook = data.getBooleanExtra("isPhoneBookContact", false);
            String mName = data.getStringExtra("name");
            DialogFragment blockDialog = BlockConfirmDialogFragment.newInstance(data.getStringExtra("number"), mName, isPhoneBook);
            blockDialog.show(getFragmentManager(), "new_dialog");
        }
        else if(requestCode == 2 && resultCode == Activity.RESULT_OK) {
            boolean isPhoneBook = data.getBooleanExtra("isPhoneBookContact", false);
            String mName = data.getStringExtra("name");
            DialogFragment blockDialog = BlockConfirmDialogFragment.newInstance(data.getStringExtra("number"), mName, isPhoneBook);
            blockDialog.show(getFragmentManager(), "new_dialog");
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // This action string must match the one BlockRefreshCallback broadcasts.
        IntentFilter filter = new IntentFilter("quabedor.callerid.action.refreshblocklist");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Each resume builds a fresh cursor; swapCursor closes the one it replaces.
        adapter.swapCursor(new BlockedContactDao().queryPending());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = false;
        // Up navigation simply finishes this activity, returning to whatever started it.
        if(item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        }
        else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    
}
