package quabedor.callerid.social;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.net.URI;

import quabedor.callerid.R;
import quabedor.callerid.TestSupport;
import quabedor.callerid.database.KnowCallerPrefs;
import quabedor.callerid.ui.social.HoodleShareScreen;
import quabedor.callerid.ui.social.SocialFriendListScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hoodle share: tag Facebook friends picked from the friend list, then post the card image. */
@RunWith(RobolectricTestRunner.class)
public class HoodleShareTest {

    @Before
    public void setUp() {
        SocialAccountsTest.Fixture.setUp();
        SocialAccountsTest.Fixture.facebookConnected();
    }

    @Test
    public void tagTwoFriendsAndShare() {
        Intent start = new Intent().putExtra("hoodle_image_file_path", new File(URI.create(SocialAccountsTest.Fixture.picture())).getPath())
                .putExtra("hoodle_name", "weekly");
        HoodleShareScreen share = Robolectric.buildActivity(HoodleShareScreen.class, start).setup().get();

        share.findViewById(R.id.btn_tag).performClick();
        ShadowActivity.IntentForResult tag = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(SocialFriendListScreen.class.getName(), tag.intent.getComponent().getClassName());
        SocialFriendListScreen list = Robolectric.buildActivity(SocialFriendListScreen.class, tag.intent).setup().get();
        ListView friends = list.findViewById(R.id.friend_list);
        TestSupport.await("friends listed", () -> friends.getAdapter() != null && friends.getAdapter().getCount() == 3);
        friends.setItemChecked(0, true);
        friends.setItemChecked(2, true);
        list.findViewById(R.id.friend_list_done).performClick();
        assertTrue(list.isFinishing());
        shadowOf(share).receiveResult(tag.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        String tagLine = ((TextView) share.findViewById(R.id.tag_tv)).getText().toString();
        assertTrue(tagLine, tagLine.startsWith("- with ") && tagLine.endsWith(" 1 other"));

        ((EditText) share.findViewById(R.id.caption_view)).setText("my week");
        share.findViewById(R.id.btn_share).performClick();
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        TestSupport.await("photo posted", () -> KnowCallerPrefs.getLong("lastsocialpost") > 0);
    }
}
