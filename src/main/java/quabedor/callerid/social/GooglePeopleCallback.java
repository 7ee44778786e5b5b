/*
 * Receives the Google people list for GoogleLoginProvider.loadFriends, merges it into a map keyed
 * by lowercased display name, and wakes the waiting loader. When the Status from result.b() has
 * g() of 0, each person becomes a GOOGLE_PLUS Contact whose image URL, with sz set to 480, goes in
 * the phone field. people.c() is then called and lock is notified in finally, even if the loop
 * throws. For other codes the error is logged and lock is notified, except for code 4 with
 * status.e() false. That case shows an error dialog and returns without notifying, leaving
 * loadFriends to wait out its 120000 ms timeout.
 */
package quabedor.callerid.social;

import android.app.Activity;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.Status;

import java.util.Map;

import quabedor.callerid.database.KnowCallerPrefs;
import quabedor.callerid.log.Logger;

class GooglePeopleCallback implements com.google.android.gms.common.api.A<com.google.android.gms.plus.d> {
    final GoogleLoginProvider owner;
    Map<String, Contact> friendsByName;

    public GooglePeopleCallback(GoogleLoginProvider googleLoginProvider, Map friendsByName) {
        this.owner = googleLoginProvider;
        this.friendsByName = friendsByName;
    }

    @Override
    public void a(com.google.android.gms.plus.d result) {
        if (result.b().g() == 0) {
            com.google.android.gms.plus.a.a.c people = result.c();
            try {
                int count = people.b();
                for (int i = 0; i < count; i++) {
                    Contact contact = new Contact();
                    contact.setDisplayName(people.b(i).e());
                    String imageUrl = people.b(i).g().e();
                    if (imageUrl != null) {
                        // An existing size parameter and everything after it are cut before
                        // ?sz=480 is appended: "photo.jpg?sz=50" and "photo.jpg" both become
                        // "photo.jpg?sz=480". A null URL leaves the phone field unset.
                        if (imageUrl.contains("?sz=")) {
                            imageUrl = imageUrl.substring(0, imageUrl.indexOf("?sz="));
                        }
                        contact.setPhone(new StringBuffer(imageUrl).append("?sz=").append(480).toString());
                    }
                    contact.setFacebookId(people.b(i).f());
                    contact.setPictureUrl("GOOGLE_PLUS");
                    contact.setMatched(false);
                    // Same merge rule as the Facebook callback, using no-argument toLowerCase
                    // (default locale): an absent name is inserted, an entry tagged GOOGLE_PLUS
                    // (same literal, compared by reference) is kept and marked matched, and an
                    // entry from another source is replaced by this unmatched contact.
                    Contact existing = this.friendsByName.get(contact.getDisplayName().toLowerCase());
                    if (existing == null) {
                        this.friendsByName.put(contact.getDisplayName().toLowerCase(), contact);
                    } else if (existing.getPictureUrl() == "GOOGLE_PLUS") {
                        existing.setMatched(true);
                        this.friendsByName.put(existing.getDisplayName().toLowerCase(), existing);
                    } else {
                        this.friendsByName.put(contact.getDisplayName().toLowerCase(), contact);
                    }
                }
            } finally {
                people.c();
                synchronized (this.owner.lock) {
                    this.owner.lock.notify();
                }
            }
        } else {
            Status status = result.b();
            Logger.logWithTag(this.owner.tag, "Error requesting people data: " + status);
            if (status.g() == 4) {
                // Code 4 drops the stored token, so isLoggedIn reports false afterwards, whether
                // or not the dialog path is taken.
                KnowCallerPrefs.remove("google_state");
                if (!status.e()) {
                    if (this.owner.context != null && !((Activity) this.owner.context).isFinishing()) {
                        GooglePlayServicesUtil.getErrorDialog(status.g(), (Activity) this.owner.context, 0).show();
                    }
                    return;
                }
            }
            // Logged a second time, with the full Status, before the loader is woken.
            Logger.logWithTag(this.owner.tag, "Error requesting people data: " + result.b());
            synchronized (this.owner.lock) {
                this.owner.lock.notify();
            }
        }
    }
}
