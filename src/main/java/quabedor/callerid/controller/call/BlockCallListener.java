/*
 * Callbacks that a BlockCallDialog fires after closing itself: onDismiss on cancel, onBlock on
 * confirm.
 */
package quabedor.callerid.controller.call;

public interface BlockCallListener {
    public void onDismiss();

    public void onBlock();
}
