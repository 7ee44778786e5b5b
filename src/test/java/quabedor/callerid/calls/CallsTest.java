package quabedor.callerid.calls;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.TestSupport;
import quabedor.callerid.controller.call.CallReceiverService;
import quabedor.callerid.ui.misscall.MissedCallPopupActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    private App app;

    @Before
    public void setUp() {
        app = App.getInstance();
        TestSupport.installProviders();
        TestSupport.registeredUser("919820090001", "Call", "Owner", "call.owner@example.com");
        TestSupport.serverUser("919820090002", "Ravi", "Kumar", "ravi@example.com", "Mumbai");
    }

    private void phoneState(String state, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        ShadowLooper.idleMainLooper();
    }

    /** Runs the service CallManager started, as the system would. */
    private CallReceiverService startedService() {
        Intent intent = Shadows.shadowOf(app).getNextStartedService();
        assertNotNull("no call service started", intent);
        return Robolectric.buildService(CallReceiverService.class, intent).create().startCommand(0, 1).get();
    }

    private List<View> windows() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadows.shadowOf(wm)).getViews();
    }

    @Test
    public void incomingCallShowsCallerThenPopup() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+919820090002");
        startedService();
        assertEquals(1, windows().size());
        View window = windows().get(0);
        TextView name = window.findViewById(R.id.call_detail_2);
        TestSupport.await("caller name", () -> "Ravi Kumar".contentEquals(name.getText()));

        TestSupport.addCall("+919820090002", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis(), 30);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.getNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
        Intent popup = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MissedCallPopupActivity.class.getName(), popup.getComponent().getClassName());
        MissedCallPopupActivity activity = Robolectric.buildActivity(MissedCallPopupActivity.class, popup).setup().get();
        TextView popupName = activity.findViewById(R.id.phone_number);
        TestSupport.await("popup name", () -> "Ravi Kumar".contentEquals(popupName.getText()));
    }
}
