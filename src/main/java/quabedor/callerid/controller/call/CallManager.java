/*
 * Tracks phone state for the caller ID feature as a process-wide singleton and decides, per call,
 * whether to reject it or show the caller overlay. onPhoneStateChanged is the entry point: it
 * moves the CallState field through NONE, RINGING, OUTGOING and OUTGOING_RINGING, and on ringing
 * checks block status and the unknown-caller setting. Showing a call posts StartCallServiceTask,
 * which saves the audio state and starts CallReceiverService; HideCallUiTask stops that service
 * and restores the audio, with serviceIntent as the shared marker of a running service. Blocked
 * calls are ended by reflection, and their call log entry is recorded once the log changes.
 */
package quabedor.callerid.controller.call;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.google.android.gms.analytics.HitBuilders;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import quabedor.callerid.App;
import quabedor.callerid.DisplayMode;
import quabedor.callerid.TrackerType;
import quabedor.callerid.android.receivers.LaunchPopupReceiver;
import quabedor.callerid.controller.BlockStatus;
import quabedor.callerid.controller.BlockedContactController;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.database.blocked.BlockedCallIdDao;
import quabedor.callerid.database.calllog.CallLogDatabase;
import quabedor.callerid.contacts.ContactStore;
import quabedor.callerid.log.Logger;
import quabedor.callerid.notification.BaseNotification;
import quabedor.callerid.notification.BlockedCallNotification;
import quabedor.callerid.notification.NotificationFactory;
import quabedor.callerid.social.SocialPostMechanism;
import quabedor.callerid.ui.avatar.AvatarManager;
import quabedor.callerid.ui.common.CallLogListener;
import quabedor.callerid.ui.common.ContactCallRegistry;
import quabedor.callerid.util.AppUtils;

public class CallManager implements CallLogListener {

    private static CallManager instance;
    private CallState state = CallState.NONE;
    private String phoneNumber;
    /**
     * Result of the latest ringing call's block check; read when the call goes idle to decide on
     * the post-call popup, and by the call log listener.
     */
    public BlockStatus callResult;
    static Context appContext;
    /**
     * Non-null only between StartCallServiceTask starting CallReceiverService and HideCallUiTask
     * stopping it.
     */
    Intent serviceIntent;

    /**
     * Creates the single instance on first use; appContext is refreshed on every call, so the
     * static field is set before any code that goes through here uses it.
     */
    public static synchronized CallManager getInstance() {
        if (instance == null) {
            instance = new CallManager();
        }

        appContext = App.getInstance().getApplicationContext();

        return instance;
    }

    /**
     * Registers for call log changes before the outcome is known, so onCallLogChanged can record
     * the entry of a call blocked here; BlockStatus values other than NONE and BLOCKED lead to no
     * action.
     */
    private void handleCallReceived(final String phoneNo) {
        Logger.debug("callReceived: callReceived: " + phoneNo);
        ContactCallRegistry.getInstance().addCallLogListener(this);
        callResult = resolveCallResult(phoneNo);
        switch (callResult) {
            case NONE:
                showCall(phoneNo, true);
                break;
            case BLOCKED:
                state = CallState.NONE;
                rejectCall(appContext, phoneNo);
                break;
        }
    }

    /**
     * Upgrades NONE to BLOCKED when the block-unknown setting is on and the number is not in the
     * contacts; any other status from checkBlocked is returned as it is.
     */
    private BlockStatus resolveCallResult(final String phoneNumber) {
        BlockedContactController blockedContactController = new BlockedContactController();
        BlockStatus blockStatus = blockedContactController.checkBlocked(phoneNumber, true);
        switch (blockStatus) {
            case NONE:
                if (PrefsHelper.getBoolean("sp_settings_block_unknown_calls")) {
                    if (!ContactStore.newInstance().hasContact(phoneNumber)) {
                        blockStatus = BlockStatus.BLOCKED;
                    }
                }
                break;
        }
        return blockStatus;
    }

    public void rejectCall(final Context context, final String phoneNumber) {
        endIncomingCall(context, phoneNumber);
    }

    private void trackBlockedCall() {
        App.getInstance().getTracker(TrackerType.APP_TRACKER).send(
                (new HitBuilders.EventBuilder()).setCategory("call_events")
                        .setAction("actions_block")
                        .setLabel("labels_block")
                        .build());
    }

    private void showCall(final String phoneNo, boolean isIncoming) {
        // A still-running overlay service is asked to stop before a new one is started.
        hideCallUi();

        // The overlay is skipped only for a known contact while the unknown-only setting (default
        // true) is on; the call event is tracked either way.
        boolean unknownCallsOnly = PrefsHelper.getBoolean("more_show_call_screen_unknown", true);
        if (!unknownCallsOnly || !ContactStore.newInstance().hasContact(phoneNo)) {
            launchCallScreen(phoneNo, isIncoming);
        }

        trackCallEvent();
    }

    private void trackCallEvent() {
        App.getInstance().getTracker(TrackerType.APP_TRACKER).send(
                (new HitBuilders.EventBuilder()).setCategory("call_events")
                        .setAction("actions_call")
                        .build());
    }

    private void launchCallScreen(final String phoneNo, final boolean isIncoming) {
        Logger.debug("startActivity: startActivity: " + phoneNo + "::isIncoming:" + isIncoming);
        Logger.logWithTag("Holaa timestamp","callTime :"+System.currentTimeMillis());
        // Posted to the main looper so the audio save and service start run on the main thread,
        // whatever thread this is called from.
        Handler handler = new Handler(Looper.getMainLooper());
        StartCallServiceTask startCallServiceTask = new StartCallServiceTask(this,phoneNo, isIncoming);
        handler.post(startCallServiceTask);
    }

    public void hideCallUi() {
        // Uses the calling thread's looper, so this must be called from a thread that has one, or
        // constructing the Handler throws.
        Handler handler = new Handler();
        HideCallUiTask hideCallUiTask = new HideCallUiTask(this);
        handler.post(hideCallUiTask);

    }

    /**
     * state is a TelephonyManager EXTRA_STATE_* value or "outgoing". An incoming call goes RINGING
     * (check and maybe overlay), OFFHOOK (overlay hidden), IDLE; an outgoing one goes "outgoing"
     * with the number stored, OFFHOOK (overlay shown with that stored number), IDLE.
     */
    public void onPhoneStateChanged(final String state, final String phoneNo) {
        Logger.debug("setState: state: " + state + " ::phoneNo: " + phoneNo);
        if (state.equalsIgnoreCase("outgoing") && phoneNo != null) {
            this.state = CallState.OUTGOING;
            phoneNumber = phoneNo;
        } else if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK) && this.state == CallState.RINGING) {
            this.state = CallState.NONE;
            hideCallUi();
        } else if (this.state != CallState.RINGING && state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)
                && phoneNo != null) {
            this.state = CallState.RINGING;
            handleCallReceived(phoneNo);
        } else if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
            this.state = CallState.NONE;

            hideCallUi();
            // After a call that was not blocked, including when no call was ever checked, a
            // one-shot broadcast to LaunchPopupReceiver is set for 3000 ms of elapsed time later,
            // waking the device if needed.
            if (null == callResult || callResult != BlockStatus.BLOCKED) {
                // Launch the popup three seconds after the call has ended
                Intent launchScreenIntent = new Intent(App.getInstance().getApplicationContext(), LaunchPopupReceiver.class);
                launchScreenIntent.setAction("quabedor.callerid.action.launchpopup");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getInstance().getApplicationContext(), 0, launchScreenIntent, PendingIntent.FLAG_ONE_SHOT);
                AlarmManager alarmManager = (AlarmManager) App.getInstance().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 3000, pendingIntent);
            }
        } else if (this.state != CallState.OUTGOING_RINGING
                && state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)
                && this.state == CallState.OUTGOING && phoneNumber != null) {
            this.state = CallState.OUTGOING_RINGING;
            showCall(phoneNumber, false);
        }
    }

    /**
     * Ends the current call through TelephonyManager's hidden getITelephony method, reached by
     * reflection; for a BLOCKED result it then shows a notification, maybe posts, and tracks the
     * event. A reflection failure is printed and leaves the call up, with none of the follow-up
     * steps done.
     */
    private void endIncomingCall(final Context context, final String phoneNumber) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class<?> telephony = Class.forName("android.telephony.TelephonyManager");
            Method telephonyMethod = telephony.getDeclaredMethod("getITelephony");
            telephonyMethod.setAccessible(true);
            ITelephony iTelephony = (ITelephony) telephonyMethod.invoke(telephonyManager);
            // endCall is not on the platform's ITelephony from Android 10 on: looked up on the object.
            Method endCallMethod = iTelephony.getClass().getMethod("endCall");
            endCallMethod.setAccessible(true);
            endCallMethod.invoke(iTelephony);

            if (callResult == BlockStatus.BLOCKED) {
                showBlockedNotification(context, phoneNumber);

                if (AppUtils.isFlagDisabled()) {
                    // send post about blocked phone
                    SocialPostMechanism mechanism = new SocialPostMechanism(context);
                    mechanism.sendPostIfAllowed((byte) 8);
                }

                trackBlockedCall();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private void showBlockedNotification(Context context, String phoneNumber) {
        NotificationFactory factory = new NotificationFactory();
        // The factory has to return a BlockedCallNotification for this code, or the cast below
        // throws.
        BaseNotification notification = factory.create((byte) 1);
        ((BlockedCallNotification) notification).setContactNumber(phoneNumber);
        notification.execute();
    }

    /**
     * Takes the _id of the first row of the last-call cursor and stores it as a blocked call id,
     * also in AvatarManager in full display mode; a null or empty cursor records nothing.
     */
    private void logLastCall() {
        CallLogDatabase database = CallLogDatabase.getInstance();
        long callId = 0L;
        Cursor cursor = database.getLastCallCursor();
        if (cursor != null && cursor.moveToFirst()) {
            callId = cursor.getLong(cursor.getColumnIndex("_id"));
            cursor.close();

            if (App.getInstance().getMode() == DisplayMode.MODE_FULL) {
                AvatarManager.getInstance().addBlockedId(callId);
            }

            BlockedCallIdDao dao = new BlockedCallIdDao();
            dao.add(callId);
        }
    }

    @Override
    public void onCallLogChanged() {
        if (callResult == BlockStatus.BLOCKED) {
            logLastCall();
        }

        ContactCallRegistry.getInstance().removeCallLogListener(this);
    }

    /**
     * Ringer mode and speakerphone state are saved before the overlay starts and written back by
     * restoreAudioState when it is stopped; without saved values the restore falls back to normal
     * ringer mode and speaker off.
     */
    final void saveAudioState() {
        AudioManager audioManger = (AudioManager) App.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        final int ringerMode = audioManger.getRingerMode();
        final boolean speakerMode = audioManger.isSpeakerphoneOn();

        PrefsHelper.putInt("ringer_mode", ringerMode);
        PrefsHelper.putBoolean("speaker_mode", speakerMode);
    }

    final void restoreAudioState() {
        final int ringerMode = PrefsHelper.getInt("ringer_mode", AudioManager.RINGER_MODE_NORMAL);
        final boolean speakerMode = PrefsHelper.getBoolean("speaker_mode", false);

        AudioManager audioManager = (AudioManager) App.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setRingerMode(ringerMode);
        audioManager.setSpeakerphoneOn(speakerMode);
    }

}
