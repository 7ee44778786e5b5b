/*
 * Callback that ContactCallRegistry invokes, after its debounce delay, when the call log provider
 * changes.
 */
package quabedor.callerid.ui.common;

public interface CallLogListener {
	void onCallLogChanged();
}
