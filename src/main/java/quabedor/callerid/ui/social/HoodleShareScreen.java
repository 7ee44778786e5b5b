/*
 * Shows an image read from a file path passed in the intent extras, lets the user tag friends and
 * type a caption, and shares the image through ShareImageRequest. Both buttons use one
 * ShareClickListener. The friend picker's result arrives in onActivityResult, replaces
 * selectedFriends and redraws the tag line. Sharing goes through checkPermissionAndShare: if
 * Facebook login or write permission is missing, ShareLoginListener continues the flow after
 * login; otherwise shareHoodle runs at once. selectedFriends is shared state read by shareHoodle,
 * trackShareEvent and updateTagText, and facebookProvider must be set in onCreate before any
 * click.
 */
package quabedor.callerid.ui.social;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;

import com.google.android.gms.analytics.HitBuilders;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.TrackerType;
import quabedor.callerid.log.Logger;
import quabedor.callerid.social.Contact;
import quabedor.callerid.social.FacebookProvider;
import quabedor.callerid.social.FlagHolder;
import quabedor.callerid.social.PermissionState;
import quabedor.callerid.request.Callback;
import quabedor.callerid.request.ShareImageRequest;
import quabedor.callerid.ui.BaseAppActivity;
import quabedor.callerid.util.AppUtils;

public class HoodleShareScreen extends BaseAppActivity {
    /**
     * Decoded once in onCreate and sent as-is with the share request; it stays null when no path
     * was passed, the file is missing or decoding throws.
     */
    private Bitmap bitmap;
    private String caption;
    private String hoodleImagePath;
    /**
     * Starts as "" and is replaced only by a non-null extra, so the tracking action below is never
     * null.
     */
    private String hoodleName;
    /**
     * Handed to ShareImageRequest; since shareHoodle finishes the screen right away, the result
     * arrives after this activity has begun finishing.
     */
    private Callback<FlagHolder> callback;
    private View.OnClickListener clickListener;
    FacebookProvider facebookProvider;
    /**
     * Starts empty and is replaced wholesale by the picker result, which may be null; shareHoodle
     * and trackShareEvent both check for null.
     */
    ArrayList<Contact> selectedFriends = new ArrayList<Contact>();

    public HoodleShareScreen() {
        hoodleName = "";
        callback = new ShareResultCallback(this);
        clickListener = new ShareClickListener(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle extras = getIntent().getExtras();
        // Extras can be null when the screen is started without any, so each value is read only
        // when present and the defaults stay otherwise.
        if (extras != null && extras.getString("hoodle_image_file_path") != null) {
            hoodleImagePath = extras.getString("hoodle_image_file_path");
        }
        if (extras != null && extras.getString("hoodle_name") != null) {
            hoodleName = extras.getString("hoodle_name");
        }
        facebookProvider = FacebookProvider.getInstance(this);
        setContentView(R.layout.fb_hoodle_share);
        ImageView imageView = (ImageView) findViewById(R.id.hoodle_image_view);
        if (hoodleImagePath != null) {
            try {
                File file = new File(hoodleImagePath);
                // A missing file leaves the image view as the layout set it and bitmap null.
                if (file.exists()) {
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
                    imageView.setImageBitmap(bitmap);
                }
            }
            catch (Exception exception) {
                Logger.info("AvatarDaoImpl ::getAvatarFromDeviceStorage::error in fetching avatar");
                exception.printStackTrace();
            }
        }
        ((Button) findViewById(R.id.btn_tag)).setOnClickListener(clickListener);
        ((Button) findViewById(R.id.btn_share)).setOnClickListener(clickListener);
        setupToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result;
        // Up navigation sets RESULT_CANCELED on the parent activity when there is one,
        // otherwise on this one.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            if (getParent() == null) {
                setResult(RESULT_CANCELED);
            } else {
                getParent().setResult(RESULT_CANCELED);
            }
            result = true;
        } else {
            result = super.onOptionsItemSelected(menuItem);
        }
        return result;
    }

    private void trackShareEvent() {
        // A null selection counts as zero tagged friends.
        int count = 0;
        if (selectedFriends != null) {
            count = selectedFriends.size();
        }
        // The label ends with the tag count, e.g. two selected friends give
        // "labels_fb_hoodle_share:TAG:2"; the action is the hoodle name.
        App.getInstance().getTracker(TrackerType.APP_TRACKER).send((new HitBuilders.EventBuilder())
                .setCategory("hoodle_share_event")
                .setAction(hoodleName)
                .setLabel((new StringBuilder())
                        .append("labels_fb_hoodle_share:")
                        .append("TAG:")
                        .append(count)
                        .toString())
                .build());
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Enabling up navigation routes the toolbar's home button to android.R.id.home in
        // onOptionsItemSelected, which cancels and finishes.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
    }

    final void checkPermissionAndShare() {
        // Sharing needs write access, unlike the read-only login used when linking accounts; the
        // same state is passed to the listener so it can check it again after login.
        PermissionState permissionState = PermissionState.STATE_READ_WRITE;
        // Log in or ask for write permission first, sharing continues from the login listener
        if (!facebookProvider.isLoggedIn() || !facebookProvider.hasPermissions(permissionState)) {
            facebookProvider.login(new ShareLoginListener(this, permissionState), permissionState);
        } else {
            shareHoodle();
        }
    }

    /**
     * facebookIds stays null, not empty, when nobody is tagged. A blank caption becomes "". The
     * request is started and the screen finishes at once with RESULT_OK, without waiting for
     * the callback.
     */
    final void shareHoodle() {
        ArrayList<String> facebookIds = null;
        if (selectedFriends != null && selectedFriends.size() > 0) {
            facebookIds = new ArrayList<String>();
            Iterator<Contact> iterator = selectedFriends.iterator();

            while (iterator.hasNext()) {
                Contact contact = iterator.next();
                // IDs keep the order in which friends were selected.
                facebookIds.add(contact.getFacebookId());
            }
        }
        caption = ((EditText) findViewById(R.id.caption_view)).getText().toString();
        if (AppUtils.isEmpty(caption)) {
            caption = "";
        }
        (new ShareImageRequest(this, bitmap, facebookIds, caption, callback)).execute();
        trackShareEvent();
        if (getParent() == null) {
            setResult(RESULT_OK);
        } else {
            getParent().setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1 with RESULT_OK replaces the selection with the
        // FBSelectedFriendList extra. Any other result keeps the current selection.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // A result without the extra sets selectedFriends to null; the tag line is then left
            // unchanged, and a later share sends no IDs.
            selectedFriends = (ArrayList) intent.getSerializableExtra("FBSelectedFriendList");
            if (selectedFriends != null) {
                updateTagText(selectedFriends);
            }
        }
        if (facebookProvider != null) {
            // Every result, whatever its code, is forwarded so the provider's login flow can
            // complete; this runs after the friend selection is handled.
            facebookProvider.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Builds an HTML tag line from the selection: one friend gives "- with " and the colored first
     * name; two add " and " plus a colored " 1 other"; three give " 2 others". An empty or null
     * list leaves a single space, clearing the line.
     */
    private void updateTagText(ArrayList<Contact> friends) {
        StringBuffer tagLine = new StringBuffer(" ");
        if (friends != null && friends.size() > 0) {
            int count = friends.size();
            String tagTxt = (new StringBuilder()).append("<font color='#f46e39'>")
                    .append(friends.get(0).getDisplayName())
                    .append("</font>").toString();
            tagLine = new StringBuffer("- with ");
            tagLine.append(tagTxt);
            if (count > 1) {
                tagLine.append(" and ");
                tagLine.append("<font color='#f46e39'>");
                tagLine.append(" ");
                tagLine.append(count - 1);
                // count - 1 was appended above; decrementing and comparing to 1 picks the singular
                // only when exactly one other friend is tagged.
                if (--count == 1) {
                    tagLine.append(" other");
                } else {
                    tagLine.append(" others");
                }
                tagLine.append("</font>");
            }
        }
        ((TextView) findViewById(R.id.tag_tv)).setText(Html.fromHtml(tagLine.toString()));
    }
}
