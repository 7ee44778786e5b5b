package quabedor.callerid.card;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import quabedor.callerid.App;
import quabedor.callerid.DisplayMode;
import quabedor.callerid.R;
import quabedor.callerid.TestSupport;
import quabedor.callerid.calllog.backup.CallLogBackup;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.ui.common.CroppedAvatarDrawable;
import quabedor.callerid.ui.contactcard.ContactCardScreen;
import quabedor.callerid.ui.contactcard.FullAvatarScreen;
import quabedor.callerid.util.Intents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The contact card (opened as a call-log row opens it): server lookup, call history with backup paging,
 * common connections, action buttons and menus, full avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactCardTest {
    static final String ME = "919810010001";
    static final String MEERA = "919810010002";
    static final String RAVI = "919810010003";

    @Before
    public void setUp() {
        TestSupport.installProviders();
        TestSupport.registeredUser(ME, "Card", "Owner", "card.owner@example.com");
        TestSupport.serverUser(MEERA, "Meera", "Iyer", "card.meera@example.com", "Chennai");
    }

    static ContactCardScreen openCard(String number) {
        Intent intent = Intents.contactCardIntent(null).putExtra("number", number).putExtra("name", "")
                .putExtra("isPhoneBookContact", false);
        return Robolectric.buildActivity(ContactCardScreen.class, intent).setup().get();
    }

    @Test
    public void cardShowsLookupHistoryAndCommonConnections() {
        TestSupport.serverUser(RAVI, "Ravi", "Shah", "card.ravi@example.com", "Pune");
        serverCall(ME, "card.owner@example.com", RAVI);
        serverCall(RAVI, "card.ravi@example.com", MEERA);
        PrefsHelper.putBoolean("sp_name_search_enabled", true);
        long now = System.currentTimeMillis();
        TestSupport.addCall("+" + MEERA, CallLog.Calls.INCOMING_TYPE, now - 60000, 40);
        TestSupport.addCall("+" + MEERA, CallLog.Calls.OUTGOING_TYPE, now - 30000, 20);
        TestSupport.addCall("+919810019999", CallLog.Calls.OUTGOING_TYPE, now - 20000, 20);

        ContactCardScreen card = openCard("+" + MEERA);
        TextView name = card.findViewById(R.id.contact_name);
        TestSupport.await("the looked-up name", () -> "Meera Iyer".contentEquals(name.getText()));
        assertEquals("card.meera@example.com", ((TextView) card.findViewById(R.id.contact_email)).getText().toString());
        assertEquals("Chennai", ((TextView) card.findViewById(R.id.contact_circle)).getText().toString());
        // header, the two calls with this number, footer "show past history"
        RecyclerView history = card.findViewById(R.id.recyclerview_calls_history);
        assertEquals(4, history.getAdapter().getItemCount());

        LinearLayout path = card.findViewById(R.id.comm_conn_linear_layout);
        TestSupport.await("common connections", () -> path.getChildCount() == 3);
        assertEquals(card.getString(R.string.you), hopText(path, 0));
        assertEquals("Ravi", hopText(path, 1));
        assertEquals("Meera", hopText(path, 2));
        assertEquals(View.VISIBLE, card.findViewById(R.id.comm_conn_card_view_layout).getVisibility());
    }

    @Test
    public void cardActionsCallAddAndClearHistory() {
        String number = "+919810010004";
        TestSupport.addCall(number, CallLog.Calls.MISSED_TYPE, 1000, 0);
        TestSupport.addCall(number, CallLog.Calls.INCOMING_TYPE, 2000, 15);
        TestSupport.addCall("+919810019998", CallLog.Calls.INCOMING_TYPE, 3000, 15);
        ContactCardScreen card = openCard(number);
        ShadowActivity shadow = Shadows.shadowOf(card);

        card.findViewById(R.id.call_btn).performClick();
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
        card.findViewById(R.id.add_btn).performClick();
        Intent add = shadow.getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, add.getAction());
        assertEquals(number, add.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        shadow.clickMenuItem(R.id.action_clear_history);
        ShadowLooper.idleMainLooper();
        DialogFragment confirm = (DialogFragment) card.getSupportFragmentManager().findFragmentByTag("deleteCallLog_dialog");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.await("the card to close", card::isFinishing);
        assertEquals(0, calls(number));
        assertEquals(1, calls("+919810019998"));
    }

    @Test
    public void avatarOpensTheFullAvatar() throws IOException {
        uploadAvatar(MEERA, 300);
        ContactCardScreen card = openCard("+" + MEERA);
        ImageView avatar = card.findViewById(R.id.call_contact_image);
        TestSupport.await("the avatar", () -> avatar.getDrawable() instanceof CroppedAvatarDrawable
                && ((CroppedAvatarDrawable) avatar.getDrawable()).getBitmap().getWidth() == 300);
        avatar.performClick();
        Intent open = Shadows.shadowOf(card).getNextStartedActivity();
        assertEquals(FullAvatarScreen.class.getName(), open.getComponent().getClassName());
        assertEquals("+" + MEERA, open.getStringExtra("number"));

        FullAvatarScreen full = Robolectric.buildActivity(FullAvatarScreen.class, open).setup().get();
        ImageView image = full.findViewById(R.id.avatar_view);
        TestSupport.await("the full avatar", () -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 300);
    }

    @Test
    public void blockAndUnblockFromTheCard() {
        // the main screen's call-log tab, below the card, keeps the app in full mode
        App.getInstance().setMode(DisplayMode.MODE_FULL);
        ContactCardScreen card = openCard("+" + MEERA);
        ImageView blockButton = card.findViewById(R.id.block_btn);
        ImageView avatar = card.findViewById(R.id.call_contact_image);
        assertEquals(R.drawable.contact_block, Shadows.shadowOf(blockButton.getDrawable()).getCreatedFromResId());

        blockButton.performClick();
        ShadowLooper.idleMainLooper();
        android.app.DialogFragment confirm = (android.app.DialogFragment) card.getFragmentManager().findFragmentByTag("new_dialog");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await("the block", () -> Shadows.shadowOf(blockButton.getDrawable()).getCreatedFromResId()
                == R.drawable.contact_block_red);
        assertNotNull(avatar.getColorFilter());

        blockButton.performClick();
        TestSupport.await("the unblock", () -> Shadows.shadowOf(blockButton.getDrawable()).getCreatedFromResId()
                == R.drawable.contact_block);
        assertNull(avatar.getColorFilter());
    }

    @Test
    public void phonebookContactIsEditedAndMergedOnce() {
        long raw = TestSupport.addContact("Meera I", "+" + MEERA);
        Intent intent = Intents.contactCardIntent(null).putExtra("number", "+" + MEERA).putExtra("name", "Meera I")
                .putExtra("isPhoneBookContact", true);
        ContactCardScreen card = Robolectric.buildActivity(ContactCardScreen.class, intent).setup().get();
        ImageView addButton = card.findViewById(R.id.add_btn);
        assertEquals(R.drawable.contact_edit, Shadows.shadowOf(addButton.getDrawable()).getCreatedFromResId());
        TextView email = card.findViewById(R.id.contact_email);
        TestSupport.await("the e-mail", () -> "card.meera@example.com".contentEquals(email.getText()));

        Shadows.shadowOf(card).clickMenuItem(R.id.action_merge_contact);
        TestSupport.await("the merge", () -> card.getString(R.string.contact_merge_text).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, emails(raw, "card.meera@example.com"));
        Shadows.shadowOf(card).clickMenuItem(R.id.action_merge_contact);
        TestSupport.await("the second merge", () -> card.getString(R.string.contact_already_merge_text)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, emails(raw, "card.meera@example.com"));
    }

    @Test
    public void pastHistoryPagesInFromTheBackup() {
        String number = "+919810010005";
        TestSupport.addCall(number, CallLog.Calls.INCOMING_TYPE, 1000, 10);
        TestSupport.addCall(number, CallLog.Calls.OUTGOING_TYPE, 2000, 10);
        new CallLogBackup().backupCallLogsToDb();
        App.getInstance().getContentResolver().delete(CallLog.Calls.CONTENT_URI, "date < 5000", null);
        TestSupport.addCall(number, CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis(), 10);

        ContactCardScreen card = openCard(number);
        RecyclerView history = card.findViewById(R.id.recyclerview_calls_history);
        assertEquals(1, callRows(history));
        TextView footer = history.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.text_footer);
        footer.performClick();
        TestSupport.await("the backed-up calls", () -> callRows(history) == 3);
    }

    private static int callRows(RecyclerView history) {
        int rows = 0;
        for (int i = 0; i < history.getAdapter().getItemCount(); i++) {
            rows += history.getAdapter().getItemViewType(i) == 1 ? 1 : 0;
        }
        return rows;
    }

    private static int emails(long raw, String email) {
        try (Cursor c = App.getInstance().getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                "raw_contact_id = " + raw + " AND mimetype = ? AND data1 = ?",
                new String[]{ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, email}, null)) {
            return c.getCount();
        }
    }

    static int calls(String number) {
        try (Cursor c = App.getInstance().getContentResolver().query(CallLog.Calls.CONTENT_URI, null,
                "number = ?", new String[]{number}, null)) {
            return c.getCount();
        }
    }

    /** Uploads a size x size PNG as the avatar of {@code phone} (PUT /avatars/{phone}, part "file"). */
    static void uploadAvatar(String phone, int size) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.SERVER + "/avatars/" + phone).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.png\"\r\n"
                    + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(png.toByteArray());
            out.write("\r\n--b0--\r\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        if (c.getResponseCode() != 200) {
            throw new IOException("avatar refused: " + c.getResponseCode());
        }
    }

    /** Puts one call with {@code other} into the server's call log of {@code me}. */
    static void serverCall(String me, String email, String other) {
        TestSupport.http("PUT", "/calllog/" + me, email, "{\"call_entry\":[{\"phone_number\":\"+" + other
                + "\",\"call_type\":1,\"date\":1000,\"duration\":10}]}");
    }

    private static String hopText(LinearLayout path, int i) {
        return ((TextView) path.getChildAt(i).findViewById(R.id.comm_conn_text)).getText().toString();
    }
}
