/*
 * Panel states passed to StateChangeListener: collapsed, expanded or idle.
 */
package quabedor.callerid.ui.common;

public enum PanelState {
	COLLAPSED, EXPANDED, IDLE ;

}
