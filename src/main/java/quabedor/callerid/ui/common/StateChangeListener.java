/*
 * Callback that receives the new PanelState when a panel's state changes.
 */
package quabedor.callerid.ui.common;

public interface StateChangeListener {
	abstract void onStateChanged(PanelState newState);
}
