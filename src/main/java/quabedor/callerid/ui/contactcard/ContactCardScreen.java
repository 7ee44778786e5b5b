/*
 * Shows a card for one phone number taken from the launching intent: a header with name, number,
 * email and avatar, an action bar, a strip of shared connections and a call history list that can
 * be extended page by page. onCreate builds the views and seeds a ContactModel from the avatar
 * cache or the extras. It then queues a contact lookup and, for non-spammers, an avatar request,
 * handing each a callback object that holds this activity. The fields number, name, contact and
 * isPhoneBookContact drive every header refresh. loadContact and onContactsChanged swap contact
 * for the phone book entry when one exists. The app bar's collapse fraction fades the details
 * block and the toolbar title.
 */
package quabedor.callerid.ui.contactcard;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.calllog.backup.CallLogClearer;
import quabedor.callerid.calllog.backup.CallLogFetcher;
import quabedor.callerid.controller.RequestController;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.database.calllog.CallLogDatabase;
import quabedor.callerid.contacts.ContactStore;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.AvatarModel;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.request.Callback;
import quabedor.callerid.request.QueuedRequest;
import quabedor.callerid.request.RequestBuilder;
import quabedor.callerid.ui.BaseAppActivity;
import quabedor.callerid.ui.avatar.AvatarManager;
import quabedor.callerid.ui.common.CallLogListener;
import quabedor.callerid.ui.common.ContactActionHandler;
import quabedor.callerid.ui.common.ContactCallRegistry;
import quabedor.callerid.ui.common.ContactsListener;
import quabedor.callerid.ui.common.CroppedAvatarDrawable;
import quabedor.callerid.ui.common.DividerItemDecoration;
import quabedor.callerid.ui.common.RoundedImageView;
import quabedor.callerid.ui.settings.ConfirmActionListener;
import quabedor.callerid.ui.settings.ConfirmDialogFragment;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.Intents;
import quabedor.callerid.util.TelephonyUtils;

public class ContactCardScreen extends BaseAppActivity implements
		AppBarLayout.OnOffsetChangedListener, CallLogListener,
		ContactsListener, ConfirmActionListener {

	private Toolbar toolbar;

	private CollapsingToolbarLayout collapsingToolbar;

	private TextView emailCountView;
	private TextView contactNameView;
	private TextView numberView;
	private TextView toolbarTitle;
	private ImageView emailCountBackground;

	/**
	 * Package-private like several fields below, so the helper classes of this package that
	 * receive this activity (listeners, callbacks, receiver) can read and change them.
	 */
	ContactActionBar actionView;

	View emptyView;
	TextView loadMoreButton;

	private RecyclerView historyRecycler;
	private AppBarLayout appBarLayout;
	private boolean toolbarTitleShown = false;
	private String callerClassName;
	private RelativeLayout commConnCardLayout;

	private LinearLayout commConnLayout; 
	private TextView emailView;
	private LinearLayout detailLayout;
	TextView circleView;
	RoundedImageView contactImage;
	private ImageView cardBackground;
	private boolean detailsVisible = true;
	CallHistoryAdapter adapter;
	String number;
	private String name = "";
	private View commConnSeparator;
	boolean isPhoneBookContact;
	ContactModel contact;
	/**
	 * Starting point for the next page fetched by loadMoreCallLogs. It is the moment the activity
	 * was created until setCallLogTimestamp moves it.
	 */
	long callLogTimestamp = System.currentTimeMillis();
	/**
	 * Tells which load-more control shows progress. True means the footer inside the list and
	 * false means the button in the empty view.
	 */
	boolean footerInUse = true;
	/**
	 * Guard for loadMoreCallLogs. While it is set, further requests are ignored, and nothing in
	 * this class clears it.
	 */
	boolean loadingCallLogs;
	boolean callLogsLoaded = true;
	boolean callLogBlocked = false;
	private CallLogFetcher callLogLoader;
	boolean historyAvailable = true;
	boolean showNoMoreRecordsToast = true;

	ProgressDialog deleteProgress = null;

	/**
	 * All of these helpers are built during field initialization, before onCreate runs, so they
	 * are non-null when onCreate registers them.
	 */
	private PastHistoryPolicy adapterListener = new ContactCardFlagChecker(this);

	private Callback<ContactModel> contactCallback = new ContactLookupCallback(this);

	private Callback<AvatarModel> avatarCallback = new AvatarLoadCallback(this);

	/**
	 * Scroll position counters, left for the scroll listener to fill.
	 */
	int firstVisibleItemPosition;
	int visibleItemCount;
	int totalItemCount;

	private Callback<Object> pathCallback = new PathSearchCallback(this);

	private BroadcastReceiver refreshReceiver = new ContactCardReceiver(this);

	private Callback<Integer> clearCallback = new CallLogChangeListener(this);

	private Callback<Cursor> callLogCallback = new CursorCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_card_screen_new);
		// Without extras, number stays null and name stays the empty string. Every later lookup
		// then runs with a null number.
		Intent intent = getIntent();
		if (intent != null) {
			this.callerClassName = intent.getStringExtra("caller");
			Bundle extras = intent.getExtras();
			if (extras != null) {
				name = extras.getString("name");
				number = extras.getString("number");
				isPhoneBookContact = extras
						.getBoolean("isPhoneBookContact");
			}
		}
		setupToolbar();
		detailLayout = (LinearLayout) findViewById(R.id.contact_detail_linear_layout);
		contactNameView = (TextView) findViewById(R.id.contact_name);
		emailView = (TextView) findViewById(R.id.contact_email);
		circleView = (TextView) findViewById(R.id.contact_circle);
		toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
		// The collapsed title starts as the number. updateTitleVisibility switches it to the name
		// only for phone book contacts.
		toolbarTitle.setText(number);
		numberView = (TextView) findViewById(R.id.contact_number);
		numberView.setText(number);
		emailCountView = (TextView) findViewById(R.id.email_count);
		emailCountBackground = (ImageView) findViewById(R.id.email_count_bg);
		cardBackground = (ImageView) findViewById(R.id.contact_card_background);
		contactImage = (RoundedImageView) findViewById(R.id.call_contact_image);
		appBarLayout = (AppBarLayout) findViewById(R.id.main_appbar_layout);
		appBarLayout.addOnOffsetChangedListener(this);
		collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
		collapsingToolbar.setTitle("");

		final View view = findViewById(R.id.contact_card_actionview);
		actionView = new ContactActionBar(this, view, contactImage);
		actionView.setNumber(number);
		actionView.isPhoneBookContact = isPhoneBookContact;
		actionView.blocked = isBlocked(number);
		// Uses the cached model when the avatar manager already knows this number. Otherwise a
		// minimal model is built from the extras just below.
		contact = AvatarManager.getInstance().getContact(number);

		commConnLayout = (LinearLayout) findViewById(R.id.comm_conn_linear_layout);
		commConnCardLayout = (RelativeLayout) findViewById(R.id.comm_conn_card_view_layout);
		commConnSeparator = findViewById(R.id.comm_conn_separator);
		commConnCardLayout.setVisibility(View.GONE);

		if (!AppUtils.isEmpty(name)) {
			actionView.name = name;
			contactNameView.setText(name);
			contactNameView.setVisibility(View.VISIBLE);
		} else {
			contactNameView.setVisibility(View.GONE);
		}

		if (contact == null) {
			contact = new ContactModel();
			contact.setPhoneNumber(number);
			contact.setPhoneBookContact(isPhoneBookContact);
			if (!AppUtils.isEmpty(name)) {
				contact.setContactDisplayName(name);
			}
		}
		// loadAvatar is true here, so the avatar bind result is recorded in
		// actionView.avatarLoaded. The later refreshes pass false.
		updateContactView(false, true);

		String normalizedNumber = AvatarManager.getInstance().normalizeNumber(number);
		// The lookup and the avatar request both use the normalized form of the number, not the
		// raw extra.
		QueuedRequest request = new QueuedRequest(new RequestBuilder(normalizedNumber,
				3, contactCallback));
		RequestController.getInstance().runTask(request);

		// contact was made non-null just above, so only the spammer flag decides whether the
		// avatar request is queued.
		if (contact == null || !contact.isSpammer()) {
			QueuedRequest imgRequest = new QueuedRequest(new RequestBuilder(normalizedNumber,
					8, avatarCallback));
			RequestController.getInstance().runTask(imgRequest);
		}

		adapter = new CallHistoryAdapter(this, adapterListener, number);
		historyRecycler = (RecyclerView) findViewById(R.id.recyclerview_calls_history);
		historyRecycler.setLayoutManager(new LinearLayoutManager(this));
		historyRecycler.addItemDecoration(new DividerItemDecoration(this,
				LinearLayoutManager.VERTICAL,
				getResources().getDimensionPixelOffset(R.dimen.contactcard_recyclerview_padding_left),
				getResources().getDimensionPixelOffset(R.dimen.contactcard_recyclerview_padding_right)));
		historyRecycler.setHasFixedSize(false);
		// scrollListener is a field initializer, so it already exists here even though it is
		// declared further down.
		historyRecycler.addOnScrollListener(scrollListener);
		historyRecycler.setAdapter(adapter);
		contactImage.setOnClickListener(new ContactCardClickListener(this));
		// Registered here and removed in onDestroy, so call log and contact changes refresh this
		// card for its whole life.
		ContactCallRegistry.getInstance().addCallLogListener(this);
		ContactCallRegistry.getInstance().addContactsListener(this);
		// Bound before the history query, whose result may arrive at once and uses them.
		emptyView = findViewById(R.id.emptyView);
		loadMoreButton = (TextView) findViewById(R.id.loadMoreButtonEmptyView);
		loadMoreButton.setOnClickListener(new SearchButtonClickListener(this));
		loadCallHistory();
		actionView.updateButtonImages();

		// A zero-length fade to alpha 0 with fillAfter hides the title at once while its
		// visibility stays VISIBLE. updateTitleVisibility fades it back when the bar collapses.
		ContactCardScreen.animateView(toolbarTitle, 0, View.INVISIBLE);

		// Runs after the cached and queued lookups so that a phone book entry, if found, replaces
		// contact and wins.
		loadContact();
	}

	private void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.contact_card_toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			// The title is hidden because the custom toolbarTitle view is used instead.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// ContactCardReceiver handles this local broadcast.
		IntentFilter refreshFilter = new IntentFilter("quabedor.callerid.action.refreshblocklist");
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(refreshReceiver, refreshFilter);
	}

	/**
	 * The check goes through the avatar manager's block list using the activity's number field.
	 */
	boolean isBlocked(final String phone) {
		return AvatarManager.getInstance().isBlockedNumber(number);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing a still-showing dialog before the activity goes away avoids a leaked window.
		if (deleteProgress != null && deleteProgress.isShowing()) {
			deleteProgress.dismiss();
			deleteProgress = null;
		}
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(refreshReceiver);
		ContactCallRegistry.getInstance().removeCallLogListener(this);
		ContactCallRegistry.getInstance().removeContactsListener(this);
		// Detaches the history cursor from the adapter.
		adapter.setCursor(null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.contact_card_merge_menu, menu);
		// Merging only makes sense for a phone book contact. invalidateOptionsMenu in loadContact
		// and onContactsChanged re-runs this method when that status changes.
		if (!isPhoneBookContact) {
			MenuItem actionItem = menu.findItem(R.id.action_merge_contact);
			actionItem.setVisible(false);
		}
		return true;
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			try {
				Intent upIntent = getParentActivityIntent();
				// When the parent belongs to another task, a fresh back stack is built. Otherwise
				// the app goes up in place.
				if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
					TaskStackBuilder.create(this)
							.addNextIntentWithParentStack(upIntent)
							.startActivities();
				} else {
					NavUtils.navigateUpTo(this, upIntent);
				}
			} catch (ActivityNotFoundException e) {
				Logger.error(e.getMessage(), e);
				Toast.makeText(this, R.string.app_not_found, Toast.LENGTH_LONG)
						.show();
			}
		} else if (id == R.id.action_merge_contact) {
			mergeContact(number);
		} else if (id == R.id.action_clear_history) {
			clearCallLog();
		} else if (id == R.id.action_share_contact) {
			new ContactActionHandler(this).prepareVcard(actionView);
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public Intent getParentActivityIntent() {
		Intent upIntent;
		// openCallLog puts this class's name in "caller", so Up from a nested card returns to the
		// card that opened it, and CLEAR_TOP drops the cards above it.
		if (callerClassName != null) {
			try {
				Class<?> clazz = Class.forName(callerClassName);
				upIntent = new Intent(this, clazz);
				upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				// An unknown class name falls back to the parent declared for this activity.
				upIntent = super.getParentActivityIntent();
			}
		} else {
			upIntent = Intents.appMainIntent(this);
		}
		return upIntent;
	}

	@Override
	public void onCallLogChanged() {
		// Any call log change re-runs the full history query rather than patching the list.
		loadCallHistory();
	}

	private RecyclerView.OnScrollListener scrollListener = new CallLogScrollListener(this);

	@Override
	public void onContactsChanged() {
		// Same phone book check as loadContact, without the online name search.
		ContactModel contactModel = ContactStore.newInstance().findContact(number);
		if (contactModel != null) {
			this.isPhoneBookContact = true;
			contact = contactModel;
		} else {
			this.isPhoneBookContact = false;
		}
		actionView.isPhoneBookContact = this.isPhoneBookContact;
		updateContactView(false, false);
		invalidateOptionsMenu();
	}

	private void loadContact() {
		ContactModel contactModel = ContactStore.newInstance().findContact(
				number);
		if (contactModel != null) {
			this.isPhoneBookContact = true;
			contact = contactModel;
		} else {
			this.isPhoneBookContact = false;
		}
		actionView.isPhoneBookContact = this.isPhoneBookContact;
		updateContactView(false, false);
		// The online search runs only when the preference is on, the network is up, and the number
		// is not in the phone book. Its result goes to pathCallback.
		if (PrefsHelper.getBoolean(
				"sp_name_search_enabled", false)) {
			if (AppUtils.isNetworkConnected() && !this.isPhoneBookContact) {
				String normalizedNumber = AvatarManager.getInstance().normalizeNumber(number);
				RequestController.getInstance().submitFetch(normalizedNumber, pathCallback);
			}
		}
		invalidateOptionsMenu();
	}

	@Override
	public void onConfirm() {
	}

	/**
	 * The clear action runs from onDecline, while onConfirm does nothing. It shows a
	 * non-cancelable spinner and clears every call log entry for this number, and clearCallback
	 * receives the result.
	 */
	@Override
	public void onDecline() {
		Logger.logWithTag(getClass().getSimpleName(),
				"Call_Log_delete::Delete call log from contact card:" + number);
		if (this != null && !isFinishing()) {
			deleteProgress = new ProgressDialog(this);
			deleteProgress.setIndeterminate(true);
			deleteProgress.setCancelable(false);
			deleteProgress
					.setMessage(getString(R.string.progress_bar_deleting));
			deleteProgress.show();
		}
		CallLogClearer clearer = new CallLogClearer();
		// -1 is passed as the first argument and null as the third, with the number as the only
		// filter.
		clearer.clearCallLogs(-1, number, null, clearCallback);
	}

	private void loadCallHistory() {
		// Loads every stored entry for this number, using the same -1 first argument as the fetch
		// and clear calls, and CursorLoadListener receives the result.
		CallLogDatabase.query(new CursorLoadListener(this))
				.load(-1, number);
	}

	/**
	 * fillEmails=false applies the block state. fillEmails=true fills the email fields instead.
	 * Button images are refreshed either way when a contact exists.
	 */
	final void updateContactView(boolean fillEmails, boolean loadAvatar) {
		if (contact != null) {

			if (!this.isPhoneBookContact) {
				// The spammer flag is taken only for numbers outside the phone book. A phone book
				// entry keeps whatever the action bar already had.
				actionView.isSpammer = contact.isSpammer();
				if (actionView.isSpammer) {
					updateBlockState(loadAvatar);// black the image if spam
				}
			}

			// A name from the extras is never overwritten. The model's display name is used only
			// when no name came in.
			if (AppUtils.isEmpty(name)) {
				// Refresh name also
				if (!AppUtils.isEmpty(contact.getDisplayName())) {
					name = contact.getDisplayName();
				}
			}
			actionView.name = name;

			// An empty name leaves the name view as it was, hidden if onCreate hid it.
			if (!AppUtils.isEmpty(name)) {
				contactNameView.setVisibility(View.VISIBLE);
				contactNameView.setText(name);
			}

			if (fillEmails) {
				String firstEmail = null;
				String[] emails = contact.getEmailId();
				updateEmailCount(contact);
				if (emails != null && emails.length > 0) {
					actionView.email = emails;
					firstEmail = emails[0];
				}
				if (!AppUtils.isEmpty(firstEmail)) {
					emailView.setVisibility(View.VISIBLE);
					emailView.setText(firstEmail);
					// Both listeners get the first email only. The other addresses are reached
					// through the count badge from updateEmailCount.
					detailLayout.setOnClickListener(new DialClickListener(this, firstEmail));
					detailLayout.setOnLongClickListener(new ContactLongClickListener(
							this, firstEmail));
				}
			} else {
				updateBlockState(loadAvatar);
			}
			actionView.updateButtonImages();
		}
	}

	private void mergeContact(final String phone) {
		// The merge does content-provider work off the UI thread. That is why checkMerge reports
		// through showToast and not a direct Toast.
		new Thread(new ContactRefreshRunnable(this, phone)).start();
	}

	// Adds the known emails and, if missing, the avatar to the phone book contact.
	void checkMerge(String phone) {
		boolean addPhoto = false;
		boolean addEmail = false;
		ContactStore store = ContactStore.newInstance();
		// Without a raw contact id for the number, nothing is written and the not-found toast is
		// shown.
		String rowId = store.getRawContactId(phone);
		if (rowId != null) {
			String[] emails = actionView.email;
			if (emails != null && emails.length > 0) {
				for (int i = 0; i < emails.length; i++) {
					String email = emails[i];
					if (!AppUtils.isEmpty(email)) {
						// store.addEmail is evaluated first, so every non-empty address is still
						// written. addEmail turns true after the first success and then stays
						// true, e.g. results false, true, false give true.
						if (store.addEmail(rowId, email) || addEmail) {
							addEmail = true;
						} else {
							addEmail = false;
						}
					}
				}
			}

			// A photo is written only for a non-spammer whose avatarLoaded is set and whose phone
			// book entry has no photo (id 0).
			if (!actionView.isSpammer && actionView.avatarLoaded
					&& store.getPhotoId(number) == 0) {
				// The photo is taken from the drawable currently shown in the header image.
				byte [] avatarBytes = getAvatarBytes();
				addPhoto = store.setPhoto(rowId, avatarBytes);
			}

			// Either a new email or a new photo counts as a merge. Otherwise the contact is
			// reported as already merged.
			if (addPhoto || addEmail) {
				showToast(getString(R.string.contact_merge_text));
			} else {
				showToast(getString(R.string.contact_already_merge_text));
			}
		} else {
			showToast(getString(R.string.dialog_contact_not_found));
		}
	}

	private void showToast(String string) {
		runOnUiThread(new DialNumberRunnable(this, string));
	}

	private void clearCallLog() {
		// With no history rows there is nothing to clear, so a toast is shown instead of the
		// confirm dialog.
		if (adapter != null && adapter.getItemCount()>0) {
			String deleteMessage = buildDeleteMessage();
			ConfirmDialogFragment deleteCallHistory = ConfirmDialogFragment
					.newInstance(deleteMessage);
			deleteCallHistory.show(getSupportFragmentManager(), "deleteCallLog_dialog");
		} else {
			App.getInstance().showToast(
					getResources().getString(
							R.string.alert_delete_call_log_no_item),
					Toast.LENGTH_SHORT);
		}
	}

	private String buildDeleteMessage() {
		String contactLabel = "";
		// A phone book contact shows the name first, e.g. "Ann (555)". Others with a name show the
		// number first, "555 (Ann)", and with only a number just "555".
		if (isPhoneBookContact && name != null && number != null) {
			contactLabel = name + " (" + number + ")";
		} else if (!AppUtils.isEmpty(name) && number != null) {
			contactLabel = number + " (" + name + ")";
		} else if (number != null) {
			contactLabel = number;
		}
		return App
				.getInstance()
				.getResources()
				.getString(
						R.string.delete_calllog_for_contact_confirm_message,
						contactLabel);
	}

	private byte [] getAvatarBytes() {
		byte[] avatarBytes = null;
		Drawable drawable = contactImage.getDrawable();
		if (drawable != null) {
			// Assumes the header drawable is a CroppedAvatarDrawable. Its bitmap is encoded as
			// JPEG at quality 100, and the method returns null when nothing is shown.
			Bitmap bitmap = ((CroppedAvatarDrawable) drawable).getBitmap();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			avatarBytes = stream.toByteArray();
		}
		return avatarBytes;
	}

	final void openFullAvatar() {
		String normalizedNumber = AvatarManager.getInstance().normalizeNumber(number);
		Intent fullAvatarIntent = new Intent(this, FullAvatarScreen.class);
		// The full-size viewer gets the normalized number, the same key used for the avatar
		// request.
		fullAvatarIntent.putExtra("number", normalizedNumber);
		fullAvatarIntent.putExtra("name", name);
		startActivity(fullAvatarIntent);
	}

	void showEmailDialog(String[] emails) {
		if (emails != null && emails.length > 0) {
			ContactActionsDialog dialog = ContactActionsDialog.newInstance();
			dialog.setEmails(emails);
			dialog.show(getFragmentManager(), "dialog");
		}
	}

	private void updateEmailCount(ContactModel contact) {
		// for email id count
		String[] emails = contact.getEmailId();
		// The badge counts the addresses beyond the first one, which emailView already shows. For
		// example, 3 emails give "2". With zero or one email the badge is hidden, but only if it
		// was visible.
		if (emails != null && emails.length > 1) {
			emailCountView.setVisibility(View.VISIBLE);
			emailCountBackground.setVisibility(View.VISIBLE);
			emailCountBackground.setOnClickListener(new ContactActionClickListener(this, emails));
			String headerText = "" + (emails.length - 1);
			emailCountView.setText(headerText);
		} else if (emailCountView.getVisibility() == View.VISIBLE) {
			emailCountView.setVisibility(View.GONE);
			emailCountBackground.setVisibility(View.GONE);
		}
	}

	/**
	 * Only when loadAvatar is true does bindAvatar's result replace actionView.avatarLoaded.
	 * Otherwise only the color filters change.
	 */
	void updateBlockState(boolean loadAvatar) {
		// Blocked state takes priority over the spam check. The avatar is still bound, then both
		// images are tinted by multiplying with block_color.
		if (actionView != null && actionView.blocked) {
			boolean avatarBound = AvatarManager.getInstance().bindAvatar(
					actionView.views.photoView, contact, loadAvatar);
			LightingColorFilter lightingColorFilter = new LightingColorFilter(
					getResources().getColor(R.color.block_color), 0);
			contactImage.setColorFilter(lightingColorFilter);
			cardBackground.setColorFilter(lightingColorFilter);
			if (loadAvatar) {
				actionView.avatarLoaded = avatarBound;
			}
		} else {
			// A spammer outside the phone book gets the spam image with no tint, and avatarLoaded is
			// forced to false.
			if (contact != null && !isPhoneBookContact && contact.isSpammer()) {
				contactImage.setImageResource(R.drawable.spam);
				contactImage.setColorFilter(null);
				cardBackground.setColorFilter(null);
				actionView.avatarLoaded = false;
			} else {
				// Normal case: bind the avatar and clear any tint left from a blocked or spam
				// state.
				boolean avatarBound = AvatarManager.getInstance()
						.bindAvatar(actionView.views.photoView, contact, loadAvatar);
				contactImage.setColorFilter(null);
				cardBackground.setColorFilter(null);
				if (loadAvatar) {
					actionView.avatarLoaded = avatarBound;
				}
			}
		}
	}

	void loadHistoryState(boolean updateApperance) {
		// Flag 9 from the avatar manager marks call log access as blocked.
		callLogBlocked = AvatarManager.getInstance().hasFlaggedId(9);
		// Without call log backup, only the empty-view load button is touched, and it is hidden.
		if (AppUtils.shouldBackupCallLog()) {
			// true updates the list footer. false updates the empty-view button, and only while
			// the list has no rows.
			if (updateApperance) {
				if (callLogBlocked) {
					adapter.setFooterText(getResources().getString(
							R.string.loading_history_call_log));
					callLogsLoaded = false;
				} else {
					adapter.showFooter();
					callLogsLoaded = true;
				}
			} else {
				if (adapter.getItemCount() <= 0) {
					if (callLogBlocked) {
						loadMoreButton.setText(getResources().getString(
								R.string.loading_history_call_log));
						// When access is flagged, a fetch into the empty view starts at once
						// without a click.
						setLoadingMore(false);
					} else {
						loadMoreButton.setText(getResources().getString(
								R.string.show_past_history));
					}

				}
			}
			// Both flags are reset whenever backup is on, so paging and the no-more-records toast
			// start over.
			historyAvailable = true;
			showNoMoreRecordsToast = true;
		} else {
			loadMoreButton.setVisibility(View.GONE);
		}
	}

	/**
	 * true drives the footer inside the list, false drives the empty-view button. footerInUse
	 * records which one is in use.
	 */
	public void loadMoreCallLogsFromUi(boolean updateAdapter) {
		callLogsLoaded = false;
		if (updateAdapter) {
			footerInUse = true;
			adapter.setFooterText(getResources().getString(
					R.string.loading_history_call_log));
		} else {
			footerInUse = false;
			loadMoreButton.setText(getResources().getString(
					R.string.loading_history_call_log));
		}
		// Marks history as loading and shows the loading text on whichever control is active
		// before the fetch starts.
		loadMoreCallLogs();
	}

	/**
	 * Same as loadMoreCallLogsFromUi but without changing any text, for callers that already set
	 * it.
	 */
	private void setLoadingMore(boolean updateAdapter) {
		callLogsLoaded = false;
		if (updateAdapter) {
			footerInUse = true;
		} else {
			footerInUse = false;
		}
		loadMoreCallLogs();
	}

	final void loadMoreCallLogs() {
		// The fetcher is created once and reused for every later page.
		if (callLogLoader == null) {
			callLogLoader = new CallLogFetcher();
		}
		if (!loadingCallLogs) {
			// Sets the flag to true before the asynchronous fetch, so a second scroll or click
			// cannot start a parallel fetch. The result goes to callLogCallback.
			loadingCallLogs = !loadingCallLogs;
			Logger.logWithCode("ContactCardScreen loadMoreCallLogs:" + callLogTimestamp, 2112);
			callLogLoader.fetchCallLogs(-1, callLogTimestamp, number, callLogCallback);
		}
	}

	void setCallLogTimestamp(final long timestamp) {
		callLogTimestamp = timestamp;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	void trackPath(int index) {
		AppUtils.trackEvent("shared_connection",
				"action_suggestion", "path_" + index);
	}

	/**
	 * Asks the call log list to refresh through a local broadcast, then closes this card. Any
	 * exception is only printed.
	 */
	public void finishWithRefresh() {
		try {
			Intent intent = new Intent(
					"quabedor.callerid.action.refreshcallloglist");
			LocalBroadcastManager.getInstance(
					App.getInstance().getApplicationContext()).sendBroadcast(
					intent);
			
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		// The fraction collapsed is |offset| divided by the scroll range. With a 400 px range and
		// offset -150 it is 0.375, which hides the details (at or above 0.30) but keeps the title
		// hidden (below 0.95).
		final int maxScroll = appBarLayout.getTotalScrollRange();
		final float percentage = (float) Math.abs(verticalOffset)
				/ (float) maxScroll;

		updateDetailVisibility(percentage);
		updateTitleVisibility(percentage);
	}

	private void updateTitleVisibility(float percentage) {
		if (percentage >= 0.95f) {
			// The shown flag makes each fade run once per threshold crossing instead of on every
			// offset event.
			if (!toolbarTitleShown) {
				ContactCardScreen.animateView(toolbarTitle, 200L, View.VISIBLE);
				if (isPhoneBookContact) {
					toolbarTitle.setText(name);
				}
				toolbarTitleShown = true;
			}
		} else {
			if (toolbarTitleShown) {
				ContactCardScreen.animateView(toolbarTitle, 200L, View.INVISIBLE);
				if (isPhoneBookContact) {
					toolbarTitle.setText(name);
				}
				toolbarTitleShown = false;
			}
		}
	}

	private void updateDetailVisibility(float percentage) {
		if (percentage >= 0.30f) {
			// Mirrors the title logic with a lower threshold, so the details fade out well before
			// the title fades in.
			if (detailsVisible) {
				ContactCardScreen.animateView(detailLayout,
						200L, View.INVISIBLE);
				detailsVisible = false;
			}
		} else {
			if (!detailsVisible) {
				ContactCardScreen.animateView(detailLayout,
						200L, View.VISIBLE);
				detailsVisible = true;
			}
		}
	}

	/**
	 * Only alpha changes. fillAfter keeps the final alpha, and the view's visibility property is
	 * never set, so an "invisible" view still takes layout space and touches.
	 */
	public static void animateView(View view, long duration, int visibility) {
		AlphaAnimation animation = null;

		if (visibility == View.VISIBLE) {
			animation = new AlphaAnimation(0f, 1f);
		} else {
			animation = new AlphaAnimation(1f, 0f);
		}

		animation.setDuration(duration);
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}

	public void addConnectionItem(ContactModel contact, boolean showArrow,
			boolean clickable) {
		View child = getLayoutInflater().inflate(
				R.layout.common_connection_layout_item, null);
		RoundedImageView avatarView = (RoundedImageView) child
				.findViewById(R.id.comm_conn_avatar);
		TextView value = (TextView) child.findViewById(R.id.comm_conn_text);
		ImageView arrow = (ImageView) child
				.findViewById(R.id.arrow_image_view);

		// Each connection shows its avatar and its first name, or the plus-prefixed number when
		// the first name is empty.
		AvatarManager.getInstance().showAvatar(avatarView,
				AppUtils.addPlus(contact.getPhoneNumber()));
		if (AppUtils.isEmpty(contact.getFirstName())) {
			value.setText(AppUtils.addPlus(contact.getPhoneNumber()));
		} else {
			value.setText(contact.getFirstName());
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// 2 dp converted to pixels for the current screen density, used as the left and right
		// margin.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		layoutParams.setMargins(margin, 0, margin, 0);

		if (showArrow) {
			arrow.setVisibility(View.VISIBLE);
		} else {
			arrow.setVisibility(View.GONE);
		}

		// The model rides on the view tag so the one shared connectionClickListener can tell which
		// item was tapped.
		child.setTag(contact);
		if (clickable) {
			child.setOnClickListener(connectionClickListener);
		}
		commConnLayout.addView(child, layoutParams);
		// The connection card starts GONE in onCreate and appears with its first item.
		commConnCardLayout.setVisibility(View.VISIBLE);
		// The separator is shown only below Lollipop.
		if (!TelephonyUtils.isLollipopOrLater()) {
			commConnSeparator.setVisibility(View.VISIBLE);
		}
	}

	private View.OnClickListener connectionClickListener = new ContactItemClickListener(this);

	final void addSeparator() {
		// Sizes are derived from 16 dp in pixels with integer division. At density 2, margin is 32
		// px, so the line is 2 px wide with 32 px sides, 8 px top and 16 px bottom.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				margin / 16, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(margin, margin / 4, margin, margin / 2);
		View separator = new View(this);
		separator.setBackgroundColor(getResources().getColor(
				R.color.contact_card_seperator_color));
		commConnLayout.addView(separator, layoutParams);
	}

	void openCallLog(String number, String name, boolean isPhoneBook) {
		// Opens another card for a different number. "caller" names this class so Up returns here.
		Intent intent = Intents.contactCardIntent(this);
		intent.putExtra("number", number);
		intent.putExtra("isPhoneBookContact", isPhoneBook);
		intent.putExtra("name", name);
		intent.putExtra("caller", getClass().getName());
		startActivity(intent);
	}
}
