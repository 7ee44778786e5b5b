/*
 * Callbacks that the hosting activity implements to receive ConfirmDialogFragment's answer.
 */
package quabedor.callerid.ui.settings;

public interface ConfirmActionListener {

    void onConfirm();

    void onDecline();
}
