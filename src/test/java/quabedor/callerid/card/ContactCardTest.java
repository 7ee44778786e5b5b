package quabedor.callerid.card;

import android.content.Intent;
import android.provider.CallLog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quabedor.callerid.R;
import quabedor.callerid.TestSupport;
import quabedor.callerid.ui.contactcard.ContactCardScreen;
import quabedor.callerid.util.Intents;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ContactCardTest {

    @Before
    public void setUp() {
        TestSupport.installProviders();
        TestSupport.registeredUser("919810010001", "Card", "Owner", "card.owner@example.com");
        TestSupport.serverUser("919810010002", "Meera", "Iyer", "meera@example.com", "Chennai");
    }

    @Test
    public void cardShowsLookupAndHistory() {
        long now = System.currentTimeMillis();
        TestSupport.addCall("+919810010002", CallLog.Calls.INCOMING_TYPE, now - 60000, 40);
        TestSupport.addCall("+919810010002", CallLog.Calls.OUTGOING_TYPE, now - 30000, 20);
        Intent intent = Intents.contactCardIntent(null).putExtra("number", "+919810010002");
        ContactCardScreen card = Robolectric.buildActivity(ContactCardScreen.class, intent).setup().get();
        TextView name = card.findViewById(R.id.contact_name);
        TestSupport.await("name", () -> "Meera Iyer".contentEquals(name.getText()));
        TextView email = card.findViewById(R.id.contact_email);
        assertEquals("meera@example.com", email.getText().toString());
        TextView circle = card.findViewById(R.id.contact_circle);
        System.out.println("circle: " + circle.getText());
        RecyclerView history = card.findViewById(R.id.recyclerview_calls_history);
        TestSupport.await("history", () -> history.getAdapter().getItemCount() >= 3);
        System.out.println("count " + history.getAdapter().getItemCount());
    }
}
