/*
 * Callback that ContactCallRegistry invokes, after its debounce delay, when the contacts provider
 * changes.
 */
package quabedor.callerid.ui.common;

public interface ContactsListener {
	void onContactsChanged();
}
