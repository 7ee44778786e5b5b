/*
 * Requested panel transitions, each with or without animation, plus NONE for no change.
 */
package quabedor.callerid.ui.common;

enum PanelAction {
	COLLAPSE, COLLAPSE_WITH_ANIMATION, EXPAND, EXPAND_WITH_ANIMATION, NONE ;
}
