/*
 * Callback fired after AvatarManager stores a newly fetched contact.
 */
package quabedor.callerid.ui.avatar;

public interface ContactDataListener {
  public void onDataChanged();
}
