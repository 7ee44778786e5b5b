package quabedor.callerid.card;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import quabedor.callerid.R;
import quabedor.callerid.TestSupport;
import quabedor.callerid.ui.contactcard.ContactCardScreen;
import quabedor.callerid.ui.phonebook.PhonebookScreen;
import quabedor.callerid.util.Intents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The phonebook screen: device contacts with letter sections, fast scroller, row thumbnails, picker mode. */
@RunWith(RobolectricTestRunner.class)
public class PhonebookTest {
    private static final String[] NAMES = {"Aarav Mehta", "Aditi Rao", "Bhavna Shah", "Chetan Das", "Deepa Nair",
            "Esha Gupta", "Farhan Ali", "Gauri Joshi", "Harish Iyer", "Isha Kapoor", "Jay Patel", "Kavya Menon",
            "Lalit Verma", "Mira Sen", "Nikhil Bose", "Om Prakash", "Zoya Khan"};

    @Before
    public void setUp() {
        TestSupport.installProviders();
        TestSupport.registeredUser("919810020000", "Book", "Owner", "book.owner@example.com");
        for (int i = 0; i < NAMES.length; i++) {
            TestSupport.addContact(NAMES[i], "+9198100201" + (10 + i));
        }
    }

    private static PhonebookScreen open(Intent intent) {
        PhonebookScreen screen = Robolectric.buildActivity(PhonebookScreen.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.phonebook_recyclerview);
        TestSupport.await("rows", () -> list.getChildCount() > 0);
        return screen;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void browseSectionsFastScrollerThumbnailsAndCard() throws IOException {
        TestSupport.serverUser("919810020110", "Aarav", "Mehta", "book.aarav@example.com", "Delhi");
        ContactCardTest.uploadAvatar("919810020110", 200);
        PhonebookScreen screen = open(Intents.phonebookIntent(null));
        RecyclerView list = screen.findViewById(R.id.phonebook_recyclerview);
        assertEquals(NAMES.length, list.getAdapter().getItemCount());
        TextView header0 = row(list, 0).findViewById(R.id.itemHeader);
        assertEquals(View.VISIBLE, header0.getVisibility());
        assertEquals("A", header0.getText().toString());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.itemHeader).getVisibility());

        // the row of a number with a server avatar gets its thumbnail in place of the name badge
        ImageView avatar = row(list, 0).findViewById(R.id.contact_avatar);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        TestSupport.await("the thumbnail", () -> avatar.getVisibility() == View.VISIBLE && avatar.getDrawable() != null
                && avatar.getDrawable().getIntrinsicWidth() > 0);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.default_avatar_textview).getVisibility());

        // pressing the bottom of the fast scroller jumps to the last section
        View scroller = screen.findViewById(R.id.phonebook_recyclerview_fast_scroller);
        long t = SystemClock.uptimeMillis();
        scroller.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, scroller.getHeight() - 1, 0));
        TestSupport.await("the scroll", () -> ((LinearLayoutManager) list.getLayoutManager())
                .findLastVisibleItemPosition() == NAMES.length - 1);
        TextView section = screen.findViewById(R.id.section_indicator_text);
        assertEquals("Z", section.getText().toString());
        scroller.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, scroller.getHeight() - 1, 0));

        row(list, NAMES.length - 1).performClick();
        Intent card = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactCardScreen.class.getName(), card.getComponent().getClassName());
        assertEquals("+919810020126", card.getStringExtra("number"));
        assertEquals("Zoya Khan", card.getStringExtra("name"));
        assertTrue(card.getBooleanExtra("isPhoneBookContact", false));
        assertEquals(PhonebookScreen.class.getName(), card.getStringExtra("caller"));

        // the search menu filters by name or number
        MenuItem search = ((Toolbar) screen.findViewById(R.id.main_toolbar)).getMenu().findItem(R.id.action_phonebook_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("shah", false);
        assertEquals(1, list.getAdapter().getItemCount());
        ((SearchView) search.getActionView()).setQuery("020115", false);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void pickerReturnsTheTappedContact() {
        PhonebookScreen screen = open(Intents.phonebookIntent(null).putExtra("isPickerAction", true));
        RecyclerView list = screen.findViewById(R.id.phonebook_recyclerview);
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.secondary_action_icon).getVisibility());
        row(list, 2).performClick();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("+919810020112", shadow.getResultIntent().getStringExtra("number"));
        assertEquals("Bhavna Shah", shadow.getResultIntent().getStringExtra("name"));
        assertNull(shadow.getNextStartedActivity());
    }
}
