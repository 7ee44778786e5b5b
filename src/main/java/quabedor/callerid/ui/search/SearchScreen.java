/*
 * Activity for looking up callers. Input text is searched as a phone number, using the selected
 * country code, or as a name when the name-search preference is on. Requests go through
 * RequestController with ContactSearchCallback or NameSearchCallback, and those callbacks and the
 * input listeners are separate classes built with a reference to this activity. The results list
 * is shared with SearchResultAdapter, and changes to it are followed by refreshResults, which
 * posts the adapter notification to the UI thread. Name results are paged: nextPageKey and
 * lastResponse feed loadMoreResults, which appends a null loading row while a page is fetched.
 */
package quabedor.callerid.ui.search;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.analytics.HitBuilders;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.TrackerType;
import quabedor.callerid.controller.RequestController;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.model.CountryModel;
import quabedor.callerid.model.NameSearchContactModel;
import quabedor.callerid.model.NameSearchResponseList;
import quabedor.callerid.model.User;
import quabedor.callerid.model.loader.CountryLoader;
import quabedor.callerid.request.Callback;
import quabedor.callerid.request.QueuedRequest;
import quabedor.callerid.request.RequestBuilder;
import quabedor.callerid.request.cache.NameSearchTask;
import quabedor.callerid.social.FacebookProvider;
import quabedor.callerid.social.PermissionState;
import quabedor.callerid.social.SocialPostMechanism;
import quabedor.callerid.ui.BaseAppActivity;
import quabedor.callerid.ui.common.DividerItemDecoration;
import quabedor.callerid.ui.common.PredictiveLinearLayoutManager;
import quabedor.callerid.ui.rating.AppRatingHelper;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.InputValidator;

public class SearchScreen extends BaseAppActivity {

    /**
     * Request codes that onActivityResult uses to tell the country picker result apart from the
     * speech recognition result.
     */
    private final int countryRequestCode = 1;
    private final int speechRequestCode = 2;
    TextView countryCodeView;
    /**
     * ISO code used to validate and normalize numbers. It is changed by applyCountryCode and
     * cleared in onDestroy.
     */
    String countryCode;
    RecyclerView resultsView;
    /**
     * Shared with resultsAdapter; a null entry is the loading row appended by loadMoreResults.
     */
    ArrayList<ContactModel> results;
    SearchResultAdapter resultsAdapter;
    private RequestController requestController = null;
    SearchHistoryController historyController = null;
    private ProgressDialog progressDialog = null;
    AutoCompleteTextView searchInput;
    private FacebookProvider permissionHelper;
    private RelativeLayout newSearchAlert;
    /**
     * Must be true for notifyAfterDelay to post the paging check.
     */
    boolean resultsReady;
    /**
     * Set when a name search starts, and cleared once its analytics event is sent or a page load
     * begins, so each name search sends at most one event.
     */
    private boolean pendingSearchEvent;
    int totalItemCount;
    int lastVisiblePosition;
    int loadMoreThreshold = 5;
    /**
     * Set when a page load starts; while it is true, loadMoreResults returns at once.
     */
    boolean loadingMore;
    /**
     * Query used to load the next name search page. Null or empty means there is nothing more to
     * load, as after a number search or cleared input.
     */
    String nextPageKey;
    NameSearchResponseList lastResponse;
    boolean speechEnabled;
    /**
     * Set true when a name search starts and false when a page load begins.
     */
    boolean hasMoreResults;

    /**
     * Initialization of properties and views
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_screen);
        setupToolbar();

        results = new ArrayList<ContactModel>();

        // The history controller must exist before setupViews, which hands its adapter to the
        // search input. suggestionListener is already set because field initializers run before
        // onCreate.
        historyController = new SearchHistoryController(
                getApplicationContext(), suggestionListener);

        setupViews();

        // Default value is always the user's country code.
        applyCountryCode(User.getInstance().getCountryCode());
        requestController = RequestController.getInstance();


        // With automatic search off, a phone number found on the clipboard is put into the input
        // and may replace the default country code.
        if (!PrefsHelper.getBoolean("more_auto_search", true)) {
            prefillSearchInput(searchInput);
        }

        // A search intent is applied last, after the views and country code are ready, so its
        // query replaces any clipboard text.
        handleSearchIntent(getIntent());
    }

    /**
     * Only ACTION_SEARCH intents are handled; their query is written into the input and searched
     * at once.
     */
    private void handleSearchIntent(Intent intent) {
        if (intent != null && Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            setSearchQuery(query);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
    }

    /**
     * Initialize values of the fields
     */
    private void setupViews() {
        countryCodeView =  (TextView)findViewById(R.id.select_country_code_box);
        countryCodeView.setOnClickListener(countryClickListener);

        searchInput = (AutoCompleteTextView)findViewById(R.id.search_input_view);

        // Without name search, the input accepts digits only and shows the number hint.
        if (!PrefsHelper.getBoolean("sp_name_search_enabled", false)) {
            searchInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            searchInput.setHint(R.string.search_text_by_number);
        }

        searchInput.setOnEditorActionListener(editorActionListener);

        searchInput.addTextChangedListener(searchTextWatcher);

        // Speech input is offered only when a recognizer is available and name search is enabled.
        List<ResolveInfo> activities = getPackageManager().queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);

        if (activities.size() > 0 && PrefsHelper.getBoolean("sp_name_search_enabled", false)) {
            speechEnabled = true;
            searchInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_btn_speak, 0);
        } else {
            speechEnabled = false;
            searchInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_toolbar_icon, 0);
        }


        searchInput.setOnTouchListener(new SearchTouchListener(this, searchInput));

        resultsView = (RecyclerView) findViewById(R.id.search_recyclerview);
        resultsView.setHasFixedSize(true);
        resultsView.setLayoutManager(new PredictiveLinearLayoutManager(this));
        resultsView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL,
                getResources().getDimensionPixelOffset(R.dimen.phonebook_recyclerview_padding_left),
                getResources().getDimensionPixelOffset(R.dimen.phonebook_recyclerview_padding_right)));

        resultsAdapter = new SearchResultAdapter(this, results);
        resultsView.setAdapter(resultsAdapter);

        // Autocomplete suggestions for the input come from the search history controller.
        searchInput.setAdapter(historyController.getAdapter());
        resultsView.addOnScrollListener(new SearchScrollListener(this));

        searchInput.setOnItemClickListener(new SuggestionClickListener(this));


        newSearchAlert = (RelativeLayout) findViewById(R.id.new_name_search_alert);
        updateNameSearchAlert();
    }

    /**
     * Hides the "new" alert when name search is off or the alert was already dismissed; otherwise
     * the alert keeps its layout visibility.
     */
    private void updateNameSearchAlert() {
        if (!PrefsHelper.getBoolean("sp_name_search_enabled", false) ||
                !PrefsHelper.getBoolean("sp_name_search_new", true)) {
            newSearchAlert.setVisibility(View.GONE);
        }
    }

    /**
     * Starts free-form speech recognition with a prompt that matches the current search mode. The
     * result comes back to onActivityResult under speechRequestCode.
     */
    final void launchSpeechRecognizer() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        if (PrefsHelper.getBoolean("sp_name_search_enabled", false))
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.search_text));
        else
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.search_text_by_number));

        startActivityForResult(intent, speechRequestCode);
    }

    /**
     * Do we have any data in the clip board? Is it a number? if both these are satisfied
     * prefill the edit text field with the number. Also prefill the country code
     *
     * @param field - Edit text field in the search screen.
     */
    private void prefillSearchInput(AutoCompleteTextView field) {
        String fromClipboard = AppUtils.readClipboard(getApplicationContext());

        if (!AppUtils.isEmpty(fromClipboard)) {
            // Formatting is stripped before the number check. The field then gets the national
            // form from AppUtils.toNationalNumber, with the cursor at its end. The calling code
            // picks the shown country only when CountryLoader knows a country for it.
            fromClipboard = AppUtils.stripFormatting(fromClipboard);

            if (InputValidator.isPhoneNumber(fromClipboard)) {
                String nationalNumber = AppUtils.toNationalNumber(fromClipboard);
                field.setText(nationalNumber);
                field.setSelection(nationalNumber.length());
                CountryModel country = CountryLoader.getCountryCodeByPrefix(AppUtils.getCountryCallingCode(fromClipboard));

                if (country != null)
                    applyCountryCode(country.getCountryCode());
            }
        }

    }

    /**
     * Fetches the next name search page. It does nothing when offline, when there is no page key,
     * or when a page is already loading. For example, with 15 results shown, the null placeholder
     * goes in at index 15 and notifyItemInserted(15) is sent. The request is built from
     * nextPageKey and handed to NameSearchTask along with lastResponse instead of being queued on
     * requestController.
     */
    final void loadMoreResults()
    {
        if(!AppUtils.isNetworkConnected() || AppUtils.isEmpty(nextPageKey) || loadingMore)
            return;

        loadingMore = true;
        results.add(null);
        resultsAdapter.notifyItemInserted(results.size() - 1);

        // Cleared before the request, so trackPendingSearch sends no event for this page.
        hasMoreResults = false;
        pendingSearchEvent = false;

        QueuedRequest queuedRequest = new QueuedRequest(new RequestBuilder(nextPageKey, 15, nameSearchCallback));
        NameSearchTask task = new NameSearchTask(queuedRequest, true);
        task.handleResult(lastResponse);
    }

    /**
     * "New" label click listener handler
     *
     * @param view - Name search new icon
     */
    public void onNewNameSearchAlertClicked(View view) {
        // Slides the label right by its own width over 500 ms and hides both the label and its
        // container. The stored preference keeps updateNameSearchAlert hiding the alert on later
        // visits.
        TranslateAnimation animate = new TranslateAnimation(0, view.getWidth(), 0, 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        view.setVisibility(View.GONE);
        newSearchAlert.setVisibility(View.GONE);
        PrefsHelper.putBoolean("sp_name_search_new", false);
    }

    private TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);

    /**
     * Action to be taken when search key is pressed on the keyboard. Especially "Enter" key.
     *
     * @param view - The editText field
     * @return always false, so the action is not consumed.
     */
    boolean searchFromEditor(View view) {
        String query = ((AutoCompleteTextView) view).getEditableText().toString();
        performSearch(query);
        return false;
    }

    /**
     * Searches for the given query: a phone number by number, other text by name when name search
     * is on.
     *
     * @param query The string containing either name or phone number
     */
    void performSearch(final String query) {
        // Empty input clears the list, hides the empty-result state and drops the page key, so
        // scrolling cannot load more. Nothing is searched.
        if (AppUtils.isEmpty(query) || results == null) {
            if(results != null)
            {
                results.clear();
                refreshResults();
                showEmptyResult(false);
                nextPageKey = null;
            }

            return;
        }

        // Old results are cleared before any new search so the list never mixes two queries.
        results.clear();
        refreshResults();

        // All-digit input that also passes isPhoneNumber is a number search; its paging key is
        // dropped so scrolling cannot load pages of an earlier name search. Other text is a name
        // search (paged by nextPageKey) when name search is on. Anything else shows the
        // empty-result state.
        if (InputValidator.isDigits(query)) {
            nextPageKey = null;

            if (InputValidator.isPhoneNumber(query)) {
                searchByNumber(query);
            } else {
                // All digits that fail the phone number check show the empty state without a
                // request.
                showContact(null);
            }
        } else if (PrefsHelper.getBoolean("sp_name_search_enabled", false)) {
            // The query itself is the first page key. It is sent with the same 15 that
            // loadMoreResults uses, and pendingSearchEvent marks the search for one analytics
            // event.
            nextPageKey = query;
            hasMoreResults = true;
            pendingSearchEvent = true;
            showProgress(R.string.progress_bar_searching);
            requestController.runTask(new QueuedRequest(new RequestBuilder(query, 15, nameSearchCallback)));
        } else {
            // Text entered while name search is off is not searched and shows the empty state.
            showContact(null);
        }
    }

    /**
     * Sending phone number to server for details
     *
     * @param number Phone number
     */
    private void searchByNumber(String number) {
        // Only numbers valid for the current country are searched. History keeps the number as
        // typed, while the request gets the normalized form and reports to contactSearchCallback.
        // An invalid number clears the list and shows the empty state without a request.
        if (AppUtils.isValidNumber(number, countryCode)) {
            showProgress(R.string.progress_bar_searching);
            showEmptyResult(false);
            historyController.saveQuery(number);

            number = AppUtils.normalizeNumber(number, countryCode);
            QueuedRequest queuedRequest = new QueuedRequest(new RequestBuilder(number, 1, contactSearchCallback));
            requestController.runTask(queuedRequest);

        } else if (results != null) {
            results.clear();
            refreshResults();
            showEmptyResult(true);
        }
    }

    /**
     * Counts name searches within a window. A stored count from 1 to 9 is incremented, and any
     * other value, including 0, restarts the window with the current time and a count of 1. For
     * example, the counts go 1, 2, up to 10, and the next call resets to 1.
     */
    final void recordSearchCount() {
        int existingCount = PrefsHelper.getInt("sp_name_search_count");

        if (existingCount > 0 && 10 > existingCount) {
            existingCount++;
            PrefsHelper.putInt("sp_name_search_count", existingCount);
        } else {
            PrefsHelper.putLong("sp_name_search_start_time", System.currentTimeMillis());
            PrefsHelper.putInt("sp_name_search_count", 1);
        }
    }

    /**
     * Share the search details on social profiles when write permission is granted.
     *
     * @param stateCode state code to identify the step completed.
     */
    void persistSearchData(byte stateCode) {
        // Posts only when AppUtils.isFlagDisabled() is true and the Facebook helper already holds
        // write permission. The helper is kept in a field so onActivityResult can forward results
        // to it.
        permissionHelper = FacebookProvider.getInstance(this);
        if (AppUtils.isFlagDisabled()) {
            if (permissionHelper.hasPermissions(PermissionState.STATE_WRITE)) {
                SocialPostMechanism postMechanism = new SocialPostMechanism(this);
                postMechanism.sendPostIfAllowed(stateCode);
            }
        }

    }

    private Callback<ContactModel> contactSearchCallback = new ContactSearchCallback(this);
    private Callback<NameSearchResponseList> nameSearchCallback = new NameSearchCallback(this);

    /**
     * Returns unless a name search set pendingSearchEvent, and clears the flag after sending, so a
     * search is tracked once.
     */
    void trackPendingSearch(boolean successful)
    {
        if(!pendingSearchEvent)
            return;

        trackEvent(successful, "actions_name_search");
        pendingSearchEvent = false;
    }

    /**
     * Updates the empty-result state on the UI thread
     *
     * @param show whether no result was found
     */
    void showEmptyResult(final boolean show) {
        // The visibility change is posted with runOnUiThread, so this can be called from any
        // thread.
        runOnUiThread(new EmptyResultVisibilityUpdater(this, show));
    }

    /**
     * Showing contact found by number search
     *
     * @param contact Found contact
     */
    void showContact(Object contact) {

        // A number search result replaces the whole list with one entry. Only non-phonebook
        // contacts are tracked: success when the contact has a name, which may also trigger the
        // rating prompt, and failure otherwise. A null contact empties the list and shows the
        // empty state.
        if (contact != null) {
            ContactModel model = (ContactModel) contact;

            if (model != null && results != null) {
                showEmptyResult(false);
                if(results != null) {
                    results.clear();
                    results.add(model);
                }
                refreshResults();

                if (!model.isPhoneBookContact()) {
                    if (model.isNameAvailable()) {
                        trackEvent(true, "actions_search");
                        AppRatingHelper appRatingHelper = new AppRatingHelper(this);
                        if (appRatingHelper.isEligible())
                            appRatingHelper.showPrompt();
                    } else trackEvent(false, "actions_search");
                }
            }
        } else if (results != null)
        {
            results.clear();
            refreshResults();
            showEmptyResult(true);
        }
    }

    /**
     * Showing list of contacts found by name search
     *
     * @param list List of contacts received from the server
     */
    void showSearchResults(ArrayList<NameSearchContactModel> list) {
        // Replaces the list with the non-null entries of a name search page, refreshing the
        // adapter after each one. Clearing first also drops the null loading row. An empty but
        // non-null list leaves the results empty without showing the empty state. A null list
        // empties the results and shows it.
        if (list != null && results != null) {
            results.clear();

            for (ContactModel model : list) {
                if (model != null) {

                    showEmptyResult(false);
                    if(results != null)
                        results.add(model);

                    refreshResults();
                }
            }

            notifyAfterDelay();
            AppRatingHelper appRatingHelper = new AppRatingHelper(this);
            if (appRatingHelper.isEligible())
                appRatingHelper.showPrompt();

        } else if (results != null) {
            results.clear();
            refreshResults();
            showEmptyResult(true);
        }
    }

    /**
     * Blocks the calling thread for 500 ms. Then, if results are ready and the screen is still
     * open, it posts PagingScrollChecker to the UI thread. An interrupt only prints the stack
     * trace, and the check still follows.
     */
    private void notifyAfterDelay()
    {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if(resultsReady && !isFinishing() && resultsAdapter != null)
            runOnUiThread(new PagingScrollChecker(this));
    }

    /**
     * The hit's label is the text "true" or "false", built from isSuccess.
     */
    final void trackEvent(boolean isSuccess, String event) {
        // Build and send an event.
        App.getInstance().getTracker(TrackerType.APP_TRACKER)
                .send(new HitBuilders.EventBuilder().setCategory("search_events")
                .setAction(event)
                .setLabel("" + isSuccess).build());
    }

    /**
     * Called after the list changes. It posts NotifyAdapterRunnable to the UI thread and is
     * skipped once the activity is finishing or onDestroy has dropped the adapter.
     */
    final void refreshResults() {

        if(!isFinishing() && resultsAdapter != null)
            runOnUiThread(new NotifyAdapterRunnable(this));

    }

    @Override
    public void onPause() {
        super.onPause();
        // A showing progress dialog is dismissed and dropped on pause; the next showProgress
        // creates a new one.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        // Drops the views, adapter, list and number callback and detaches the input's listeners.
        // The null checks on results and resultsAdapter elsewhere treat these nulls as a closed
        // screen.
        super.onDestroy();
        countryCodeView = null;
        countryCode = null;
        resultsAdapter = null;
        resultsView = null;

        if(results != null)
            results.clear();

        results = null;
        historyController = null;
        searchInput.setOnEditorActionListener(null);
        searchInput.removeTextChangedListener(searchTextWatcher);
        searchInput.clearComposingText();
        searchInput = null;
        contactSearchCallback = null;
    }

    /*
     * Handle activity menu selection actions like back button in the tool bar
     */
    @Override  
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int itemId = item.getItemId();  
        
        // The toolbar home button navigates up to the parent activity; all other items go to the
        // base class.
        if (itemId == android.R.id.home) {
        	NavUtils.navigateUpFromSameTask(this);
        } else {  
            result = super.onOptionsItemSelected(item);  
        }

        return result;  
    }

    /**
     * Set country code and name to the view
     *
     * @param userCountryCode Country ISO from number or SIM
     */
    private void applyCountryCode(String userCountryCode) {
        // An empty code is ignored. A non-empty code is stored even when CountryLoader has no
        // country for it, and in that case the shown prefix stays as it was. A known country with
        // prefix 44 shows "+44".
        if (!AppUtils.isEmpty(userCountryCode)) {
            countryCode = userCountryCode;
            CountryModel countryModel = CountryLoader.getCountryNameAndPrefix(userCountryCode);

            if (countryModel != null) {
                String prefixText = "+" + countryModel.getCountryPrefix();
                countryCodeView.setText(prefixText);
            }
        }
    }


    /**
     * Handles the results of the country selection and of speech recognition
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a new country is picked, a non-empty query goes straight to searchByNumber, so it
        // is checked as a number with that country even in name search mode.
        if (requestCode == countryRequestCode && resultCode == RESULT_OK) {

            String isoCode = data.getStringExtra("country_code");

            if (isoCode != null) {
                applyCountryCode(isoCode);
                String query = searchInput.getText().toString();
                if (!AppUtils.isEmpty(query)) {
                    searchByNumber(query);
                }
            }

        } else if (requestCode == speechRequestCode && resultCode == RESULT_OK) {
            // Only the first recognition match is used.
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            if (matches != null && matches.size() > 0) {
                setSearchQuery(matches.get(0));
            }
        }

        // Every result is also forwarded to the Facebook helper once persistSearchData has created
        // it.
        if (permissionHelper != null)
            permissionHelper.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Sets query text and performs search
     *
     * @param query text to search
     */
    private void setSearchQuery(String query) {
        // Spaces are removed only when the text without them passes isPhoneNumber, so spoken
        // digits like "555 123 4567" can become "5551234567" while a name keeps its spaces. The
        // cursor is put at the end before searching.
        if (InputValidator.isPhoneNumber(query.replaceAll(" ", ""))) {
            query = query.replaceAll(" ", "");
        }

        searchInput.setText(query);
        searchInput.setSelection(query.length());
        performSearch(query);
    }

    /**
     * Displaying progress bar
     *
     * @param messageId Message to be displayed with progress bar
     */
    private void showProgress(int messageId) {

        if (this == null || this.isFinishing()) {
            return;
        }

        // Any earlier dialog is dismissed first, so only one is shown, and this one cannot be
        // cancelled by the user.
        hideProgress();
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(messageId));
        progressDialog.show();
    }

    /**
     * Hiding progress dialog
     */
    final void hideProgress() {

        if (this == null || this.isFinishing()) {
            return;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // The keyboard is hidden only when there are results to look at.
        if (results != null && results.size() > 0) {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(),
                    0);
        }
    }


    /**
     * These listeners are created when the activity object is built, before onCreate hands them to
     * views and to SearchHistoryController.
     */
    private View.OnClickListener suggestionListener = new HistoryItemClickListener(this);

    private TextWatcher searchTextWatcher = new SearchTextWatcher(this);

    private View.OnClickListener countryClickListener = new CountryCodeClickListener(this);

}
