package quabedor.callerid.registration;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.digits.sdk.android.M;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.TestSupport;
import quabedor.callerid.database.KnowCallerPrefs;
import quabedor.callerid.model.User;
import quabedor.callerid.services.phonebook.CallLogSyncService;
import quabedor.callerid.ui.AppMainActivity;
import quabedor.callerid.ui.LauncherScreen;
import quabedor.callerid.ui.registration.CountryListScreen;
import quabedor.callerid.ui.registration.RegistrationPNVCodeScreen;
import quabedor.callerid.ui.registration.RegistrationPhoneNumberScreen;
import quabedor.callerid.ui.registration.RegistrationProfileScreen;
import quabedor.callerid.ui.social.SocialAccountsScreen;
import quabedor.callerid.ui.tour.HorizontalPager;
import quabedor.callerid.ui.tour.TourSlideActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * First start, from LauncherScreen: tour, phone number, SMS code, profile and sign-up against the
 * replacement server, with what a run types in and delivers.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationFlowTest {

    /** The user singleton outlives a test: start each one with nobody signed up. */
    @Before
    public void freshUser() {
        User user = User.getInstance();
        user.setPhoneNumber("");
        user.setCountryCode("");
        user.setEmailId("");
        user.setFirstName("");
        user.setLastName("");
        user.setAvatar(null);
        user.setVerified(false);
        user.setRegistered(false);
        TestSupport.startServer();
    }

    @Test
    public void tourVerifiesTheNumberTheRunGives() {
        Intent tour = launch();
        assertEquals(TourSlideActivity.class.getName(), tour.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(TourSlideActivity.class, tour).setup().get();
        int pages = screen.getResources().getStringArray(R.array.guide_tour_titles).length;
        assertEquals(pages, ((HorizontalPager) screen.findViewById(R.id.horizontal_pager)).getPageCount());

        M.setPhoneNumber("+919812300001");
        screen.findViewById(R.id.auth_button).performClick();
        ShadowLooper.idleMainLooper();

        assertStarted(RegistrationProfileScreen.class, screen);
        assertEquals(2, KnowCallerPrefs.getInt("app_state"));
        assertEquals("9812300001", User.getInstance().getPhoneNumber());
        assertEquals("IN", User.getInstance().getCountryCode());
        assertTrue(User.getInstance().isVerified());
    }

    @Test
    public void failedSignInInTheTourFallsBackToTheNumberScreen() {
        Activity screen = Robolectric.buildActivity(TourSlideActivity.class, launch()).setup().get();

        M.setPhoneNumber(null);
        screen.findViewById(R.id.auth_button).performClick();
        ShadowLooper.idleMainLooper();

        assertStarted(RegistrationPhoneNumberScreen.class, screen);
        assertEquals(1, KnowCallerPrefs.getInt("app_state"));
    }

    @Test
    public void numberScreenTakesTheCountryPickedAndRefusesAnEmptyNumber() {
        RegistrationPhoneNumberScreen screen = numberScreen();
        ShadowActivity shadow = Shadows.shadowOf(screen);

        screen.findViewById(R.id.country_code_drop_down).performClick();
        Intent pick = shadow.getNextStartedActivity();
        CountryListScreen countries = Robolectric.buildActivity(CountryListScreen.class, pick).setup().get();
        ((EditText) countries.findViewById(R.id.search_box)).setText("indi");
        ListView list = countries.findViewById(R.id.country_list);
        TestSupport.await("the filtered list", () -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        shadow.receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(countries).getResultIntent());
        assertEquals("India (+91)", ((TextView) screen.findViewById(R.id.country_code_drop_down)).getText().toString());

        type(screen, R.id.phone_no_text, "");
        screen.findViewById(R.id.done_button).performClick();
        assertEquals(screen.getString(R.string.invalid_number), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.phone_no_text, "12345");
        screen.findViewById(R.id.done_button).performClick();
        assertEquals(screen.getString(R.string.invalid_number), ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        type(screen, R.id.phone_no_text, "9812300002");
        screen.findViewById(R.id.done_button).performClick();
        assertStarted(RegistrationPNVCodeScreen.class, screen);
        assertEquals("9812300002", User.getInstance().getPhoneNumber());
        assertFalse(User.getInstance().isVerified());
    }

    @Test
    public void smsCodeSentToTheOwnNumberOpensTheProfileAndAWrongCodeIsRefused() {
        RegistrationPNVCodeScreen screen = codeScreen("9812300003");

        ShadowSmsManager.TextSmsParams sms = Shadows.shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+919812300003", sms.getDestinationAddress());
        assertTrue(sms.getText().matches("Holaa! code \\d{4}"));

        type(screen, R.id.pnv_code_edit_text, "0000");
        screen.findViewById(R.id.done_button).performClick();
        assertEquals(screen.getString(R.string.invalid_pnv_code), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());

        deliverSms("+919812300003", sms.getText());

        assertStarted(RegistrationProfileScreen.class, screen);
        assertEquals(sms.getText().substring(12), ((EditText) screen.findViewById(R.id.pnv_code_edit_text)).getText().toString());
    }

    @Test
    public void smsWithAWrongCodeOffersToResend() {
        RegistrationPNVCodeScreen screen = codeScreen("9812300031");
        assertFalse(screen.findViewById(R.id.resend_code_button).isEnabled());

        deliverSms("+919812300031", "Holaa! code 0000");

        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.findViewById(R.id.resend_code_button).isEnabled());
    }

    @Test
    public void rotationKeepsTheCodeCountdown() {
        ActivityController<RegistrationPNVCodeScreen> screen = codeScreenController("9812300032");
        screen.recreate();
        ShadowLooper.idleMainLooper();
        assertFalse(screen.get().findViewById(R.id.resend_code_button).isEnabled());
    }

    @Test
    public void profileDoneSignsUpOnTheServer() {
        verifiedUser("9812300004");
        addGoogleAccount("reg4@example.com");
        RegistrationProfileScreen screen = profileScreen();
        assertEquals(2, KnowCallerPrefs.getInt("app_state"));

        type(screen, R.id.first_name, "Asha");
        type(screen, R.id.last_name, "Rao");
        screen.findViewById(R.id.profile_done_button).performClick();
        TestSupport.await("sign-up", screen::isFinishing);

        assertTrue(User.getInstance().isRegistered());
        assertEquals(3, KnowCallerPrefs.getInt("app_state"));
        assertEquals("+919812300004", User.getInstance().getPhoneNumber());
        Intent social = assertStarted(SocialAccountsScreen.class, screen);
        assertTrue(social.getBooleanExtra("IS_FROM_REGISTRATION", false));
        Intent callLogSync = Shadows.shadowOf(App.getInstance()).getNextStartedService(); // App.onRegistrationComplete
        assertEquals(CallLogSyncService.class.getName(), callLogSync.getComponent().getClassName());
        assertEquals(1, callLogSync.getIntExtra("sync", 0));
        String[] details = TestSupport.http("GET", "/contactdetails/919812300004", "reg4@example.com", null);
        assertEquals("200", details[0]);
        assertTrue(details[1], details[1].contains("\"first_name\":\"Asha\"") && details[1].contains("reg4@example.com"));
        assertEquals(AppMainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void profileRefusesAnEmptyFirstName() {
        verifiedUser("9812300041");
        addGoogleAccount("reg41@example.com");
        RegistrationProfileScreen screen = profileScreen();
        type(screen, R.id.last_name, "Rao");

        screen.findViewById(R.id.profile_done_button).performClick();

        assertEquals(screen.getString(R.string.invalid_first_name), ShadowToast.getTextOfLatestToast());
        assertEquals("404", TestSupport.http("GET", "/contactdetails/919812300041", null, null)[0]);
    }

    @Test
    public void emailOfAnotherNumberAsksToVerifyThatNumberAndSignsItUp() {
        TestSupport.serverUser("919812300061", "Ravi", "Iyer", "reg6@example.com", "Pune");
        verifiedUser("9812300062");
        addGoogleAccount("reg6@example.com");
        RegistrationProfileScreen screen = profileScreen();
        type(screen, R.id.first_name, "Ravi");
        type(screen, R.id.last_name, "Iyer");

        screen.findViewById(R.id.profile_done_button).performClick();
        TestSupport.await("the e-mail dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(User.getInstance().isRegistered());

        M.setPhoneNumber("+919812300061");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestSupport.await("sign-up", () -> User.getInstance().isRegistered());

        assertEquals("+919812300061", User.getInstance().getPhoneNumber());
        assertEquals(3, KnowCallerPrefs.getInt("app_state"));
    }

    @Test
    public void avatarChosenInTheProfileIsUploadedAndServedBack() throws Exception {
        TestSupport.registeredUser("+919812300005", "Mira", "Sen", "reg5@example.com");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class, launch()).setup().get();
        ((NavigationView) main.findViewById(R.id.main_navigation)).getHeaderView(0).performClick();
        Intent edit = Shadows.shadowOf(main).getNextStartedActivity();
        RegistrationProfileScreen screen = Robolectric.buildActivity(RegistrationProfileScreen.class, edit).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(screen);

        screen.findViewById(R.id.user_avatar).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent gallery = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/5")));
        Intent crop = shadow.getNextStartedActivity();
        Bitmap picture = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());

        screen.findViewById(R.id.profile_done_button).performClick();
        TestSupport.await("the upload", screen::isFinishing);

        assertEquals(screen.getString(R.string.avatar_upload_success), ShadowToast.getTextOfLatestToast());
        byte[] avatar = User.getInstance().getAvatar();
        HttpURLConnection served = (HttpURLConnection) new URL(TestSupport.SERVER + "/avatars/919812300005").openConnection();
        assertEquals(200, served.getResponseCode());
        assertArrayEquals(avatar, served.getInputStream().readAllBytes());
    }

    private static Intent launch() {
        Activity launcher = Robolectric.buildActivity(LauncherScreen.class).setup().get();
        return Shadows.shadowOf(launcher).getNextStartedActivity();
    }

    private static RegistrationPhoneNumberScreen numberScreen() {
        KnowCallerPrefs.putInt("app_state", 1);
        return Robolectric.buildActivity(RegistrationPhoneNumberScreen.class, launch()).setup().get();
    }

    /** The SMS code screen, reached by typing the number on the number screen. */
    private static RegistrationPNVCodeScreen codeScreen(String number) {
        return codeScreenController(number).get();
    }

    private static ActivityController<RegistrationPNVCodeScreen> codeScreenController(String number) {
        User.getInstance().setCountryCode("IN");
        RegistrationPhoneNumberScreen numberScreen = numberScreen();
        type(numberScreen, R.id.phone_no_text, number);
        numberScreen.findViewById(R.id.done_button).performClick();
        Intent next = Shadows.shadowOf(numberScreen).getNextStartedActivity();
        return Robolectric.buildActivity(RegistrationPNVCodeScreen.class, next).setup();
    }

    private static RegistrationProfileScreen profileScreen() {
        KnowCallerPrefs.putInt("app_state", 2);
        return Robolectric.buildActivity(RegistrationProfileScreen.class, launch()).setup().get();
    }

    /** The user as the tour leaves it: a verified national number in India. */
    private static void verifiedUser(String number) {
        User user = User.getInstance();
        user.setPhoneNumber(number);
        user.setCountryCode("IN");
        user.setVerified(true);
    }

    private static void addGoogleAccount(String email) {
        Shadows.shadowOf(AccountManager.get(App.getInstance())).addAccount(new Account(email, "com.google"));
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static Intent assertStarted(Class<? extends Activity> expected, Activity from) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
        return next;
    }

    /** Delivers an incoming SMS as the system broadcasts it: a GSM SMS-DELIVER pdu with 7-bit text. */
    private static void deliverSms(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre address
        pdu.write(0x04); // SMS-DELIVER
        String digits = from.substring(1);
        pdu.write(digits.length());
        pdu.write(0x91); // international number, semi-octets swapped
        for (int i = 0; i < digits.length(); i += 2) {
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | (digits.charAt(i) - '0'));
        }
        pdu.write(0x00); // protocol identifier
        pdu.write(0x00); // GSM 7-bit alphabet
        pdu.write(new byte[]{0x52, 0x10, 0x51, 0x21, 0x00, 0x00, 0x00}, 0, 7);
        pdu.write(text.length());
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7;
            packed[bit / 8] |= (byte) (text.charAt(i) << (bit % 8));
            if (bit % 8 > 1) {
                packed[bit / 8 + 1] |= (byte) (text.charAt(i) >> (8 - bit % 8));
            }
        }
        pdu.write(packed, 0, packed.length);
        Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED");
        received.putExtra("pdus", new Object[]{pdu.toByteArray()});
        received.putExtra("format", "3gpp");
        App.getInstance().sendBroadcast(received);
        ShadowLooper.idleMainLooper();
    }
}
