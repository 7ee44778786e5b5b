/*
 * Implements every provider operation as doing nothing. It reports not logged in and no
 * permissions, logout returns false, fetchPhone returns null, and all other methods return without
 * effect.
 */
package quabedor.callerid.social;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

import quabedor.callerid.request.Callback;

public class NullSocialProvider extends ContactMatcher {
    public NullSocialProvider(Context context) {
        super(context);
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public boolean hasPermissions(PermissionState state) {
        return false;
    }

    @Override
    public boolean logout() {
        return false;
    }

    /**
     * Never calls callback, so a caller waiting for onToken gets no answer.
     */
    @Override
    public void login(TokenCallback callback, PermissionState permissionState) {
    }

    /**
     * Neither onProfileLoaded nor onNoProfile is called.
     */
    @Override
    public void fetchProfile(ProfileCallback callback) {
    }

    @Override
    public String fetchPhone(String facebookId) {
        return null;
    }

    /**
     * Leaves friendsList untouched and returns at once, whereas the Google loader blocks.
     */
    @Override
    public void loadFriends(Map<String, Contact> friendsList) {
    }

    @Override
    public void publishPost(ContactDetails contactDetails) {
    }

    @Override
    public void publishPostWithCallback(ContactDetails contactDetails, Callback<?> callback) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }
}
