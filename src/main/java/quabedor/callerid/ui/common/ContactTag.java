package quabedor.callerid.ui.common;

import android.widget.FrameLayout;

/**
 * State of one contact row, kept as the tag of its views: the number and name shown, whether the
 * number is in the phonebook, blocked or a spammer, its emails, and the avatar views with the
 * result of binding them.
 */
public class ContactTag {

    private String number;

    public String name;
    public boolean isPhoneBookContact;
    public boolean blocked;
    public boolean isSpammer;
    public String[] email;

    public ContactViews views;
    /**
     * True when AvatarManager bound a real image (or the spam icon) into views.
     */
    public boolean avatarLoaded;
    public boolean photoFetched;
    public long photoId;

    public int position;
    public FrameLayout avatarLayout;

    public ContactTag() {
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
