/*
 * Shows a contact passed in the "contact" intent extra as a floating, full-width popup that can be
 * dragged and that offers call, SMS, contact-card and close actions. onCreate places the window at
 * the top-left with no dimming and a non-modal touch flag, restores its vertical offset from
 * preferences, binds the contact and posts a delayed runnable 10 seconds out. onDestroy writes the
 * current vertical offset back, so the popup reopens where it was left. Touches on the popup
 * layout first go to a GestureDetector; only events it does not consume drive the manual drag in
 * onTouch. On release, a horizontal drag either finishes the activity or snaps the window back to
 * x = 0.
 */
package quabedor.callerid.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.TaskStackBuilder;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quabedor.callerid.App;
import quabedor.callerid.DisplayMode;
import quabedor.callerid.R;
import quabedor.callerid.controller.RequestController;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.model.AvatarModel;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.request.Callback;
import quabedor.callerid.request.QueuedRequest;
import quabedor.callerid.request.RequestBuilder;
import quabedor.callerid.ui.avatar.AvatarManager;
import quabedor.callerid.ui.common.RoundedTextView;
import quabedor.callerid.ui.contactcard.ContactCardScreen;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.Intents;

public class AutoSearchDialog extends Activity implements View.OnClickListener, View.OnTouchListener {

	ContactModel contact;
	private RelativeLayout popupLayout;
	ImageView avatarView;
	RoundedTextView defaultAvatarView;
	Bitmap avatarBitmap;
	private int avatarColorIndex;
	private float swipeProgress = 0.0f;
	private Callback<AvatarModel> avatarListener = new AvatarLoadCallback(this);
	private float maxAlpha = 1.0f;
	private float alpha = maxAlpha;
	/**
	 * 0 means no direction has been chosen yet for the current touch, 1 means horizontal and 2
	 * means vertical. It is reset on each unconsumed ACTION_DOWN.
	 */
	private int swipeDirection;
	private float touchStartRawX;
	private float touchStartRawY;
	/**
	 * Difference between the window position and the raw finger position at touch-down. Adding it
	 * to later raw coordinates keeps the finger over the same point of the popup.
	 */
	private float offsetX;
	private float offsetY;
	GestureDetector gestureDetector;
	int startX;
	int startY;
    int targetY;
	int screenWidth;
	int screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.auto_search_dialog);

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		// Restore the saved vertical position of the popup window
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The key matches the one written in onDestroy. It defaults to 0, the top edge, on first
		// use.
		params.y = PrefsHelper.getInt("auto_search_popup_y", 0);
		params.gravity = Gravity.TOP|Gravity.LEFT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.dimAmount = 0;
        params.alpha = 1;
		// Assigning replaces all existing window flags. NOT_TOUCH_MODAL lets touches outside the
		// popup reach the windows behind it, and LAYOUT_NO_LIMITS lets a horizontal drag move the
		// window past the screen edge.
		params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		getWindow().setAttributes(params);

        contact = getIntent().getExtras().getParcelable("contact");
		bindContact();
		// The delay is posted once at creation and is not reset by later touches.
		scheduleAutoDismiss();

		gestureDetector = new GestureDetector(App.getInstance().getApplicationContext(), new FlingDismissListener(this));
        popupLayout = (RelativeLayout) findViewById(R.id.base_popup_layout);
		popupLayout.setOnTouchListener(this);
	}

	@Override
	protected void onDestroy() {
		WindowManager.LayoutParams winParams = getWindow().getAttributes();
		PrefsHelper.putInt("auto_search_popup_y", winParams.y);
		super.onDestroy();
	}

	private void scheduleAutoDismiss() {
		// Schedule close dialog
		Handler handler = new Handler();
		Runnable autoDismiss = new DialogFinishRunnable(this);
		handler.postDelayed(autoDismiss, 10 * 1000);
	}

	/**
	 * If there is no contact this returns at once, so the view fields stay unassigned and the
	 * layout keeps its default text.
	 */
	private void bindContact () {
        if(contact == null) return;

		TextView location = (TextView) findViewById(R.id.call_location_tv);
		TextView name = (TextView) findViewById(R.id.contact_name);
		avatarView = (ImageView) findViewById(R.id.contact_avatar);
		defaultAvatarView = (RoundedTextView) findViewById(R.id.default_avatar_textview);

        avatarColorIndex = AvatarManager.getInstance().getDefaultColor(contact.getPhoneNumber());
        String description = AppUtils.describeContact(contact);
        // An empty description leaves the location text as set in the layout.
        if(!AppUtils.isEmpty(description)) {
            location.setText(description);
        }
        name.setText(contact.getDisplayName());

        // For a non-spammer the default avatar is shown before the avatar request is queued, so
        // something is displayed while that request runs.
        if(!contact.isSpammer()) {
            showDefaultAvatar();
            QueuedRequest avatarRequest = new QueuedRequest(
                    new RequestBuilder(contact.getPhoneNumber(), 6, avatarListener));
            RequestController.getInstance().runTask(avatarRequest);
        } else {
            showSpamAvatar();
        }
	}

    private void openContactCard() {
        Intent intentCardDetail = Intents.contactCardIntent(this);
        intentCardDetail.putExtra("name", contact.getDisplayName());
        intentCardDetail.putExtra("isPhoneBookContact", contact.isPhoneBookContact());
        intentCardDetail.putExtra("number", contact.getPhoneNumber());

        // addParentStack adds the parent activities declared for ContactCardScreen, so pressing
        // Back from the card returns to them instead of to whatever sat behind the popup.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(ContactCardScreen.class);
		stackBuilder.addNextIntent(intentCardDetail);
		stackBuilder.startActivities();
		App.getInstance().setMode(DisplayMode.MODE_FULL);
    }

    private void showDefaultAvatar() {
        avatarView.setVisibility(View.GONE);
        defaultAvatarView.setVisibility(View.VISIBLE);
        defaultAvatarView.setColor(avatarColorIndex);
        defaultAvatarView.setText(contact.getDisplayName());
    }

    private void showSpamAvatar() {
        avatarView.setVisibility(View.VISIBLE);
        defaultAvatarView.setVisibility(View.GONE);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarView.setImageResource(R.drawable.spam);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.callButton:
				Intent callIntent = Intents.callIntent(contact.getPhoneNumber());
				// The popup is finished right after this, so the call activity is started in its
				// own task.
				callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(callIntent);
				finish();
				break;

			case R.id.smsButton:
				Intent smsIntent = Intents.smsIntent(contact.getPhoneNumber());
				smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(smsIntent);
				finish();
				break;

			case R.id.infoButton:
				openContactCard();
				finish();
				break;

			case R.id.closeButton:
				finish();
				break;

			// Views with any other id are ignored.
			default:
				break;
		}
	}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = true;
        // The detector sees every event first. When it reports the event consumed, the ACTION_DOWN
        // and ACTION_MOVE branches are skipped, but ACTION_UP is still handled.
        boolean isSwiping = gestureDetector.onTouchEvent(event);
        WindowManager.LayoutParams windowParams;
        int action = event.getAction();

        if(!isSwiping && action == MotionEvent.ACTION_DOWN) {
            windowParams = getWindow().getAttributes();
            startX = windowParams.x;
            startY = windowParams.y;
            touchStartRawX = event.getRawX();
            touchStartRawY = event.getRawY();

            // Used for adjustment of event coordinates when finger is not positioned at (0, 0) corner of the view
            offsetX = startX - touchStartRawX;
            offsetY = startY - touchStartRawY;

            alpha = maxAlpha;
            swipeProgress = 0;
            swipeDirection = 0;

        } else if (!isSwiping && action == MotionEvent.ACTION_MOVE) {
            windowParams = getWindow().getAttributes();
            // The direction is chosen once per touch, from the first unconsumed move. Ties go to
            // vertical, so dx 5 and dy 5 gives 2.
            if(swipeDirection == 0) {
                float dx = Math.abs(touchStartRawX - event.getRawX());
                float dy = Math.abs(touchStartRawY - event.getRawY());
                swipeDirection = (dx > dy? 1: 2);
            }

            if(swipeDirection == 1) {
                // Horizontal move
                startX = (int)(event.getRawX() + offsetX);
                windowParams.x = startX;

                // Alpha
                swipeProgress = Math.abs(touchStartRawX - event.getRawX()) / screenWidth;
                alpha = maxAlpha - swipeProgress;
                windowParams.alpha = alpha;

            } else {
                // Vertical move
                targetY = (int)(event.getRawY() + offsetY);
                // Lowest allowed y. For example, screen height 1920, popup height 400 and status
                // bar 60 give 1920 - 520 = 1400, so y stays within 0..1400.
                int bottom_y = screenHeight - (popupLayout.getHeight() + getStatusBarHeight() * 2);
                if(targetY < 0) {
                    windowParams.y = 0;
                } else if(targetY > bottom_y) {
                    windowParams.y = bottom_y;
                } else {
                    // startY changes only when targetY is within range. The window y is stored in
                    // onDestroy either way.
                    startY = targetY;
                    windowParams.y = startY;
                }
            }
            getWindow().setAttributes(windowParams);

        } else if (action == MotionEvent.ACTION_UP) {
            // Releasing after a vertical drag leaves the window where it is. A horizontal release
            // first restores full opacity and then decides between dismissing and snapping back.
            if(swipeDirection == 1) {
                // Handle release in horizontal
                windowParams = getWindow().getAttributes();
                windowParams.alpha = maxAlpha;
                getWindow().setAttributes(windowParams);
                handleSwipeRelease(windowParams);
            }

        } else {
            // For any other action, the result is whatever the gesture detector reported.
            handled = isSwiping;
        }
        return handled;
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's own dimension. getIdentifier returns 0 when the name is not
        // found, and the height then counts as 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * A window dragged more than half the popup width past either side is dismissed. With width
     * 1000, x = -600 gives 400 < 500 and finishes, while x = -400 gives 600 and snaps back to 0.
     * On the right side, x = 600 gives 1000 - 600 = 400 and finishes. The result is always true
     * and is not used by the caller.
     */
    private boolean handleSwipeRelease(WindowManager.LayoutParams params) {
        if(params.x < 0) {
            if(params.x + popupLayout.getWidth() < popupLayout.getWidth() / 2) {
                finish();
            } else {
                params.x = 0;
                getWindow().setAttributes(params);
            }
        } else {
            if(popupLayout.getWidth() - params.x < popupLayout.getWidth() / 2) {
                finish();
            } else {
                params.x = 0;
                getWindow().setAttributes(params);
            }
        }
        return true;
    }
}
