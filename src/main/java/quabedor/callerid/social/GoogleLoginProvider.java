/*
 * Provides Google sign-in, token fetching, profile loading and friend loading over one Play
 * services client. login calls connect when no token is stored or hasPermissions is false; connect
 * builds the static client once, with this instance as both listeners, and when client.d() is
 * false it sets resolving and calls client.b(). While resolving is set, the a(ConnectionResult)
 * override starts the resolution intent or an error dialog, and onActivityResult calls client.b()
 * again. a(Bundle) starts GoogleTokenFetcher on a new thread, which stores the token under
 * google_state. loadFriends blocks on lock until GooglePeopleCallback notifies it or two minutes
 * pass.
 */
package quabedor.callerid.social;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Map;

import quabedor.callerid.database.KnowCallerPrefs;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.User;
import quabedor.callerid.request.Callback;

public class GoogleLoginProvider extends ContactMatcher implements com.google.android.gms.common.api.q, com.google.android.gms.common.api.r {
    /**
     * Static, so every instance shares one client whose listeners remain the instance that built
     * it; logout sets it back to null so that the next connect rebuilds it.
     */
    private static com.google.android.gms.common.api.n client = null;
    /**
     * Gates a(ConnectionResult): failures are acted on only while this is true.
     */
    private static boolean resolving = false;
    TokenCallback callback;
    final String tag = GoogleLoginProvider.class.getSimpleName();
    /**
     * GoogleTokenFetcher passes the same value 2 to startActivityForResult, so its recovery result
     * reaches this branch of onActivityResult.
     */
    private final int resolveRequest = 2;
    private final int signInRequest = 0;
    /**
     * Monitor shared with GooglePeopleCallback: loadFriends waits on it and the callback notifies
     * it.
     */
    Object lock = new Object();

    public GoogleLoginProvider(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isLoggedIn() {
        // Checks only that a token string has been stored; the client need not exist.
        return KnowCallerPrefs.getString("google_state") != null;
    }

    @Override
    public boolean hasPermissions(PermissionState state) {
        // Ignores state; true only when a client exists and its d() is true.
        return client != null && client.d();
    }

    @Override
    public void login(TokenCallback callback, PermissionState permissionState) {
        this.callback = callback;
        // When already logged in with permissions, a token is fetched on a background thread, but
        // only if callback is non-null, because GoogleTokenFetcher calls it without a check.
        if (!isLoggedIn() || !hasPermissions(permissionState)) {
            connect();
        } else if (callback != null) {
            fetchAccessToken();
        }
    }

    public void connect() {
        // Built with the user's email from User.getInstance(); later calls reuse this client until
        // logout clears it.
        if (client == null) {
            client = new com.google.android.gms.common.api.o(this.context).a((com.google.android.gms.common.api.q) this)
                    .a((com.google.android.gms.common.api.r) this).a(com.google.android.gms.plus.e.c)
                    .a(com.google.android.gms.plus.e.d).a(User.getInstance().getEmailId()).b();
        }
        // resolving is set before client.b() so that a failure reported to a(ConnectionResult) is
        // acted on.
        if (!client.d()) {
            setResolving(true);
            client.b();
        }
    }

    @Override
    public void loadFriends(Map<String, Contact> friendsByName) {
        // The request is issued while this thread holds lock, so a notify from another thread can
        // only arrive after wait has released it; the callback writes entries straight into
        // friendsByName.
        synchronized (this.lock) {
            com.google.android.gms.plus.e.g.a(client, null).a(new GooglePeopleCallback(this, friendsByName));
            try {
                Logger.logWithTag(this.tag, "getSocialFriendList");
                // Block until the people callback notifies, or give up after two minutes
                this.lock.wait(120000);
            } catch (InterruptedException e) {
                // On interrupt, returns with whatever the callback has put into the map so far.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // signInRequest is the request code used for the sign-in resolution intent. Any result
        // other than RESULT_OK stops resolving, and the client reconnects either way.
        if (requestCode == signInRequest) {
            if (resultCode != Activity.RESULT_OK) {
                setResolving(false);
            }
            if (!client.e()) {
                client.b();
            }
        } else if (requestCode == resolveRequest) {
            if (resultCode != Activity.RESULT_OK) {
                // Clears the same static flag that setResolving(false) clears.
                resolving = false;
            }
            if (!client.e()) {
                client.b();
            }
        }
    }

    private static void setResolving(boolean resolving) {
        GoogleLoginProvider.resolving = resolving;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void fetchProfile(ProfileCallback callback) {
        try {
            // Any exception below, including a null image URL or one shorter than two characters,
            // ends in onNoProfile.
            if (com.google.android.gms.plus.e.g.a(client) != null) {
                com.google.android.gms.plus.a.a.a_2 person = com.google.android.gms.plus.e.g.a(client);
                String imageUrl = person.g().e();
                String email = com.google.android.gms.plus.e.h.b(client);
                Contact contact = new Contact();
                contact.setFacebookId(person.f());
                contact.setDisplayName(person.e());
                contact.setEmail(email);
                // Replaces the last two characters of the image URL with 480, so "photo.jpg?sz=50"
                // becomes "photo.jpg?sz=480"; the person's f() value goes into the Facebook id
                // field and the URL into the phone field.
                contact.setPhone(imageUrl.substring(0, imageUrl.length() - 2) + "480");
                callback.onProfileLoaded(contact);
                return;
            }
            callback.onNoProfile();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onNoProfile();
        }
    }

    @Override
    public String fetchPhone(String facebookId) {
        return null;
    }

    private void fetchAccessToken() {
        // Runs off the calling thread because GoogleAuthUtil.getToken blocks; callback is then
        // invoked on that new thread.
        new Thread(new GoogleTokenFetcher(this)).start();
    }

    @Override
    public void publishPost(ContactDetails contactDetails) {
    }

    @Override
    public boolean logout() {
        // The stored token is cleared before the client check, so isLoggedIn becomes false even
        // when this returns false.
        KnowCallerPrefs.putString("google_state", null);
        if (client == null || !client.d()) {
            return false;
        }
        com.google.android.gms.plus.e.h.a(client);
        client.c();
        setResolving(false);
        client = null;
        return true;
    }

    @Override
    public void a(ConnectionResult result) {
        // Outside a resolving phase, failures are ignored.
        if (resolving) {
            if (result.a()) {
                Logger.logWithTag(this.tag, result.toString());
                try {
                    // Uses signInRequest, which onActivityResult handles.
                    if (!(this.context == null || ((Activity) this.context).isFinishing())) {
                        ((Activity) this.context).startIntentSenderForResult(result.d().getIntentSender(), signInRequest, null, 0, 0, 0);
                    }
                } catch (IntentSender.SendIntentException e) {
                    // If the resolution intent cannot be sent, client.b() is called again.
                    client.b();
                }
            } else if (this.context != null && !((Activity) this.context).isFinishing()) {
                // Without a resolution, the Play services error dialog for result.c() is shown on
                // the activity, which is checked again for finishing just before show.
                Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(result.c(), (Activity) this.context, 0);
                if (this.context != null && !((Activity) this.context).isFinishing()) {
                    errorDialog.show();
                }
            }
        }
    }

    @Override
    public void a(Bundle connectionHint) {
        // Starts the token fetch on a new thread, the same step that login takes when already
        // logged in.
        fetchAccessToken();
    }

    @Override
    public void a(int cause) {
        // Calls client.b() again for any cause value.
        client.b();
    }

    @Override
    public void publishPostWithCallback(ContactDetails contactDetails, Callback<?> callback) {
    }
}
