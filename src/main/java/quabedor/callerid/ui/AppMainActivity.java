package quabedor.callerid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.facebook.share.widget.AppInviteDialog;

import quabedor.callerid.R;
import quabedor.callerid.android.receivers.ClipboardWatcherService;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.hoodle.HoodleRemovedIdsStore;
import quabedor.callerid.model.User;
import quabedor.callerid.services.backup.BackupCallLogIntentService;
import quabedor.callerid.services.clearcalllog.ClearCallLogIntentService;
import quabedor.callerid.ui.calllog.CallLogFragment;
import quabedor.callerid.ui.calllog.CallLogHost;
import quabedor.callerid.ui.settings.ConfirmActionListener;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.Intents;

/**
 * Main screen of a registered user: icon tabs for the call log, hoodle and spam settings, a
 * drawer leading to the other screens and a search action. Intents reach it with CLEAR_TOP and
 * SINGLE_TOP, so their extras are handled in onCreate and onNewIntent alike.
 */
public class AppMainActivity extends BaseAppActivity implements CallLogHost, ConfirmActionListener,
		NavigationView.OnNavigationItemSelectedListener {

	private static final int[] TAB_ICONS = { R.drawable.calling_call_icon, R.drawable.hoodlenotification,
			R.drawable.spam };

	DrawerLayout drawerLayout;
	private ViewPager viewPager;
	private TabLayout tabLayout;
	private MainPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_main_activity);

		final Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
		setSupportActionBar(toolbar);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
				R.string.drawer_open, R.string.drawer_close);
		drawerLayout.addDrawerListener(toggle);
		toggle.syncState();

		final NavigationView navigationView = (NavigationView) findViewById(R.id.main_navigation);
		navigationView.setNavigationItemSelectedListener(this);
		final View header = navigationView.getHeaderView(0);
		header.setOnClickListener(new DrawerItemClickListener(this));
		final User user = User.getInstance();
		final String name = (AppUtils.isEmpty(user.getFirstName()) ? "" : user.getFirstName()) + " "
				+ (AppUtils.isEmpty(user.getLastName()) ? "" : user.getLastName());
		((TextView) header.findViewById(R.id.drawer_user_name)).setText(name.trim());
		((TextView) header.findViewById(R.id.drawer_user_number)).setText(user.getPhoneNumber());

		viewPager = (ViewPager) findViewById(R.id.main_pager);
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this);
		viewPager.setAdapter(pagerAdapter);
		tabLayout = (TabLayout) findViewById(R.id.main_tabs);
		tabLayout.setupWithViewPager(viewPager);
		// getPageTitle gives no titles, so the tabs show icons.
		for (int i = 0; i < TAB_ICONS.length; i++) {
			tabLayout.getTabAt(i).setIcon(TAB_ICONS[i]);
		}
		// The clipboard watcher runs while auto search is on.
		if (PrefsHelper.getBoolean("more_auto_search", true)) {
			startService(new Intent(this, ClipboardWatcherService.class));
		}

		if (savedInstanceState == null) {
			handleIntent(getIntent());
		}
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntent(intent);
	}

	/**
	 * upload_reqd sends the pending call-log deletes and, with backup on, backs the call log up and
	 * uploads it. contact_card_phone opens that number's contact card. extra_call_log_action 1
	 * (roaming notices) opens the spam tab, 3 (hoodle notices) the hoodle tab with the card of
	 * hoodle_type.
	 */
	private void handleIntent(final Intent intent) {
		if (intent.getBooleanExtra("upload_reqd", false)) {
			ClearCallLogIntentService.startClearCallLog(this);
			if (AppUtils.shouldBackupCallLog()) {
				BackupCallLogIntentService.startCallLogBackup(this);
				BackupCallLogIntentService.startCallLogUpload(this);
			}
		}

		final String number = intent.getStringExtra("contact_card_phone");
		if (!AppUtils.isEmpty(number)) {
			final Intent cardIntent = Intents.contactCardIntent(this);
			cardIntent.putExtra("number", number);
			cardIntent.putExtra("caller", getClass().getName());
			startActivity(cardIntent);
		}

		final byte action = intent.getByteExtra("extra_call_log_action", (byte) 0);
		if (action == 1) {
			viewPager.setCurrentItem(2);
		} else if (action == 3) {
			// The notice is about the card of hoodle_type, which is shown again if it was removed.
			HoodleRemovedIdsStore.getInstance().removeRemovedId(intent.getByteExtra("hoodle_type", (byte) 0));
			viewPager.setCurrentItem(1);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.app_main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.action_search) {
			startActivity(Intents.searchIntent(this));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onNavigationItemSelected(final MenuItem item) {
		drawerLayout.closeDrawers();
		Intent intent = null;
		switch (item.getItemId()) {
		case R.id.drawer_phonebook:
			intent = Intents.phonebookIntent(this);
			break;
		case R.id.drawer_social_accounts:
			intent = Intents.socialAccountsIntent(this);
			break;
		case R.id.drawer_settings:
			intent = Intents.settingsIntent(this, false);
			break;
		case R.id.drawer_share:
			intent = Intents.shareAppIntent(this);
			break;
		case R.id.drawer_tour:
			intent = Intents.tourIntent(this, false);
			break;
		case R.id.drawer_invite:
			final AppInviteDialog inviteDialog = new AppInviteDialog(this);
			inviteDialog.registerCallback(com.facebook.o.a(), new FacebookInviteCallback(this));
			inviteDialog.show();
			return true;
		}
		if (intent != null) {
			startActivity(intent);
		}
		return intent != null;
	}

	@Override
	public void onBackPressed() {
		if (drawerLayout.isDrawerOpen(android.view.Gravity.START)) {
			drawerLayout.closeDrawers();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * No caller shows a loading state through the host.
	 */
	@Override
	public void showLoading() {
	}

	/**
	 * Delete mode ended: the tabs come back.
	 */
	@Override
	public void refreshList() {
		tabLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The tabs are hidden while rows are selected for deletion.
	 */
	@Override
	public void onDeleteModeStarted() {
		tabLayout.setVisibility(View.GONE);
	}

	@Override
	public void onConfirm() {
	}

	/**
	 * The confirm dialog's "yes": the call log deletes what it asked about.
	 */
	@Override
	public void onDecline() {
		final Fragment fragment = pagerAdapter.getRegisteredFragment(0);
		if (fragment instanceof CallLogFragment) {
			((CallLogFragment) fragment).performDelete();
		}
	}
}
