/*
 * An activity that lists phonebook contacts, with search, fast scrolling and an optional picker
 * mode. Contacts come from a ContactStore query whose results go to PhonebookCursorCallback. Each
 * search first clears AvatarManager's bound views. The activity registers as a contacts listener
 * so that contact changes re-run the current search, and each resume schedules a delayed refresh
 * message on the refresh handler. In picker mode a tapped contact is returned as the activity
 * result instead of being opened.
 */
package quabedor.callerid.ui.phonebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.NavUtils;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import java.lang.reflect.Field;

import quabedor.callerid.R;
import quabedor.callerid.contacts.ContactStore;
import quabedor.callerid.ui.BaseAppActivity;
import quabedor.callerid.ui.avatar.AvatarManager;
import quabedor.callerid.ui.common.ContactCallRegistry;
import quabedor.callerid.ui.common.ContactTag;
import quabedor.callerid.ui.common.ContactsListener;
import quabedor.callerid.ui.common.DividerItemDecoration;
import quabedor.callerid.ui.common.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;
import quabedor.callerid.ui.common.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;
import quabedor.callerid.util.AppUtils;

public class PhonebookScreen extends BaseAppActivity implements ContactsListener {
	final private int sectionMode = 0;

	private SearchView searchView = null;

	private ContactStore contactLoader;

	private RecyclerView recyclerView;
	/**
	 * Read from the isPickerAction extra. It hides row context menus in the adapter and turns Up
	 * into a plain finish.
	 */
	private boolean pickerAction;

	PhonebookAdapter adapter;

	private Handler refreshHandler;
	private RecyclerView.OnScrollListener scrollListener;
	private SearchView.OnQueryTextListener queryListener;

	/**
	 * The handler and listeners are built here, before onCreate, so scheduleRefresh and onDestroy
	 * can use the handler without a null check failing.
	 */
	public PhonebookScreen() {
		refreshHandler = new PhonebookRefreshHandler(this);
		scrollListener = new PhonebookScrollListener(this);
		queryListener = new PhonebookQueryListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.phonebook_screen);

		setupToolbar();

		recyclerView = (RecyclerView) findViewById(R.id.phonebook_recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, getResources()
				.getDimensionPixelOffset(R.dimen.phonebook_recyclerview_padding_left),
				getResources().getDimensionPixelOffset(R.dimen.phonebook_recyclerview_padding_right)));
		VerticalRecyclerViewFastScroller fastScroller = (VerticalRecyclerViewFastScroller) findViewById(R.id.phonebook_recyclerview_fast_scroller);
		SectionTitleIndicator sectionTitleIndicator = (SectionTitleIndicator) findViewById(R.id.fast_scroller_section_title_indicator);
		fastScroller.setRecyclerView(recyclerView);
		// setOnScrollListener installs the fast scroller's listener; the screen's own listener is
		// added separately at the addOnScrollListener call below, so both get scroll events.
		recyclerView.setOnScrollListener(fastScroller.getScrollListener());
		fastScroller.setIndicator(sectionTitleIndicator);

		View emptyView = findViewById(R.id.emptyView);
		pickerAction = getIntent().getBooleanExtra("isPickerAction", false);
		// The adapter gets the empty view so that every swapCursor call can show or hide it.
		adapter = new PhonebookAdapter(this, pickerAction, emptyView);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(scrollListener);

		PhonebookCursorCallback phonebookCallback = new PhonebookCursorCallback(this);
		// The loader must exist before the contacts listener is registered and the first search
		// runs, because both end in performSearch, which uses contactLoader.
		contactLoader = ContactStore.fromProvider(phonebookCallback);
		ContactCallRegistry.getInstance().addContactsListener(this);
		// Runs the first query with no text; the cast selects the String parameter.
		performSearch((String)null);

		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		// The floating button gets its own click listener built with this activity.
		fab.setOnClickListener(new PhonebookIntentClickListener(this));
	}

	void performSearch(String text) {
		// Clears the avatar bindings before each query, so requests for old rows do not outlive a
		// new result set.
		AvatarManager.getInstance().clearViews();
		contactLoader.queryContacts(text);
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		scheduleRefresh(false);
	}

	/**
	 * Cancels any pending message 0, then, unless immediate is true, posts a new one 200 ms later.
	 * Repeated resumes therefore coalesce into one refresh, and passing true only cancels, which
	 * onDestroy uses so no refresh fires after teardown.
	 */
	void scheduleRefresh(boolean immediate) {
		if (null != refreshHandler) {
			if (refreshHandler.hasMessages(0)) {
				refreshHandler.removeMessages(0);
			}
			if (!immediate) {
				refreshHandler.sendEmptyMessageDelayed(0, 200);
			}
		}
	}

	@Override
	protected void onDestroy() {
		searchView = null;
		// Unregisters before the cursor is released, so a contacts change cannot start a search on
		// a destroyed screen.
		ContactCallRegistry.getInstance().removeContactsListener(this);
		scheduleRefresh(true);
		// swapCursor(null) closes the adapter's current cursor.
		adapter.swapCursor(null);
		super.onDestroy();
	}

	// re-fetch latest contact details
	final void refreshVisibleItems() {
		LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		int firstPos = layoutManager.findFirstVisibleItemPosition();
		int lastPos = layoutManager.findLastVisibleItemPosition();

		// Walks the visible layout positions from last to first and skips positions that have no
		// PhonebookViewHolder.
		for(int pos = lastPos; pos >= firstPos; --pos) {
			if(recyclerView.findViewHolderForLayoutPosition(pos) instanceof PhonebookViewHolder) {
				PhonebookViewHolder holder = (PhonebookViewHolder) recyclerView.findViewHolderForLayoutPosition(pos);
				if(holder != null) {
					updateItemState(holder);
				}
			}
		}
	}

	/**
	 * Requests a name only when the tag has none, and a thumbnail only when the avatar binding in
	 * bindViewHolder did not report a loaded avatar.
	 */
	private void updateItemState(final PhonebookViewHolder holder) {
		ContactTag contactTag = holder.contactTag;
		if (contactTag != null) {
			// request name
			if (AppUtils.isEmpty(contactTag.name)) {
				AvatarManager.getInstance().requestContactName(contactTag.getNumber());
			}
			// check for non-default avatar
			if (!contactTag.avatarLoaded) {
				AvatarManager.getInstance().requestThumbnail(contactTag.views, contactTag.getNumber(), contactTag.photoId);
			}
		}
	}

	public void finishWithResult(int resultCode, Intent intent) {
		// Sets the result with the picked contact's intent and closes the screen, returning to the
		// activity that started the pick.
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/*
	 * Creates the search menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.phonebook_search_menu, menu);
		MenuItem searchItem = menu.findItem(R.id.action_phonebook_search);

		// searchView stays null until the menu is created, so onBackPressed and onContactsChanged
		// check it first.
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		styleSearchView();
		searchView.setQueryHint(getString(R.string.phonebook_search_hint));
		searchView.setOnQueryTextListener(queryListener);
		return true;
	}

	/**
	 * Finds the platform's search text field and search plate by resource name and restyles each
	 * one that is found. The text cursor drawable and the close and search icons are private
	 * framework fields, reached by reflection; a missing field or denied access is only logged.
	 */
	private void styleSearchView() {
		int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		AutoCompleteTextView textView = (AutoCompleteTextView) searchView.findViewById(id);
		if (textView != null) {
			textView.setTextColor(getResources().getColor(R.color.white));
			textView.setHintTextColor(getResources().getColor(R.color.lightgrey));
			textView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		}
		int plateId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
		View searchPlate = searchView.findViewById(plateId);
		if (searchPlate != null) {
			searchPlate.setBackgroundResource(R.drawable.textbox_white);
		}
		try {
			Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
			mCursorDrawableRes.setAccessible(true);
			mCursorDrawableRes.set(textView, R.drawable.cursor);

			Field mCloseButton = SearchView.class.getDeclaredField("mCloseButton");
			mCloseButton.setAccessible(true);
			ImageView iv = (ImageView) mCloseButton.get(searchView);
			iv.setImageResource(R.drawable.calling_close);

			Field mSearchButton = SearchView.class.getDeclaredField("mSearchButton");
			mSearchButton.setAccessible(true);
			iv = (ImageView) mSearchButton.get(searchView);
			iv.setImageResource(R.drawable.pb_search);

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				// In picker mode Up finishes without setting a result; otherwise NavUtils goes to
				// the parent activity.
				if (pickerAction)
					finish();
				else
					NavUtils.navigateUpFromSameTask(this);
				handled = true;
				break;

			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}

	@Override
	public void onBackPressed() {
		// Back first collapses an expanded search view; only the next press leaves the screen.
		if (searchView != null && !searchView.isIconified()) {
			searchView.setIconified(true);
		} else {
			super.onBackPressed();
		}
	}

	// //////////// ContactsListener methods ////////////

	@Override
	public void onContactsChanged() {
		// Re-runs the search with the current query text, so contact changes show up without
		// losing the user's filter. Before the menu exists the query is null.
		String query = null;
		if (null != searchView) {
			CharSequence cs = searchView.getQuery();
			if (null != cs) {
				query = cs.toString();
			}
		}
		performSearch(query);
	}
}
