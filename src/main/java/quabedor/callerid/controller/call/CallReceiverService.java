/*
 * Shows a caller overlay during a call. Each start command removes any earlier overlay, inflates a
 * full-screen or popup layout, adds it to the WindowManager, and queues contact, avatar and call
 * log lookups whose callbacks feed results back through methods such as updateContactInfo. Small
 * listener classes in this package hold the service and call its package-private methods.
 * callerView, windowManager and isViewShown are the shared overlay state: finishView removes the
 * view and clears them, and every later touch or update checks them first. On incoming full-screen
 * calls a drag slider runs through computeCallButtonBounds, moveCallButton, the pressed-state
 * setters and answerCall or endCall.
 */
package quabedor.callerid.controller.call;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.Timer;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import quabedor.callerid.App;
import quabedor.callerid.DisplayMode;
import quabedor.callerid.R;
import quabedor.callerid.TrackerType;
import quabedor.callerid.controller.RequestController;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.database.calllog.CallLogDatabase;
import quabedor.callerid.query.QueryResultListener;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.AvatarModel;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.model.SaveContactModel;
import quabedor.callerid.model.User;
import quabedor.callerid.request.Callback;
import quabedor.callerid.request.Priority;
import quabedor.callerid.request.QueuedRequest;
import quabedor.callerid.request.RequestBuilder;
import quabedor.callerid.ui.avatar.AvatarManager;
import quabedor.callerid.ui.common.RoundedTextView;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.TelephonyUtils;

public class CallReceiverService extends Service {

    private static final String TAG = CallReceiverService.class.getSimpleName();
    /**
     * Root of the inflated overlay. It is null before the first start command and again after
     * finishView, and handleViewTouch and updateContactInfo test for that.
     */
    View callerView = null;
    /**
     * Looked up in onStartCommand before addView. finishView sets it back to null together with
     * callerView.
     */
    WindowManager windowManager = null;
    TextView lastCallText;
    /**
     * Name from the latest contact result. It is also the default avatar's text and is passed to
     * the block dialog, so it stays null until a contact result arrives.
     */
    String displayName;
    private int avatarColor;
    /**
     * True from addView until finishView runs. finishView checks it, so a second call does not
     * remove the view twice.
     */
    boolean isViewShown = false,
            isIncomingCall;
    /**
     * Display size in pixels, read once in onCreate.
     */
    int screenWidth, screenHeight;
    private String incomingNumber;
    ImageView contactImage;
    RoundedTextView defaultAvatarText;
    private TextView detailText1, detailText2, spamText, locationText, partnerText1, partnerText2;
    private ImageView closeButton, endCallButton, acceptButton, rejectButton, speakerButton, acceptCallDirection, rejectCallDirection, blockContactButton, partnerLogo;
    ImageView callButton;
    private RequestController requestController = null;
    private LinearLayout acceptLayout, rejectLayout, partnerLayout;
    private RelativeLayout incomingButtonsLayout;
    /**
     * Slider state read by updateCallState. At 1 the idle call icon shows and the direction
     * animations run. computeCallButtonBounds moves it to 2 on first touch, which shows the accept
     * and reject buttons. Any other value makes updateCallState do nothing.
     */
    int callState = 1;
    /**
     * Top margin that moveCallButton applies on every move, so the button only travels sideways.
     */
    int callBtnTop, callBtnTouchOffset;
    /**
     * Measured in computeCallButtonBounds and stays 0 until then. moveCallButton adds it to x to
     * find the button's right edge.
     */
    int callBtnWidth = 0;
    /**
     * Screen x coordinates in pixels, captured in computeCallButtonBounds. moveCallButton compares
     * each new drag position against them.
     */
    float dragDx, callBtnX, acceptBtnLeft, rejectBtnRight;
    /**
     * setAcceptPressed and setRejectPressed each clear the other flag, so at most one of the two
     * press flags is true.
     */
    boolean isRejectPressed, isAcceptPressed, isFlagSet = false;
    boolean isPostCallPending;
    ImageView saveContactButton;
    /**
     * When true, updateContactInfo shows the spam icon and the block count text.
     */
    boolean isSpam;
    private AnimationDrawable acceptCallAnim;
    private AnimationDrawable rejectCallAnim;
    private Handler handler;
    private Animation callZoomAnim;
    /**
     * Set by updateContactInfo and sent to the block dialog in startBlockPopupService.
     */
    private boolean isPhoneBookContact;
    /**
     * Created in onCreate. saveContactIfPossible either saves it at once or marks the save
     * pending, and onDestroy saves it if marked.
     */
    SaveContactModel saveContactModel;
    /**
     * Each callback is built with this service so its results can update the overlay. onDestroy
     * nulls the contact and avatar callbacks.
     */
    private Callback<ContactModel> contactListener = new ContactDetailCallback(this);
    private QueryResultListener callListener = new LastCallCallback(this);
    private Callback<AvatarModel> avatarListener = new AvatarCallback(this);
    private BlockCallListener blockPopupListener = new CallBlockListener(this);
    /**
     * Touch listener to handle call button events.
     */
    private View.OnTouchListener acceptTouchListener = new CallTouchListener(this);

    /**
     * Returns null, so the service can be started but not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        App app = App.getInstance();
        // Raises the app mode to at least MODE_LIGHT while the overlay service lives. onDestroy
        // lowers it to MODE_NONE only if it is still at or below MODE_LIGHT.
        if (app.getMode().getValue() < DisplayMode.MODE_LIGHT.getValue()) {
            app.setMode(DisplayMode.MODE_LIGHT);
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Created in onCreate, which runs on the main thread, so postOnHandler runs its runnables
        // there too.
        handler = new Handler();

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        saveContactModel = new SaveContactModel();

        // Asks any open post-call popup to close before a new call screen can appear.
        broadcastClosePostCall();
        isPostCallPending = false;
    }

    /**
     * Uses LocalBroadcastManager, so only receivers registered for this action inside this app
     * process get the message.
     */
    private void broadcastClosePostCall() {
        Logger.logWithTag(TAG, "Broadcasting message to close postcall popup");
        Intent intent = new Intent("custom_intent_post_call_pop_up");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Every path returns START_STICKY. A restart by the system delivers a null intent, which the
     * first check turns back early.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        if (intent == null) {
            Logger.debug("CallReceibverService onStartCommand intent is NULL");
            return START_STICKY;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            Logger.debug("CallReceibverService onStartCommand bundle is NULL");
            return START_STICKY;
        }

        // A missing "call_type" extra reads as false, so the call is then treated as outgoing. A
        // missing number leaves incomingNumber null.
        incomingNumber = bundle.getString("incoming_number");
        isIncomingCall = bundle.getBoolean("call_type");

        requestController = RequestController.getInstance();
        Tracker tracker = App.getInstance().getTracker(TrackerType.APP_TRACKER);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Removes an overlay left from an earlier start command before a new one is shown.
        finishView(false);

        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        // The full-screen layout holds the speaker, save and slider controls. The popup layout is
        // a smaller banner.
        if (AppUtils.shouldShowCallScreenFull()) {
            callerView = inflater.inflate(R.layout.incomimgcall_screen, null);
        } else {
            callerView = inflater.inflate(R.layout.call_screen_popup, null);
        }

        // Must follow inflation, because it looks up views inside callerView, and must come before
        // createLayoutParams, whose popup branch attaches the touch listener to callerView.
        bindViews();

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        windowManager.addView(callerView, createLayoutParams());

        // Outgoing numbers are normalized with the user's country code before lookup. Incoming
        // numbers are looked up as received.
        if (!isIncomingCall) {
            String label = this.getClass().getName() + ".OutgoingCall";
            tracker.setScreenName(label);

            String numberToFetch = AppUtils.normalizeNumber(incomingNumber, User.getInstance().getCountryCode());

            // The contact details and the avatar are queued at IMMEDIATE priority. Results come
            // back through contactListener and avatarListener.
            RequestBuilder contactDetailRequest = new RequestBuilder
                    (numberToFetch, 2, contactListener);

            QueuedRequest queued = new QueuedRequest(contactDetailRequest.
                    withPriority(Priority.IMMEDIATE));
            requestController.runTask(queued);

            RequestBuilder avatarRequest = new RequestBuilder
                    (numberToFetch, 7, avatarListener);

            QueuedRequest avatarQueued = new QueuedRequest(avatarRequest.
                    withPriority(Priority.IMMEDIATE));
            requestController.runTask(avatarQueued);

            // Fetches call history for this number.
            CallLogDatabase.query(callListener).fetchByNumber(numberToFetch);
        } else {
            // Puts the slider in its idle state (callState 1) as soon as the full-screen incoming
            // view is up.
            if (AppUtils.shouldShowCallScreenFull()) {
                updateCallState();
            }

            String label = this.getClass().getName() + ".IncomingCall";
            tracker.setScreenName(label);

            RequestBuilder contactDetailRequest = new RequestBuilder
                    (incomingNumber, 2, contactListener);

            QueuedRequest queued = new QueuedRequest(contactDetailRequest.
                    withPriority(Priority.IMMEDIATE));
            requestController.runTask(queued);

            RequestBuilder avatarRequest = new RequestBuilder
                    (incomingNumber, 7, avatarListener);

            QueuedRequest avatarQueued = new QueuedRequest(avatarRequest.
                    withPriority(Priority.IMMEDIATE));
            requestController.runTask(avatarQueued);

            // Fetches call history for this number.
            CallLogDatabase.query(callListener).fetchByNumber(incomingNumber);
        }

        // Set only after addView, so finishView will actually remove the view.
        isViewShown = true;

        if (!isIncomingCall) {
            // Outgoing overlays close themselves through CloseOutgoingViewTask after 10000 ms (10
            // s).
            new Handler().postDelayed(new CloseOutgoingViewTask(this), 10000);
        }

        return START_STICKY;
    }

    /**
     * Picks the window type for the overlay based on the device maker and OS version.
     *
     * @return Window type for the call view.
     */
    private int getWindowType() {

        int winType;

        // The manufacturer test is a case-insensitive substring match. Lowercasing with
        // Locale.ENGLISH keeps the device locale from changing the result, so "Samsung" and
        // "XIAOMI" both match.
        if (Build.MANUFACTURER.toLowerCase
                (Locale.ENGLISH).contains("samsung") ||
                Build.MANUFACTURER.toLowerCase
                        (Locale.ENGLISH).contains("xiaomi")) {

            Logger.logWithCode("device is samsung or xiaomi:: " + Build
                    .MANUFACTURER, 2112);

            winType = WindowManager.LayoutParams.TYPE_TOAST;

        } else if (TelephonyUtils.isLollipopOrLater()) {

            // Reached only by devices from other makers on Lollipop or later. Older devices from
            // those makers fall through to TYPE_SYSTEM_ALERT.
            winType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

        } else {

            Logger.logWithCode("device is not samsung not xiaomi:: " + Build
                    .MANUFACTURER, 2112);

            winType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        return winType;
    }

    /**
     * Looks up the overlay's views and fills in starting values. detailText1 shows the raw number
     * until updateContactInfo replaces or moves it.
     */
    private void bindViews() {
        detailText1 = (TextView) callerView.findViewById(R.id.call_detail_1);
        detailText1.setText(incomingNumber);
        detailText2 = (TextView) callerView.findViewById(R.id.call_detail_2);

        locationText = (TextView) callerView.findViewById(R.id.call_location);

        closeButton = (ImageView) callerView.findViewById(R.id.call_btn_close);

        contactImage = (ImageView) callerView.findViewById(R.id.call_contact_image);
        defaultAvatarText = (RoundedTextView) callerView.findViewById(R.id.default_avatar_textview);

        // The color depends on the number. showDefaultAvatar reuses it so the text avatar keeps
        // the same background.
        avatarColor = AvatarManager.getInstance().getDefaultColor(incomingNumber);
        contactImage.setBackgroundColor(avatarColor);

        if (AppUtils.shouldShowCallScreenFull()) {
            contactImage.setImageResource(R.drawable.search_avtar);
        } else {
            contactImage.setImageResource(R.drawable.avtar);
        }

        contactImage.setScaleType(ImageView.ScaleType.CENTER);

        spamText = (TextView) callerView.findViewById(R.id.tv_spam);
        lastCallText = (TextView) callerView.findViewById(R.id.tv_last_call);
        partnerLayout = (LinearLayout) callerView.findViewById(R.id.partner_linear_layout);
        partnerText1 = (TextView) callerView.findViewById(R.id.partner_text1);
        partnerText2 = (TextView) callerView.findViewById(R.id.partner_text2);
        partnerLogo = (ImageView) callerView.findViewById(R.id.partner_logo);

        closeButton.setOnClickListener(new CloseButtonListener(this));

        // Only the full-screen layout is set up with the speaker, save and slider controls.
        if (AppUtils.shouldShowCallScreenFull()) {
            initSpeakerAndSaveButtons();
        }

        // This runs after initSpeakerAndSaveButtons. The listener set here therefore replaces the
        // BlockPopupClickListener that initCallButtons put on the same button.
        if (isIncomingCall) {
            if (AppUtils.shouldShowCallScreenFull()) {
                blockContactButton = (ImageView) callerView.findViewById(R.id.calling_block_contact);
                blockContactButton.setVisibility(View.VISIBLE);
                blockContactButton.setOnClickListener(new ServiceClickListener(CallReceiverService.this));
            }
        }
    }

    /**
     * The save button starts hidden. updateContactInfo shows it only for a number that is not a
     * phone book contact.
     */
    private void initSpeakerAndSaveButtons() {
        speakerButton = (ImageView) callerView.findViewById(R.id.calling_speaker_btn);
        updateSpeakerIcon();
        speakerButton.setOnClickListener(new ServiceActionListener(this));

        saveContactButton = (ImageView) callerView.findViewById(R.id.calling_save_contact);
        saveContactButton.setVisibility(View.GONE);

        initCallButtons();

        // Adds action for save button.
        saveContactButton.setOnClickListener(new SaveContactClickListener(this));

    }

    /**
     * Full screen fills the display as an opaque window at y 0. The popup is translucent and wraps
     * its content, and its y comes back from the "y" preference that finishView stores (0 if it
     * was never saved). Both modes are not focusable, so keys still reach the app underneath.
     */
    final WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params;
        if (AppUtils.shouldShowCallScreenFull()) {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, getWindowType(),
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.OPAQUE);
            params.y = 0;
        } else {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, getWindowType(),
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

            // Needs callerView already inflated; if it is null, no drag handling is attached.
            setTouchListener(params);
            params.y = PrefsHelper.getInt("y", 0);
        }

        // With top-start gravity, x and y are offsets from the top-left corner. x always starts at
        // 0.
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = 0;
        return params;
    }

    /**
     * The listener receives the same params object given to addView, so the x it changes and the
     * later updateViewLayout calls act on the shown window.
     */
    private void setTouchListener(final WindowManager.LayoutParams params) {
        if (callerView != null) {
            callerView.setOnTouchListener(new CallerViewTouchListener(this, params));
        }
    }

    /**
     * Handles touch events on call popup.
     */
    final boolean handleViewTouch(MotionEvent event, WindowManager.LayoutParams params) {

        // Finishes the view to be displayed if user removes popup from its position
        // Sets the popup position to default position if user is not able to swipe more than
        // 50 percent popup.
        if (callerView == null || !isViewShown || windowManager == null) {
            // The event counts as consumed even when there is no overlay to move.
            return true;
        }

        int xPos = params.x;

        // Left swipe, width 800 (half is 400): x of -500 gives 300, which is below 400, so the
        // popup closes. x of -300 gives 500, so it snaps back to x 0.
        if (xPos < 0) {
            if (params.x + callerView.getWidth() < callerView.getWidth() / 2) {
                finishView(true);
            } else {
                params.x = 0;
                windowManager.updateViewLayout(callerView, params);
            }

        } else {
            // Right swipe, width 800: x of 500 leaves 300 visible and closes the popup. x of 0
            // leaves 800 and only re-applies x 0.
            if ((callerView.getWidth() - params.x) < callerView.getWidth() / 2) {
                finishView(true);
            } else {
                params.x = 0;
                windowManager.updateViewLayout(callerView, params);
            }
        }
        return true;
    }

    /**
     * Centers the call button and takes the direction images' drawables, which must be
     * AnimationDrawable for the casts to succeed.
     */
    private void initCallButtons() {
        acceptLayout = (LinearLayout) callerView.findViewById(R.id.acceptLayout);
        rejectLayout = (LinearLayout) callerView.findViewById(R.id.rejectLayout);
        callButton = (ImageView) callerView.findViewById(R.id.call_button);
        incomingButtonsLayout = (RelativeLayout) callerView.findViewById(R.id.incomingCallButtonsLayout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) callButton.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        callButton.setLayoutParams(layoutParams);
        acceptCallDirection = (ImageView) callerView.findViewById(R.id.accept_call_direction);
        acceptCallAnim = (AnimationDrawable) acceptCallDirection.getDrawable();
        rejectCallDirection = (ImageView) callerView.findViewById(R.id.reject_call_direction);
        rejectCallAnim = (AnimationDrawable) rejectCallDirection.getDrawable();

        callZoomAnim = AnimationUtils.loadAnimation(App.getInstance(), R.anim.call_zoom);
        callZoomAnim.setAnimationListener(new CallZoomAnimationListener(CallReceiverService.this));

        // Only incoming full-screen calls get the slider. acceptButton and rejectButton stay null
        // otherwise, so updateCallState, resetCallButtons and computeCallButtonBounds may run only
        // in this case.
        if (isIncomingCall && AppUtils.shouldShowCallScreenFull()) {
            acceptButton = (ImageView) callerView.findViewById(R.id.accept_call_botton);
            rejectButton = (ImageView) callerView.findViewById(R.id.reject_call_botton);

            callButton.setOnTouchListener(acceptTouchListener);

            blockContactButton = (ImageView) callerView.findViewById(R.id.calling_block_contact);
            blockContactButton.setVisibility(View.VISIBLE);
            blockContactButton.setOnClickListener(new BlockPopupClickListener(CallReceiverService.this));
        } else {
            // Reached for outgoing full-screen calls: the slider is hidden and the end-call button
            // is shown instead.
            acceptLayout.setVisibility(View.GONE);
            rejectLayout.setVisibility(View.GONE);
            callButton.setVisibility(View.GONE);
            endCallButton = (ImageView) callerView.findViewById(R.id.end_call_botton);
            endCallButton.setVisibility(View.VISIBLE);

            View endCallButtonLayout = callerView.findViewById(R.id.end_call_botton_layout);
            endCallButtonLayout.setVisibility(View.VISIBLE);
            endCallButtonLayout.setOnClickListener(new EndCallClickListener(CallReceiverService.this));
        }
    }

    /**
     * Moves the call button with user drag of the buttons.
     *
     * @param x new left position of the call button
     */
    void moveCallButton(float x) {

        // Dragging right: with callBtnX 300, width 100 and acceptBtnLeft 600, x of 510 gives a
        // right edge of 610, so the button turns transparent and keeps its last position. Dragging
        // left past rejectBtnRight hides the button but still moves it. When x equals callBtnX,
        // the alpha stays as it was.
        if (x > callBtnX) {
            if (x + callBtnWidth >= acceptBtnLeft) {
                callButton.setAlpha(0);
                return;
            } else {
                callButton.setAlpha(255);
            }
        } else if (x < callBtnX) {
            if (x <= rejectBtnRight) {
                callButton.setAlpha(0);
            } else {
                callButton.setAlpha(255);
            }
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) callButton.getLayoutParams();
        layoutParams.leftMargin = (int) x;
        layoutParams.topMargin = callBtnTop;
        callButton.setLayoutParams(layoutParams);
        // Invalidates the parent so the new margins are drawn.
        incomingButtonsLayout.invalidate();
    }

    /**
     * Adds the center rule again, which returns the call button to the middle after a drag.
     */
    final void resetCallButtonLayout() {
        //Layout params for call button.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) callButton.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        callButton.setLayoutParams(layoutParams);
        incomingButtonsLayout.invalidate();
    }

    /**
     * Calling it twice is harmless: after the first call only the log lines run. killService
     * decides whether the service also stops.
     */
    void finishView(final boolean killService) {
        Logger.debug("CallReceiver Service : finishView start");

        if (callerView != null && isViewShown) {
            isViewShown = false;
            if (!AppUtils.shouldShowCallScreenFull()) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) callerView.getLayoutParams();
                // The popup's y is kept so the next popup opens where the user last left it.
                PrefsHelper.putInt("y", params.y);
            }
            Logger.debug("CallReceiver Service : finishView: view is NOT null");
            // Both references are cleared right after removal, so later touches and updates see no
            // overlay.
            windowManager.removeView(callerView);
            callerView = null;
            windowManager = null;
        } else {
            Logger.debug("CallReceiver Service : finishView: view is  NULL");
        }

        if (killService) {
            stopSelf();
        }
        Logger.debug("CallReceiver Service : finishView end");
    }

    /**
     * Leaves state 1 for state 2 at most once. It then calls updateCallState, which shows the
     * buttons and starts the zoom animation, and finally reads the current button positions so the
     * drag limits reflect the laid-out views.
     */
    final void computeCallButtonBounds() {
        //If this call is hit first time then make the call state ANIM_STATE_CALL_BTN_FIRST_TOUCH
        if (callState == 1) {
            callState = 2;
        }
        updateCallState();
        int loc[] = new int[2];
        acceptButton.getLocationOnScreen(loc);
        acceptBtnLeft = loc[0]; // initialize left edge coordinate of accept button to be used
        // later to disable move beyond accept button
        rejectButton.getLocationOnScreen(loc);
        rejectBtnRight = loc[0]
                + rejectButton.getWidth(); // initialize right edge coordinate of reject
        // button to be used later to disable move beyond reject button
        callButton.getLocationOnScreen(loc);
        callBtnX = loc[0]; // initialize X coordinate of call button to be used later to decide whether it should be accept or reject based on where the call button is
        isAcceptPressed = false; // reset accept pressed flag
        isRejectPressed = false; // reset reject pressed flag
        callBtnWidth = callButton.getWidth(); // get call button width
        dragDx = 0.0f; // seed distance moved by drag horizontally to 0
        Logger.debug("dx:::" + dragDx + ":callBtnX:" + callBtnX + ":callBtnWidth:" + callBtnWidth + ":mCallBtn.getWidth() :" + callButton.getWidth());
    }

    /**
     * Keeps the two buttons mutually exclusive: pressing accept releases reject and resets its
     * image.
     */
    final void setAcceptPressed() {
        isAcceptPressed = true;
        acceptButton.setImageResource(R.drawable.calling_accept_pressed);

        if (isRejectPressed) {
            // reset reject button if it was also supposed to be pressed
            isRejectPressed = false;
            rejectButton.setImageResource(R.drawable.calling_reject_normal);
        }
    }

    final void setRejectPressed() {
        isRejectPressed = true;
        rejectButton.setImageResource(R.drawable.calling_reject_pressed);

        if (isAcceptPressed) {
            // reset accept button if it was also supposed to be pressed
            isAcceptPressed = false;
            acceptButton.setImageResource(R.drawable.calling_accept_normal);
        }
    }

    /**
     * Returns both buttons to their normal images, clears both press flags and makes the call
     * button visible again.
     */
    final void resetCallButtons() {
        Logger.logWithTag("CAllReceiverService", "CHECK == > resetCallButtons is called");
        callButton.setVisibility(View.VISIBLE);
        isRejectPressed = false;
        rejectButton.setImageResource(R.drawable.calling_reject_normal);

        isAcceptPressed = false;
        acceptButton.setImageResource(R.drawable.calling_accept_normal);
    }

    /**
     * Removes the overlay and stops the service first, then has CallManager reject the call for
     * this number using the application context.
     */
    final void endCall() {

        finishView(true);

        Context context = App.getInstance().getApplicationContext();

        CallManager.getInstance().rejectCall(context, incomingNumber);
    }

    final void answerCall() {
        finishView(true);

        // Sends a headset hook key release as a media button broadcast; the phone answers the ringing call.
        Intent buttonUp = new Intent(Intent.ACTION_MEDIA_BUTTON);
        // The broadcast is ordered and restricted to receivers holding CALL_PRIVILEGED. Any
        // exception from sending is dropped, so answerCall does not throw from here.
        buttonUp.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        try {
            getApplicationContext().sendOrderedBroadcast(buttonUp, "android.permission.CALL_PRIVILEGED");
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A save marked pending while the call was active is carried out now.
        if ((saveContactModel != null) && saveContactModel.isMarkedForSave()) {
            saveContactModel.saveContact();
        }

        // Finishes the view during destroy.
        finishView(false);

        App app = App.getInstance();
        // The request controller and avatar cache are torn down only while the mode is at most
        // MODE_LIGHT. A higher mode keeps them alive.
        if (app.getMode().getValue() <= DisplayMode.MODE_LIGHT.getValue()) {
            if (requestController != null) {
                requestController.destroy();
            }

            AvatarManager.getInstance().clearAll();

            app.setMode(DisplayMode.MODE_NONE);
        }

        // Drops the callback references after teardown.
        contactListener = null;
        avatarListener = null;
    }

    /**
     * Sends one analytics event whose category, action and label are fixed strings.
     */
    final void reportSpamEvent() {
        Tracker tracker = App.getInstance().getTracker(TrackerType.APP_TRACKER);
        tracker.send(new HitBuilders.EventBuilder().setCategory("spam_events").setAction("actions_spam").setLabel("labels_spam").build());
    }

    /**
     * Formats epoch milliseconds relative to now in abbreviated wording, with minutes as the
     * smallest unit. Future times come out as "in ..." phrases.
     */
    String formatRelativeTime(long epoch) {
        return DateUtils.getRelativeTimeSpanString(epoch, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }

    /**
     * Replaces the image with a text avatar in the number's color. displayName may still be null
     * if no contact result has arrived.
     */
    final void showDefaultAvatar() {

        contactImage.setVisibility(View.GONE);
        defaultAvatarText.setVisibility(View.VISIBLE);
        defaultAvatarText.setColor(avatarColor);
        defaultAvatarText.setText(displayName);
    }

    final void showSpamIcon() {

        contactImage.setVisibility(View.VISIBLE);
        defaultAvatarText.setVisibility(View.GONE);

        if (AppUtils.shouldShowCallScreenFull()) {
            contactImage.setImageResource(R.drawable.spam);
        } else {
            contactImage.setImageResource(R.drawable.spam);
        }
        // CENTER_CROP fills the image frame, where the placeholder uses CENTER.
        contactImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    final void scheduleDelayedAction() {
        Timer timer = new Timer();
        // TimerTask runs on the Timer's own background thread after 550 ms. Any view work must
        // reach the main thread, for example through postOnHandler.
        timer.schedule(new LayoutUpdateTimerTask(this), 550);
    }

    void updateContactInfo(ContactModel contactModel) {
        // Does nothing to the overlay once it is gone or when no contact came back, apart from
        // hiding the second line.
        if (contactModel != null && callerView != null) {

            // Phone book contacts show the name first; others show the number first and the
            // name below it.
            if (contactModel.isPhoneBookContact()) {
                displayName = contactModel.getDisplayName();
                detailText1.setText(displayName);
                detailText2.setText(incomingNumber);
                isPhoneBookContact = true;
            } else {
                // For a non-phone-book number with name "Alex", line one shows the number in small
                // text and line two shows "Alex" in large text. With no name, line two is hidden
                // and line one keeps the number set in bindViews.
                displayName = contactModel.getDisplayName();
                if (!AppUtils.isEmpty(displayName)) {
                    detailText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.call_secondary_text_size));
                    detailText1.setText(incomingNumber);
                    detailText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.call_primary_text_size));
                    detailText2.setText(displayName);
                } else {
                    detailText2.setVisibility(View.GONE);
                }
                isPhoneBookContact = false;
                // saveContactButton exists only after full-screen setup, so it is touched only in
                // that mode.
                if (AppUtils.shouldShowCallScreenFull()) {
                    saveContactButton.setVisibility(View.VISIBLE);
                }
            }

            // Shows the contact description in the location field when one is available.
            String description = AppUtils.describeContact(contactModel);
            if (!AppUtils.isEmpty(description)) {
                locationText.setText(description);
            }

            if (isSpam) {

                showSpamIcon();

                // The block count is formatted into the spam string resource.
                String spamMessage = App.getInstance().getApplicationContext().getString(R.string.call_screen_spam_text, Long.valueOf(contactModel.getBlockCount()));
                spamText.setText(spamMessage);

                // The full layout shows a single text line. The popup reveals a separate spam
                // detail layout instead.
                if (AppUtils.shouldShowCallScreenFull()) {
                    spamText.setVisibility(View.VISIBLE);
                } else {
                    RelativeLayout spamLayout = (RelativeLayout) callerView.findViewById(R.id.spam_detail_layout);
                    spamLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            hideDetailText2();
        }
    }

    final void hideDetailText2() {
        detailText2.setVisibility(View.GONE);
        if (callerView != null) {
            callerView.invalidate();
        }
    }

    /**
     * Uses the same icon mapping that toggleRingerMode and toggleSpeakerphone apply. For incoming
     * calls the icon follows the ringer mode, and for outgoing calls it follows the speakerphone
     * state.
     */
    private void updateSpeakerIcon() {

        if (isIncomingCall) {
            AudioManager audioManager = (AudioManager) App.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                speakerButton.setImageResource(R.drawable.calling_speaker_silent);
            } else {
                speakerButton.setImageResource(R.drawable.calling_speaker);
            }
        } else {
            AudioManager audioManager = (AudioManager) App.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

            if (audioManager.isSpeakerphoneOn()) {
                speakerButton.setImageResource(R.drawable.calling_speaker);
            } else {
                speakerButton.setImageResource(R.drawable.calling_speaker_off);
            }
        }
    }

    /**
     * A save that cannot happen yet is only marked pending. onDestroy completes it.
     */
    final void saveContactIfPossible() {

        if (saveContactModel != null) {
            if (saveContactModel.canPerformSave()) {
                saveContactModel.saveContact();
            } else {
                saveContactModel.markSavePending(true);
            }
        }
    }

    /**
     * For incoming calls the button silences the ringer. For outgoing calls it switches the
     * speakerphone.
     */
    final void toggleSpeaker() {
        if (isIncomingCall) {
            toggleRingerMode();
        } else {
            toggleSpeakerphone();
        }
    }

    /**
     * The ringer can change only once per overlay, because the button is disabled afterwards. The
     * new icon is dimmed to alpha 50 out of 255.
     */
    private void toggleRingerMode() {
        AudioManager audioManager = (AudioManager) App.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

            Drawable image = getResources().getDrawable
                    (R.drawable.calling_speaker);
            image.setAlpha(50);
            speakerButton.setImageDrawable(image);
        } else {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            Drawable image = getResources().getDrawable
                    (R.drawable.calling_speaker_silent);
            image.setAlpha(50);
            speakerButton.setImageDrawable(image);
        }
        speakerButton.setEnabled(false);
    }

    private void toggleSpeakerphone() {
        AudioManager audioManager = (AudioManager) App.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(false);
            speakerButton.setImageResource(R.drawable.calling_speaker_off);
        } else {
            audioManager.setSpeakerphoneOn(true);
            speakerButton.setImageResource(R.drawable.calling_speaker);
        }
    }

    /**
     * Runs the runnable on the thread that created the handler in onCreate.
     */
    void postOnHandler(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Packs the number, displayName and phone-book flag into a bundle and shows BlockCallDialog.
     * Its outcome is reported to blockPopupListener.
     */
    public void startBlockPopupService() {
        Logger.debug("startBlockPopupService: phoneNo: " + incomingNumber);
        Bundle bundle = new Bundle();
        bundle.putString("phone_number", incomingNumber);
        bundle.putString("call_count", displayName);
        bundle.putBoolean("is_phonebook_contact", isPhoneBookContact);
        BlockCallDialog blockCallDialog = new BlockCallDialog(blockPopupListener);
        blockCallDialog.show(bundle);
    }

    /**
     * In state 1 the accept and reject buttons are hidden and both direction animations restart at
     * full opacity if stopped. In state 2 the buttons appear, running animations stop on frame
     * index 4, dimmed to alpha 33, and the call button plays its zoom.
     */
    final void updateCallState() {
        switch (callState) {
            case 1:
                callButton.setImageResource(R.drawable.calling_call_icon);
                resetCallButtons();
                acceptButton.setVisibility(View.INVISIBLE);
                rejectButton.setVisibility(View.INVISIBLE);

                if (!rejectCallAnim.isRunning()) {
                    rejectCallAnim.setAlpha(255);
                    rejectCallAnim.start();
                }

                if (!acceptCallAnim.isRunning()) {
                    acceptCallAnim.setAlpha(255);
                    acceptCallAnim.start();
                }
                break;
            case 2:
                acceptButton.setVisibility(View.VISIBLE);
                rejectButton.setVisibility(View.VISIBLE);

                Logger.logWithTag("callReceiverService", "ANIM_STATE_CALL_BTN_FIRST_TOUCH start rejectCallAnim running::" + rejectCallAnim.isRunning());
                if (rejectCallAnim.isRunning()) {
                    rejectCallAnim.stop();
                    rejectCallAnim.selectDrawable(4);
                    rejectCallAnim.setAlpha(33);
                }

                Logger.logWithTag("callReceiverService", "ANIM_STATE_CALL_BTN_FIRST_TOUCH start rejectCallAnim running::" + acceptCallAnim.isRunning());
                if (acceptCallAnim.isRunning()) {
                    acceptCallAnim.stop();
                    acceptCallAnim.selectDrawable(4);
                    acceptCallAnim.setAlpha(33);
                }
                callButton.startAnimation(callZoomAnim);
                break;
            default:
                break;
        }

    }

}
