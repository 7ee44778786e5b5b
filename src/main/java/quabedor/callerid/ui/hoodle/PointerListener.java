/*
 * Declares no methods; implementers only mark themselves as listeners for the score gauge pointer.
 */
package quabedor.callerid.ui.hoodle;

public interface PointerListener {
}
