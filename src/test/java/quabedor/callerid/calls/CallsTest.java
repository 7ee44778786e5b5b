package quabedor.callerid.calls;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.internal.telephony.DeviceCallControl;
import com.android.internal.telephony.ITelephony;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.TestSupport;
import quabedor.callerid.contacts.ContactStore;
import quabedor.callerid.controller.BlockStatus;
import quabedor.callerid.controller.BlockedContactController;
import quabedor.callerid.controller.call.CallReceiverService;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.database.blocked.BlockedCallIdDao;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.model.SaveContactModel;
import quabedor.callerid.ui.misscall.MissedCallPopupActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Calls as the phone reports them (PHONE_STATE / NEW_OUTGOING_CALL broadcasts): caller window,
 * blocking, post-call popup. The phone's call control is DeviceCallControl, registered as the
 * "phone" service.
 */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    private static final String RAVI = "+919820090002";
    /** The platform keeps the phone service it found once, so one stand-in serves all tests. */
    private static DeviceCallControl phone;
    private App app;
    private int ended;

    @Before
    public void setUp() {
        app = App.getInstance();
        if (phone == null) {
            phone = new DeviceCallControl();
        }
        ShadowServiceManager.addBinderService(Context.TELEPHONY_SERVICE, ITelephony.class, phone);
        ended = phone.endedCalls;
        TestSupport.installProviders();
        TestSupport.registeredUser("919820090001", "Call", "Owner", "calls.owner@example.com");
        TestSupport.serverUser("919820090002", "Ravi", "Kumar", "calls.ravi@example.com", "Mumbai");
    }

    private void phoneState(String state, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        ShadowLooper.idleMainLooper();
    }

    private Intent callService() {
        for (Intent intent; (intent = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(CallReceiverService.class.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Runs the service CallManager started, as the system would. */
    private CallReceiverService startedService() {
        Intent intent = callService();
        assertNotNull("no call service started", intent);
        return Robolectric.buildService(CallReceiverService.class, intent).create().startCommand(0, 1).get();
    }

    private List<View> windows() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadows.shadowOf(wm)).getViews();
    }

    /** The alarm CallManager sets on IDLE for the post-call popup, or null. */
    private ShadowAlarmManager.ScheduledAlarm popupAlarm() {
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation != null && "quabedor.callerid.action.launchpopup".equals(
                    Shadows.shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /** The device writes the call to its log and tells observers. */
    private long logCall(String number, int type) {
        long id = TestSupport.addCall(number, type, System.currentTimeMillis(), 0);
        app.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return id;
    }

    private MissedCallPopupActivity openPopup() {
        Intent popup = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MissedCallPopupActivity.class.getName(), popup.getComponent().getClassName());
        return Robolectric.buildActivity(MissedCallPopupActivity.class, popup).setup().get();
    }

    @Test
    public void incomingCallShowsCallerThenPopup() {
        TestSupport.addCall(RAVI, CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis() - 3600000, 60);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, RAVI);
        startedService();
        assertEquals(1, windows().size());
        View window = windows().get(0);
        TextView name = window.findViewById(R.id.call_detail_2);
        TextView lastCall = window.findViewById(R.id.tv_last_call);
        TestSupport.await("caller name", () -> "Ravi Kumar".contentEquals(name.getText()));
        TestSupport.await("last call", () -> lastCall.getText().toString().startsWith("Last call:"));
        TextView badge = window.findViewById(R.id.default_avatar_textview);
        TestSupport.await("initials", () -> "RK".contentEquals(badge.getText()));

        logCall(RAVI, CallLog.Calls.INCOMING_TYPE);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertEquals(CallReceiverService.class.getName(),
                Shadows.shadowOf(app).getNextStoppedService().getComponent().getClassName());
        Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(popupAlarm());
        ShadowLooper.idleMainLooper();
        MissedCallPopupActivity popup = openPopup();
        TextView popupName = popup.findViewById(R.id.phone_number);
        TestSupport.await("popup name", () -> "Ravi Kumar".contentEquals(popupName.getText()));
        assertTrue(((TextView) popup.findViewById(R.id.misscallText)).getText().toString().startsWith("Call from an unknown number"));
    }

    @Test
    public void blockedFromPopupThenNextCallIsEnded() {
        TestSupport.serverUser("919820090003", "Sunil", "Das", "calls.sunil@example.com", "Pune");
        long missed = logCall("+919820090003", CallLog.Calls.MISSED_TYPE);
        app.sendBroadcast(new Intent("quabedor.callerid.action.launchpopup").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        MissedCallPopupActivity popup = openPopup();
        assertEquals("Missed call at", ((TextView) popup.findViewById(R.id.misscallText)).getText().toString().substring(0, 14));
        popup.findViewById(R.id.blockOrUnblockButton).performClick();
        assertTrue(popup.isFinishing());
        TestSupport.await("blocked", () -> new BlockedContactController().checkBlocked("+919820090003", true) == BlockStatus.BLOCKED);
        TestSupport.await("call dismissed", () -> {
            try (Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{"new"}, "_id = " + missed, null, null)) {
                return c.moveToFirst() && c.getInt(0) == 0;
            }
        });

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+919820090003");
        assertEquals(ended + 1, phone.endedCalls);
        assertNull(callService());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestSupport.await("notification", () -> Shadows.shadowOf(nm).getNotification(1) != null);
        Notification n = Shadows.shadowOf(nm).getNotification(1);
        assertEquals("Blocked a call from Sunil Das", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        long blocked = logCall("+919820090003", CallLog.Calls.INCOMING_TYPE);
        assertTrue(new BlockedCallIdDao().getBlockedCallIds().contains(blocked));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertNull(popupAlarm());
    }

    @Test
    public void spammerShowsSpamText() {
        TestSupport.serverUser("919820090004", "Block", "Er", "calls.blocker@example.com", "Pune");
        TestSupport.http("PUT", "/users/919820090004/blocklist/919820090005", "calls.blocker@example.com", null);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+919820090005");
        startedService();
        View window = windows().get(0);
        TextView spam = window.findViewById(R.id.tv_spam);
        TestSupport.await("spam text", () -> "Reported as spam by 1 people".contentEquals(spam.getText()));
        assertEquals(View.VISIBLE, window.findViewById(R.id.spam_detail_layout).getVisibility());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
    }

    @Test
    public void blockUnknownSettingEndsStrangersOnly() {
        PrefsHelper.putBoolean("sp_settings_block_unknown_calls", true);
        // Not TestSupport.addContact: its raw-contact insert (empty values) is refused there.
        ContactModel anita = new ContactModel();
        anita.setPhoneNumber("+919820090006");
        anita.setContactDisplayName("Anita Rao");
        ContactStore.newInstance().insertContact(anita, null);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+919820090006");
        assertEquals(ended, phone.endedCalls);
        // A phonebook contact gets no caller window by default.
        assertNull(callService());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+919820090007");
        assertEquals(ended + 1, phone.endedCalls);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
    }

    @Test
    public void outgoingCallWindowClosesAfterTenSeconds() {
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "9820090002"));
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        startedService();
        TextView name = windows().get(0).findViewById(R.id.call_detail_2);
        TestSupport.await("callee name", () -> "Ravi Kumar".contentEquals(name.getText()));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(windows().isEmpty());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
    }

    @Test
    public void callWaitingReplacesTheOutgoingWindow() {
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "9820090002"));
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        ServiceController<CallReceiverService> service =
                Robolectric.buildService(CallReceiverService.class, callService()).create().startCommand(0, 1);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+919820090009");
        service.withIntent(callService()).startCommand(0, 2);
        assertEquals(1, windows().size());
        assertEquals("+919820090009", ((TextView) windows().get(0).findViewById(R.id.call_detail_1)).getText().toString());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
    }

    @Test
    public void answerCloseButtonAndSwipeCloseTheWindow() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, RAVI);
        Intent service = callService();
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertEquals(service.getComponent(), Shadows.shadowOf(app).getNextStoppedService().getComponent());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, RAVI);
        startedService();
        windows().get(0).findViewById(R.id.call_btn_close).performClick();
        assertTrue(windows().isEmpty());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, RAVI);
        startedService();
        ShadowLooper.idleMainLooper();
        View window = windows().get(0);
        long t = SystemClock.uptimeMillis();
        float[] xs = {300, 250, 20, 20};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, actions[i], xs[i], 5, 0));
        }
        assertTrue(windows().isEmpty());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
    }

    @Test
    public void callerIsSavedOnceNameAndAvatarArrived() {
        ContactModel caller = new ContactModel();
        caller.setPhoneNumber("+919820090008");
        caller.setContactDisplayName("Kiran Shah");
        SaveContactModel saver = new SaveContactModel();
        saver.markSavePending(true);
        saver.setContact(caller);
        assertFalse(saver.canPerformSave());
        saver.setContactAvatar(null);
        assertTrue(saver.canPerformSave());
        saver.saveContact();
        ShadowLooper.idleMainLooper();
        assertFalse(saver.isMarkedForSave());
        assertTrue(ContactStore.newInstance().hasContact("+919820090008"));
    }
}

