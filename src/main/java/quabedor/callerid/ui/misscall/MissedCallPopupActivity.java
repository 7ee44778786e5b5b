/*
 * Popup activity for a missed or just-ended call. onCreate inflates the layout and passes the
 * intent extras to readExtras, which onNewIntent also uses, so a reused instance redraws for the
 * new call. updateView shows the number and time and queues a contact-detail request and an avatar
 * request through RequestController, whose results arrive through the two callbacks built in the
 * constructor. The buttons call back into the package-private methods here for blocking, adding a
 * contact and closing. The App display mode is raised to at least light on create and reset to
 * none on destroy if it is still at or below light.
 */
package quabedor.callerid.ui.misscall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import quabedor.callerid.App;
import quabedor.callerid.DisplayMode;
import quabedor.callerid.R;
import quabedor.callerid.controller.BlockStatus;
import quabedor.callerid.controller.BlockedContactController;
import quabedor.callerid.controller.RequestController;
import quabedor.callerid.database.avatar.AvatarDao;
import quabedor.callerid.database.calllog.CallLogDatabase;
import quabedor.callerid.query.QueryResultListener;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.AvatarModel;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.request.Callback;
import quabedor.callerid.request.QueuedRequest;
import quabedor.callerid.request.RequestBuilder;
import quabedor.callerid.social.SocialPostMechanism;
import quabedor.callerid.ui.avatar.AvatarManager;
import quabedor.callerid.ui.common.RoundedTextView;
import quabedor.callerid.ui.registration.RegistrationSyncManager;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.Intents;

public class MissedCallPopupActivity extends Activity {

    /**
     * Set by showContact, and only for a non-phonebook contact that the model flags as a spammer.
     */
    boolean isSpam;

    boolean isPhoneBookContact;

    /**
     * Name from the last contact result; showUnknownContact clears it to empty, and
     * showDefaultAvatar displays it.
     */
    String displayName;

    private TextView phoneNumberView;

    ImageView avatarView;

    RoundedTextView defaultAvatarView;

    private TextView locationView;

    private TextView nameView;

    private ImageView callButton;

    private ImageView smsButton;

    private ImageView addButton;

    private ImageView blockButton;

    /**
     * Cleared for each new call in readExtras and filled from the contact result; addToContacts
     * uses at most the first three entries.
     */
    private String[] emailAddresses;

    private RequestController callController;

    private TextView missedCallText;

    private ImageView closeButton;

    private RelativeLayout bottomLayout;

    private Button moreCallsButton;

    private CharSequence dateText;

    private LinearLayout callDetailLayout;

    /**
     * Set once showContact has switched the avatar to the spam image.
     */
    boolean spamHandled;

    /**
     * Color derived from the phone number in updateView and reused by showDefaultAvatar.
     */
    private int avatarColor;

    private boolean isUnknownCall;

    /**
     * Call type from the extras; it chooses the arrow only for unknown-call popups.
     */
    private int callType;

    /**
     * Count from the extras; post-call and missed-call popups use it differently for the bottom
     * more-calls bar.
     */
    private int missedCallCount;

    private long timestamp;

    /**
     * Passed to the call log database by dismissCallLog.
     */
    private int callId;

    String phoneNumber;

    Bitmap avatarBitmap;

    /**
     * Created in the constructor so that the same instance is registered in onCreate and
     * unregistered in onDestroy.
     */
    BroadcastReceiver finishReceiver;

    /**
     * Built once in the constructor, so every request queued by updateView reports to the same
     * callback objects; the field is nulled in onDestroy.
     */
    private Callback<ContactModel> contactListener;

    private Callback<AvatarModel> avatarListener;

    public MissedCallPopupActivity() {
        super();
        finishReceiver = new FinishViewReceiver(this);

        contactListener = new ContactDetailCallback(this);
        avatarListener = new AvatarCallback(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // transparent background
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        App instance = App.getInstance();
        // Raises the shared display mode to at least light while the popup is open; a higher mode
        // is left as it is.
        if (instance.getMode().getValue() < DisplayMode.MODE_LIGHT.getValue()) {
            instance.setMode(DisplayMode.MODE_LIGHT);
        }
        Intent intent = getIntent();
        // Without an intent or extras the layout is never set and every view field stays null, so
        // updateView does nothing, even if a later onNewIntent brings extras.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                callController = RequestController.getInstance();
                setContentView(R.layout.missed_call_popup);
                missedCallText = (TextView) findViewById(R.id.misscallText);
                closeButton = (ImageView) findViewById(R.id.closeButton);
                avatarView = (ImageView) findViewById(R.id.contact_avatar);
                defaultAvatarView = (RoundedTextView) findViewById(R.id.default_avatar_textview);
                locationView = (TextView) findViewById(R.id.call_location_tv);
                nameView = (TextView) findViewById(R.id.contact_name);
                phoneNumberView = (TextView) findViewById(R.id.phone_number);
                callButton = (ImageView) findViewById(R.id.callButton);
                smsButton = (ImageView) findViewById(R.id.smsButton);
                addButton = (ImageView) findViewById(R.id.addButton);
                blockButton = (ImageView) findViewById(R.id.blockOrUnblockButton);
                bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
                moreCallsButton = (Button) findViewById(R.id.moreCallsButton);
                callDetailLayout = (LinearLayout) findViewById(R.id.callDetailLayout);
                // Must come after the findViewById calls, since readExtras ends in updateView,
                // which writes to these views.
                readExtras(bundle);
            } else {
                Logger.debug("MissedCallPopupActivity bundle is NULL");
            }
        } else {
            Logger.debug("MissedCallPopupActivity intent is NULL");
        }
        Logger.debug("MissedCallPopupActivity :: onCreate");
        // Registered on every create, even when no extras arrived, so the finish broadcast can
        // still close the popup.
        android.support.v4.content.LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(finishReceiver,
                        new IntentFilter("custom_intent_post_call_pop_up"));
        RegistrationSyncManager.syncIfDue();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug("MissedCallPopupActivity :: onNewIntent");
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // An intent without extras leaves the current call on screen.
                readExtras(bundle);
            }
        }
    }

    private void readExtras(Bundle bundle) {
        isUnknownCall = bundle.getBoolean("call_popup_unknown", false);
        // Missing extras fall back to Bundle defaults: 0 for the ints and the long, and null for
        // the phone number.
        callType = bundle.getInt("unknown_call_type");
        phoneNumber = bundle.getString("phone_number");
        // Reset so that a call delivered through onNewIntent cannot carry the previous contact's
        // emails into addToContacts.
        emailAddresses = null;
        missedCallCount = bundle.getInt("call_count");
        timestamp = bundle.getLong("timestamp");
        callId = bundle.getInt("call_id");
        // Only the time of the call is shown.
        dateText = DateUtils.formatDateTime(
                App.getInstance().getApplicationContext(), timestamp, DateUtils.FORMAT_SHOW_TIME);
        updateView();
    }

    private void updateView() {
        // Null only when onCreate found no extras, so no views were bound.
        if (avatarView != null) {
            // Resets the avatar to the default drawable on a color derived from the number before
            // any request is queued.
            avatarColor = AvatarManager.getInstance().getDefaultColor(phoneNumber);
            avatarView.setBackgroundColor(avatarColor);
            avatarView.setImageResource(R.drawable.avtar);
            avatarView.setScaleType(ImageView.ScaleType.CENTER);
            // Unknown-call popups get the post-call title and count text, and the others get the
            // missed-call title; both titles include the formatted time.
            if (isUnknownCall) {
                missedCallText.setText(getString(R.string.post_call_popup_title, new Object[] {
                    dateText.toString()
                }));
                showPostCallMissed();
            } else {
                missedCallText.setText(getString(R.string.missed_call_popup_title, new Object[] {
                    dateText.toString()
                }));
                showMissedCallMore();
            }
            updateBlockIcon();
            // The name line shows the raw number and the second line is empty until showContact
            // replaces them.
            nameView.setText(phoneNumber);
            phoneNumberView.setText("");
            // Request code 1 reports to the contact listener and code 6 to the avatar listener;
            // both requests run through the shared RequestController.
            RequestBuilder requestBuilder = new RequestBuilder(phoneNumber, 1,
                    contactListener);
            QueuedRequest queuedRequest = new QueuedRequest(requestBuilder);
            callController.runTask(queuedRequest);
            RequestBuilder avatarRequestBuilder = new RequestBuilder(phoneNumber, 6,
                    avatarListener);
            QueuedRequest avatarQueuedRequest = new QueuedRequest(avatarRequestBuilder);
            callController.runTask(avatarQueuedRequest);
            // Listeners are reattached on every update, replacing those from an earlier call.
            closeButton.setOnClickListener(new CloseClickListener(this));
            callButton.setOnClickListener(new CallClickListener(this));
            smsButton.setOnClickListener(new SmsClickListener(this));
            addButton.setOnClickListener(new AddClickListener(this));
            blockButton.setOnClickListener(new BlockClickListener(this));
            moreCallsButton.setOnClickListener(new MoreClickListener(this));
            callDetailLayout.setOnClickListener(new DetailClickListener(this));
        }
    }

    /**
     * Checks the current block status, then sends request code 1 with BlockCallback when the
     * number is not blocked, or code 2 with BlockedContactCallback, whose success broadcasts a
     * block-list refresh, when it is blocked.
     */
    final void blockOrUnblock(String phoneNumber) {
        boolean isBlocked = new BlockedContactController().checkBlocked(phoneNumber, true) == BlockStatus.BLOCKED;
        if (!isBlocked) {
            new BlockedContactController().requestBlockStatus(this, phoneNumber, 1,
                    new BlockCallback(this));
        } else {
            new BlockedContactController().requestBlockStatus(this, phoneNumber, 2,
                    new BlockedContactCallback(this));
        }
    }

    @SuppressLint("InlinedApi")
    final void addToContacts(Bitmap bitmap, String phoneNumber, String displayName) {
        // The stored avatar is looked up by the normalized number with its plus removed, and it is
        // used in place of the bitmap passed in.
        String normalizedPhoneNumber = AvatarManager.getInstance().normalizeNumber(phoneNumber);
        Intent intent = Intents.addContactIntent(this);
        intent.putExtra("phone", phoneNumber);
        String keyNumber = AppUtils.removePlus(normalizedPhoneNumber);
        Bitmap storedBitmap = new AvatarDao().getAvatar(keyNumber, 8).getBitmap();
        if (storedBitmap != null) {
            bitmap = storedBitmap;
        }
        if (bitmap != null) {
            // The photo goes in as one data row with the photo mimetype and its JPEG bytes in the
            // data15 column.
            ArrayList list = new ArrayList();
            ContentValues values = new ContentValues();
            values.put("mimetype", "vnd.android.cursor.item/photo");
            values.put("data15", bitmapToBytes(bitmap));
            list.add(values);
            intent.putParcelableArrayListExtra("data", list);
        }
        if (emailAddresses != null && emailAddresses.length > 0) {
            // Only the first three addresses are used, with types 1, 2 and 3 taken from i + 1; for
            // example, two addresses fill email with type 1 and secondary_email with type 2, and a
            // fourth address is ignored.
            for (int i = 0; i < emailAddresses.length; i++) {
                if (i == 0) {
                    intent.putExtra("email", emailAddresses[i]);
                    intent.putExtra("email_type", i + 1);
                } else if (i == 1) {
                    intent.putExtra("secondary_email", emailAddresses[i]);
                    intent.putExtra("secondary_email_type", i + 1);
                } else if (i == 2) {
                    intent.putExtra("tertiary_email", emailAddresses[i]);
                    intent.putExtra("tertiary_email_type", i + 1);
                }
            }
        }
        if (!AppUtils.isEmpty(displayName)) {
            intent.putExtra("name", displayName);
        }
        // Launch failures are logged and the popup stays open.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(e.getMessage(), e);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }

    /**
     * Returns null for a null bitmap; otherwise returns the JPEG bytes at quality 100.
     */
    private byte[] bitmapToBytes(Bitmap bitmap) {
        byte[] byteArr = null;
        if (bitmap != null) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, outputStream);
            byteArr = outputStream.toByteArray();
        }
        return byteArr;
    }

    /**
     * The button clicks pass true, which also dismisses this call in the call log. The broadcast
     * path passes false and just closes.
     */
    final void finishView(boolean shouldDismissCall) {
        Logger.debug(":::finishView::");
        // Runs before finish, so the call-log update is issued while the activity is still alive.
        if (shouldDismissCall) {
            dismissCallLog();
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        App instance = App.getInstance();
        // Shared state is torn down only when the mode is at or below light; if the mode was
        // raised above light in the meantime, the controller, the avatar cache and the mode are
        // left alone.
        if (instance != null && instance.getMode().getValue() <= DisplayMode.MODE_LIGHT.getValue()) {
            if (callController != null) {
                callController.destroy();
            }
            AvatarManager.getInstance().clearAll();
            instance.setMode(DisplayMode.MODE_NONE);
        }
        // Requests already queued keep the listener objects they were built with, so clearing
        // these fields does not cancel them.
        contactListener = null;
        avatarListener = null;
        // LocalBroadcastManager keeps one instance per application, so this call reaches the same
        // manager that onCreate registered with.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }

    final void dismissCallLog() {
        CallLogDatabase.getInstance((QueryResultListener) null).dismissCall(callId);
    }

    final void clearCallLog() {
        CallLogDatabase.getInstance((QueryResultListener) null).clearCalls();
    }

    private void updateBlockIcon() {
        boolean isBlocked = new BlockedContactController().checkBlocked(phoneNumber, true) == BlockStatus.BLOCKED;
        if (isBlocked) {
            blockButton.setImageResource(R.drawable.misscall_popup_block);
        } else {
            blockButton.setImageResource(R.drawable.misscall_popup_block);
        }
    }

    private void requestDetails() {
        // Only reached from showContact for a non-phonebook contact that has a display name; the
        // post is sent only when AppUtils reports the flag as disabled.
        if (AppUtils.isFlagDisabled()) {
            SocialPostMechanism socialPostMechanism = new SocialPostMechanism(this);
            socialPostMechanism.sendPostIfAllowed((byte) 4);
        }
    }

    final void showContact(ContactModel contactModel) {
        // MISSED_TYPE selects the missed-call arrow. Unknown-call popups use the call type from the
        // extras instead.
        int popupType = CallLog.Calls.MISSED_TYPE;
        if (contactModel != null) {
            isPhoneBookContact = contactModel.isPhoneBookContact();
            displayName = contactModel.getDisplayName();
            // Phonebook contact: the name goes on the top line and the number below with the call
            // arrow, and the add button is hidden.
            if (isPhoneBookContact) {
                nameView.setText(displayName);
                // Clears any drawable that an earlier result set on the name line.
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                phoneNumberView.setText(contactModel.getPhoneNumber());
                if (isUnknownCall) {
                    popupType = callType;
                }
                setCallArrow(popupType, phoneNumberView);
                addButton.setVisibility(View.GONE);
                phoneNumberView.setVisibility(View.VISIBLE);
            } else {
                // Non-phonebook contact with a name: the lines swap, with the number on top at the
                // secondary size with the arrow, and the name below at the primary size.
                if (!AppUtils.isEmpty(displayName)) {
                    requestDetails();
                    nameView
                            .setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    getResources()
                                            .getDimension(
                                                    R.dimen.missed_call_popup_secondary_text_size));
                    nameView.setText(contactModel.getPhoneNumber());
                    // Same choice as in the phonebook branch: the call type from the extras for
                    // unknown-call popups, otherwise MISSED_TYPE.
                    popupType = isUnknownCall ? callType : CallLog.Calls.MISSED_TYPE;
                    setCallArrow(popupType, nameView);
                    phoneNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                            R.dimen.missed_call_popup_primary_text_size));
                    phoneNumberView.setText(displayName);
                    phoneNumberView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    phoneNumberView.setVisibility(View.VISIBLE);
                } else {
                    showUnknownContact();
                }
                // Any non-phonebook number, named or not, can be added to contacts.
                addButton.setVisibility(View.VISIBLE);
            }
            String contactDetail = AppUtils.describeContact(contactModel);
            // An empty description leaves in place the location text from the layout or from an
            // earlier result.
            if (!AppUtils.isEmpty(contactDetail)) {
                locationView.setText(contactDetail);
            }
            emailAddresses = contactModel.getEmailId();
            // Phonebook contacts are never shown as spam, whatever isSpammer returns.
            isSpam = !contactModel.isPhoneBookContact() && contactModel.isSpammer();
            if (isSpam) {
                spamHandled = true;
                showSpamAvatar();
            }
        } else {
            // A null result is treated like a number with no name.
            showUnknownContact();
        }
    }

    final void showUnknownContact() {
        // Clearing the name also blanks the text that showDefaultAvatar would display.
        displayName = "";
        nameView.setText(phoneNumber);
        phoneNumberView.setVisibility(View.GONE);
    }

    /**
     * Swaps the image view for the rounded text view, colored with the avatarColor set in
     * updateView.
     */
    final void showDefaultAvatar() {
        avatarView.setVisibility(View.GONE);
        defaultAvatarView.setVisibility(View.VISIBLE);
        defaultAvatarView.setColor(avatarColor);
        defaultAvatarView.setText(displayName);
    }

    final void showSpamAvatar() {
        // Makes the image view visible again in case showDefaultAvatar hid it.
        avatarView.setVisibility(View.VISIBLE);
        defaultAvatarView.setVisibility(View.GONE);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarView.setImageResource(R.drawable.spam);
    }

    /**
     * Only MISSED_TYPE gets the missed-call arrow. Every other value, including 0 from a missing
     * extra, gets the incoming arrow.
     */
    private void setCallArrow(int callType, TextView textView) {
        switch (callType) {
            case CallLog.Calls.MISSED_TYPE:
                textView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.popup_misscall_arrow, 0, 0, 0);
                break;

            default:
                textView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.popup_incomingcall_arrow, 0, 0, 0);
                break;
        }
    }

    private void showPostCallMissed() {
        // Post-call popups use the count as it is: 0 or less hides the bar, 1 uses the singular
        // text, and 3, for example, formats the plural text with 3.
        if (missedCallCount > 0) {
            if (missedCallCount == 1) {
                moreCallsButton.setText(getString(R.string.post_call_popup_missed_call));
            } else {
                moreCallsButton.setText(getString(R.string.post_call_popup_missed_calls, new Object[] {
                    Integer.valueOf(missedCallCount)
                }));
            }
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    private void showMissedCallMore() {
        // Missed-call popups subtract the call already shown: a count of 1 hides the bar, 2 gives
        // the singular more-call text, and 4 gives the plural text with 3. A count of 0 or less
        // changes nothing and leaves the bar as it was.
        if (missedCallCount == 1) {
            bottomLayout.setVisibility(View.GONE);
        } else if (missedCallCount > 1) {
            int moreCallCount = missedCallCount - 1;
            if (moreCallCount == 1) {
                moreCallsButton.setText(getString(R.string.missed_call_popup_more_call));
            } else if (moreCallCount > 1) {
                moreCallsButton.setText(getString(R.string.missed_call_popup_more_calls, new Object[] {
                    Integer.valueOf(moreCallCount)
                }));
            }
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }
}
