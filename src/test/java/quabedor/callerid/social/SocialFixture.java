package quabedor.callerid.social;

import com.facebook.AccessToken;
import com.facebook.B;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import javax.imageio.ImageIO;

import quabedor.callerid.TestSupport;
import quabedor.callerid.database.KnowCallerPrefs;

/** What the social tests share: a registered user, the Facebook stand-in's account and friends. */
final class SocialFixture {
    static final String ME = "+919876543210";

    private SocialFixture() {
    }

    /** Registered user, phonebook providers, the stand-in's account "fb-me" with three friends: two in the phonebook. */
    static void setUp() {
        TestSupport.installProviders();
        TestSupport.registeredUser(ME, "Kiran", "Rao", "kiran@example.com");
        AccessToken.setCurrentAccessToken(null);
        B.clearFriends();
        B.setAccount("fb-me", "Kiran", "Rao", picture());
        B.addFriend("f1", "Asha Mehta", picture());
        B.addFriend("f2", "Ravi Kumar", picture());
        B.addFriend("f3", "Meera Iyer", picture());
        TestSupport.addContact("Asha Mehta", "+919811100001");
        TestSupport.addContact("Ravi Kumar", "+919811100002");
        TestSupport.addContact("Sunil Das", "+919811100003");
    }

    /** Facebook connected earlier, with the read and publish permissions a connect asks for. */
    static void facebookConnected() {
        AccessToken.setCurrentAccessToken(new AccessToken("fb-me", "fb-me",
                new HashSet<String>(Arrays.asList("public_profile", "user_friends", "publish_actions"))));
        KnowCallerPrefs.putString("facebook_state", "fb-me");
    }

    /** A small PNG file, as a url the app can download. */
    static String picture() {
        try {
            File file = File.createTempFile("friend", ".png");
            file.deleteOnExit();
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
            return file.toURI().toString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
