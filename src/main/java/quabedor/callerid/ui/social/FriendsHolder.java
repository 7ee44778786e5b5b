/*
 * Declares a getter and setter for a string-keyed friends map; its LinkedHashMap type keeps
 * insertion order.
 */
package quabedor.callerid.ui.social;

import java.util.LinkedHashMap;

import quabedor.callerid.social.Contact;

public interface FriendsHolder {

    public abstract LinkedHashMap<String, Contact> getFriends();

    public abstract void setFriends(LinkedHashMap<String, Contact> friends);
}
