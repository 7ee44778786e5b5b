/*
 * Lets the user connect or disconnect social accounts and then match phonebook contacts against
 * them, shown as an avatar grid. onCreate builds three ContactMatcher sources, caches their login
 * states, binds the views and paints them through updateButtons, and, when sync is on, shows
 * stored contacts while a FriendsSyncTask thread runs. Clicks go to connectAccount, which logs in
 * through AccountLoginListener, or to confirmDisconnect, whose confirm listener leads to
 * unlinkAccount and RequestController. The match button posts a progress dialog and submits a load
 * to ContactMatchCallback. Package-private fields and final methods are the surface used by these
 * helper classes, and currentSource records the provider being acted on.
 */
package quabedor.callerid.ui.social;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.android.receivers.FbPostDefaultAlarmService;
import quabedor.callerid.controller.RequestController;
import quabedor.callerid.database.KnowCallerPrefs;
import quabedor.callerid.database.SyncedContactDao;
import quabedor.callerid.social.Contact;
import quabedor.callerid.social.ContactMatcher;
import quabedor.callerid.social.FacebookProvider;
import quabedor.callerid.social.GoogleLoginProvider;
import quabedor.callerid.social.NullSocialProvider;
import quabedor.callerid.social.PermissionState;
import quabedor.callerid.request.Callback;
import quabedor.callerid.ui.BaseAppActivity;
import quabedor.callerid.ui.common.AlertDialogFragment;
import quabedor.callerid.ui.registration.RegistrationSyncManager;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.Intents;

public class SocialAccountsScreen extends BaseAppActivity implements View.OnClickListener {
    private Button matchButton;
    private Button skipButton;
    /**
     * Set from the intent; it decides the skip button's visibility, whether up navigation is
     * shown, and whether skipping opens the main screen.
     */
    private boolean fromRegistration;
    /**
     * The three connected flags are cached by refreshConnectionStates; updateButtons and onClick
     * read only these, so refresh them before repainting after a login change.
     */
    private boolean facebookConnected;
    private boolean googleConnected;
    private boolean linkedinConnected;
    /**
     * The Facebook and Google buttons are package-private so ResetButtonsTask can re-enable them.
     */
    ImageButton facebookActionButton;
    ImageButton googleActionButton;
    private ImageButton linkedinActionButton;
    ImageButton facebookStatusButton;
    ImageButton googleStatusButton;
    private ImageButton linkedinStatusButton;
    private ContactMatcher facebookSource, googleSource, linkedinSource;
    /**
     * The source last chosen for login or unlinking; it also receives activity results so its
     * login flow can finish.
     */
    ContactMatcher currentSource;
    /**
     * Set by the posted progress task and cleared by ResetButtonsTask or onDestroy, both of which
     * dismiss it only while it is showing.
     */
    ProgressDialog progressDialog;
    private GridView matchedGrid;
    /**
     * Null until showMatchedGrid first runs; SyncCallback adds contacts to it, so the grid must be
     * shown before any sync request is submitted.
     */
    MatchedContactsAdapter matchedAdapter;
    private Toolbar toolbar;

    /**
     * Passed to submitMap in showMatchedContacts to receive sync results one model at a time.
     */
    private Callback<Object> syncListener = new SyncCallback(this);

    public SocialAccountsScreen() {
        fromRegistration = false;
        facebookConnected = false;
        googleConnected = false;
        linkedinConnected = false;
        facebookActionButton = null;
        googleActionButton = null;
        linkedinActionButton = null;
        facebookStatusButton = null;
        googleStatusButton = null;
        linkedinStatusButton = null;
        matchButton = null;
        skipButton = null;
        currentSource = null;
        facebookSource = null;
        googleSource = null;
        linkedinSource = null;
        progressDialog = null;
        matchedGrid = null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.social_accounts_screen);
        fromRegistration = getIntent().getBooleanExtra("IS_FROM_REGISTRATION", false);
        if (fromRegistration) {
            KnowCallerPrefs.putInt("app_state", 3);
            RegistrationSyncManager.showUploadDialog(getFragmentManager());
        }
        // The sources must exist before refreshConnectionStates, which calls isLoggedIn on each.
        facebookSource = FacebookProvider.getInstance(this);
        googleSource = new GoogleLoginProvider(this);
        linkedinSource = new NullSocialProvider(this);
        // States are read before bindViews because bindViews ends in updateButtons, which paints
        // from these flags.
        refreshConnectionStates();
        bindViews();
        if (isSyncEnabled()) {
            syncFriends();
        }
        if (fromRegistration) {
            AppUtils.trackEvent("sync_social_event", "action_sync_social_screen_create", "true");
        }
    }

    /**
     * Shows stored contacts and starts a background sync of them; with an empty map nothing is
     * shown and no thread starts.
     */
    private void syncFriends() {
        SyncedContactDao syncedContactDao = new SyncedContactDao();
        Map<String, Contact> map = syncedContactDao.getAllContacts();
        if (map.size() > 0) {
            // The grid and its adapter are created before the thread starts, so results have an
            // adapter to go into.
            showMatchedGrid();
            (new Thread(new FriendsSyncTask(this, map))).start();
        }
    }

    final void refreshConnectionStates() {
        facebookConnected = facebookSource.isLoggedIn();
        googleConnected = googleSource.isLoggedIn();
        linkedinConnected = linkedinSource.isLoggedIn();
    }

    private void bindViews() {
        facebookActionButton = (ImageButton) findViewById(R.id.facebook_account_action);
        facebookStatusButton = (ImageButton) findViewById(R.id.facebook_account_status);
        googleActionButton = (ImageButton) findViewById(R.id.google_account_action);
        googleStatusButton = (ImageButton) findViewById(R.id.google_account_status);
        linkedinActionButton = (ImageButton) findViewById(R.id.linkedin_account_action);
        linkedinStatusButton = (ImageButton) findViewById(R.id.linkedin_account_status);
        matchButton = (Button) findViewById(R.id.social_action_match_button);
        skipButton = (Button) findViewById(R.id.social_action_skip_button);
        // The match and LinkedIn listeners are not set here; updateButtons attaches or removes
        // them depending on the connection state.
        facebookActionButton.setOnClickListener(this);
        googleActionButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        facebookStatusButton.setOnClickListener(this);
        googleStatusButton.setOnClickListener(this);
        setupToolbar();
        updateButtons();
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_socail_account_screen);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.settings_add_social_account));
            // During registration there is no up navigation, so the skip button is the way out.
            if (!fromRegistration) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            } else {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setHomeButtonEnabled(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result;
        // Up navigation just finishes and sets no result.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(menuItem);
        }
        return result;
    }

    final void updateButtons() {
        // Matching is possible as soon as any account is connected
        boolean anyConnected;
        // Facebook is checked first, so anyConnected starts here; the later checks can only set it
        // to true.
        if (facebookConnected) {
            anyConnected = true;
            facebookStatusButton.setBackgroundResource(R.drawable.s_check);
        } else {
            anyConnected = false;
            facebookStatusButton.setBackgroundResource(R.drawable.plus_icon);
        }
        if (googleConnected) {
            anyConnected = true;
            googleStatusButton.setBackgroundResource(R.drawable.s_check);
        } else {
            googleStatusButton.setBackgroundResource(R.drawable.plus_icon);
        }
        // Once LinkedIn is connected its action button is disabled and loses its listener; a
        // disconnected LinkedIn keeps its status background unchanged.
        if (linkedinConnected) {
            anyConnected = true;
            linkedinActionButton.setEnabled(false);
            linkedinStatusButton.setBackgroundResource(R.drawable.s_check);
            linkedinActionButton.setOnClickListener(null);
        } else {
            linkedinActionButton.setOnClickListener(this);
        }
        // With nothing connected the match button is both disabled and stripped of its listener.
        matchButton.setEnabled(anyConnected);
        if (anyConnected) {
            matchButton.setOnClickListener(this);
            skipButton.setText(getString(R.string.titlebar_done_button_done));
        } else {
            matchButton.setOnClickListener(null);
            skipButton.setText(getString(R.string.registration_bar_skip_text));
        }
        // The skip button shows only during registration.
        if (!fromRegistration)
            skipButton.setVisibility(View.GONE);
        else
            skipButton.setVisibility(View.VISIBLE);
    }

    private void openNextScreen() {
        startActivity(Intents.appMainIntent(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Facebook receives every result even when another source is current; currentSource then
        // receives it as well.
        if (facebookSource != null) {
            facebookSource.onActivityResult(requestCode, resultCode, intent);
        }
        if (currentSource != null) {
            currentSource.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onClick(View view) {
        // Skip works offline; every other button first needs a network, e.g. tapping a connected
        // Facebook status button offline only shows a toast.
        int id = view.getId();
        if (id == R.id.social_action_skip_button) {
            if (fromRegistration) {
                openNextScreen();
            }
            finish();
        } else if (!AppUtils.isNetworkConnected()) {
            AppUtils.showAppToast(getString(R.string.no_network_available_text));
        } else if (id == R.id.facebook_account_action || id == R.id.facebook_account_status) {
            if (!facebookConnected) {
                connectAccount("FACEBOOK_V2");
            } else {
                confirmDisconnect("FACEBOOK_V2");
            }
        } else if (id == R.id.google_account_action || id == R.id.google_account_status) {
            if (!googleConnected) {
                connectAccount("GOOGLE_PLUS");
            } else {
                confirmDisconnect("GOOGLE_PLUS");
            }
        } else if (id == R.id.linkedin_account_action) {
            // LinkedIn has no disconnect branch, so its button always tries to connect.
            connectAccount("LINKED_IN");
        } else if (id == R.id.social_action_match_button) {
            // Starting a match relabels skip as done, as updateButtons does once an account is
            // connected.
            skipButton.setText(getString(R.string.titlebar_done_button_done));
            startMatching();
        }
    }

    /**
     * Maps the provider string to its source and logs in with read permission only; a string
     * matching no provider keeps the previous currentSource.
     */
    private void connectAccount(String provider) {
        if (provider.equals("FACEBOOK_V2")) {
            currentSource = facebookSource;
        } else if (provider.equals("GOOGLE_PLUS")) {
            currentSource = googleSource;
        } else if (provider.equals("LINKED_IN")) {
            currentSource = linkedinSource;
        }
        currentSource.login(new AccountLoginListener(this), PermissionState.STATE_READ);
    }

    private void confirmDisconnect(String provider) {
        AlertDialogFragment dialog = AlertDialogFragment.newInstance();
        dialog.setMessageRes(R.string.delink_social_dialog_msg);
        // The confirm listener receives the provider so the unlink that follows acts on the same
        // account.
        dialog.setPositiveButton(android.R.string.ok, new DelinkConfirmListener(this, provider));
        dialog.setNegativeButton(android.R.string.cancel, new DelinkCancelListener(this));
        // The dialog is shown only while the activity is not finishing.
        if (this != null && !isFinishing()) {
            dialog.show(getFragmentManager(), "dialog");
        }
    }

    /**
     * Only Facebook and Google switch currentSource. Unlinking Facebook also clears the app's
     * contact map.
     */
    protected void unlinkAccount(String provider) {
        if (provider.equals("FACEBOOK_V2")) {
            currentSource = facebookSource;
            App.getInstance().setContactMap((HashMap) null);
        } else if (provider.equals("GOOGLE_PLUS")) {
            currentSource = googleSource;
        }
        if (currentSource != null) {
            // The provider string is passed both to the action and to SocialLinkContext, so the
            // result can be reported for the right account.
            RequestController.getInstance().submitAction(provider, currentSource, new SocialLinkContext(this, provider));
        }
    }

    /**
     * Picks the summary text: with sync on and count 5 it formats new_sync_matched_contacts with
     * 5, with sync on and count 0 it uses not_new_matched_contacts, and with sync off it formats
     * sync_matched_contacts even for 0.
     */
    final String matchedContactsMessage(int count) {
        String message;
        if (isSyncEnabled()) {
            if (count > 0) {
                message = getString(R.string.new_sync_matched_contacts, new Object[]{
                        Integer.valueOf(count)
                });
            } else {
                message = getString(R.string.not_new_matched_contacts);
            }
        } else {
            message = getString(R.string.sync_matched_contacts, new Object[] {
                    Integer.valueOf(count)
            });
        }
        return message;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving the destroyed window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The progress dialog is posted to the main looper and ContactMatchCallback handles the load
     * result.
     */
    private void startMatching() {
        showProgress();
        RequestController.getInstance().submitLoad(this, new ContactMatchCallback(this));
    }

    /**
     * Builds one SocialAccountInfo for each source logged in right now, asking the sources rather
     * than the cached flags, with that provider's saved state from preferences. Only Google logged
     * in gives one entry for GOOGLE_PLUS; none logged in gives an empty list, which is still
     * submitted with the map.
     */
    final void sendAccountStates(Map<String, Contact> map) {
        RequestController requestController = RequestController.getInstance();
        List<SocialAccountInfo> accounts = new ArrayList<SocialAccountInfo>();
        if (facebookSource.isLoggedIn()) {
            SocialAccountInfo facebookAccount = new SocialAccountInfo();
            facebookAccount.state = KnowCallerPrefs.getString("facebook_state");
            facebookAccount.provider = "FACEBOOK_V2";
            accounts.add(facebookAccount);
        }
        if (googleSource.isLoggedIn()) {
            SocialAccountInfo googleAccount = new SocialAccountInfo();
            googleAccount.state = KnowCallerPrefs.getString("google_state");
            googleAccount.provider = "GOOGLE_PLUS";
            accounts.add(googleAccount);
        }
        if (linkedinSource.isLoggedIn()) {
            SocialAccountInfo linkedinAccount = new SocialAccountInfo();
            linkedinAccount.state = KnowCallerPrefs.getString("linkedin_state");
            linkedinAccount.provider = "LINKED_IN";
            accounts.add(linkedinAccount);
        }
        requestController.submitList(accounts, map, new UploadResultCallback(this));
    }

    /**
     * The grid is shown before submitMap so matchedAdapter exists when syncListener starts adding
     * contacts.
     */
    final void showMatchedContacts(Map<String, Contact> map) {
        showMatchedGrid();
        RequestController.getInstance().submitMap(this, map, syncListener);
    }

    /**
     * The adapter and grid are created once and reused. Later calls only make both panels visible.
     */
    private void showMatchedGrid() {
        if (matchedAdapter == null) {
            matchedAdapter = new MatchedContactsAdapter(getApplicationContext());
            matchedGrid = (GridView) findViewById(R.id.social_matched_contacts_grid);
            matchedGrid.setAdapter(matchedAdapter);
        }
        // Both the grid panel and the alpha layout are made visible on every call, including
        // reuse.
        LinearLayout alphaLayout = (LinearLayout) findViewById(R.id.alpha_layout);
        ((LinearLayout) findViewById(R.id.social_matched_images)).setVisibility(View.VISIBLE);
        alphaLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter and its items are kept.
     */
    final void hideMatchedGrid() {
        LinearLayout alphaLayout = (LinearLayout) findViewById(R.id.alpha_layout);
        ((LinearLayout) findViewById(R.id.social_matched_images)).setVisibility(View.GONE);
        alphaLayout.setVisibility(View.GONE);
    }

    /**
     * Read from preferences on every call, so a change takes effect at the next check.
     */
    final boolean isSyncEnabled() {
        return KnowCallerPrefs.getBoolean("sync_state");
    }

    /**
     * Posting to the main looper lets callers on any thread reset the views.
     */
    final void resetUi() {
        (new Handler(Looper.getMainLooper())).post(new ResetButtonsTask(this));
    }

    private void showProgress() {
        (new Handler(Looper.getMainLooper())).post(new ShowProgressTask(this));
    }

    /**
     * Only when Facebook is connected, by the cached flag, and AppUtils.isFlagDisabled() returns
     * true, the default post alarm is scheduled unless one is already pending.
     */
    final void scheduleDefaultPost() {
        boolean alreadyScheduled = false;
        if (facebookConnected && AppUtils.isFlagDisabled()) {
            // Schedule only when no alarm for the default post is pending yet
            Intent intent = new Intent("quabedor.callerid.action.show_deafult_fb_post");
            // FLAG_NO_CREATE returns null instead of creating an intent. A non-null result means a
            // matching intent already exists, so nothing is scheduled again.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_NO_CREATE);
            if (pendingIntent != null) {
                alreadyScheduled = true;
            }
            if (!alreadyScheduled) {
                (new FbPostDefaultAlarmService()).scheduleDefaultPost();
            }
        }
    }

    /**
     * Only unlinking Facebook cancels the default post alarm; other providers change nothing here.
     */
    final void onAccountUnlinked(String provider) {
        if (provider.equals("FACEBOOK_V2")) {
            (new FbPostDefaultAlarmService()).cancelDefaultPost();
        }
    }
}
