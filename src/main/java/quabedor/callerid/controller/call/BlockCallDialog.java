/*
 * Shows a confirmation overlay asking whether to block a caller, added straight to the
 * WindowManager from the application context rather than from an activity. show reads the number,
 * name and phonebook flag from a Bundle, inflates the layout and wires its two buttons to
 * CloseClickListener and BlockClickListener, which both call dismiss and then the
 * BlockCallListener. dismiss removes the view and clears the references, so a second dismiss only
 * logs.
 */
package quabedor.callerid.controller.call;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.log.Logger;
import quabedor.callerid.util.AppUtils;

public class BlockCallDialog {

    private WindowManager windowManager;
    private View dialogView;

    private Context context;

    private WindowManager.LayoutParams layoutParams;
    private boolean isPhonebookContact;
    private String displayName;
    String phoneNumber;
    String tag = this.getClass().getSimpleName();

    BlockCallListener listener;

    public BlockCallDialog(BlockCallListener listener) {
        this.listener = listener;
    }

    public void show(Bundle bundle) {
        context = App.getInstance().getApplicationContext();
        if (bundle != null) {
            phoneNumber = bundle.getString("phone_number");
            // The display name is read from the "call_count" key of the bundle, so whoever builds
            // the bundle has to store it under that key.
            displayName = bundle.getString("call_count");
            isPhonebookContact = bundle.getBoolean("is_phonebook_contact");

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogView = inflater.inflate(R.layout.block_call_reason_dialog, null);
            setupViews();

            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // The window is sized to its content, dims the screen behind it at 0.7 and may show
            // while the lock screen is on; getWindowType picks the window type.
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, getWindowType(),
                    WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                    PixelFormat.OPAQUE);

            layoutParams.gravity = Gravity.CENTER;
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.dimAmount = 0.7f;

            windowManager.addView(dialogView, layoutParams);
        } else {
            // With no bundle nothing is inflated or added, so a later dismiss finds a null view
            // and only logs.
            Logger.debug("BlockCallDialogService onStartCommand bundle is NULL");
        }
    }

    /**
     * Chooses the overlay window type from the manufacturer name, lower-cased with an English
     * locale so the match does not depend on the device language: any name containing "samsung",
     * such as "Samsung" or "SAMSUNG", gets TYPE_TOAST, and every other name gets
     * TYPE_SYSTEM_ALERT.
     */
    private int getWindowType() {
        int result;
        String manufacturer = Build.MANUFACTURER;
        manufacturer = manufacturer.toLowerCase(Locale.ENGLISH);
        if (manufacturer.contains("samsung")) {
            Logger.logWithCode("device is samsung::" + Build.MANUFACTURER, 2112);
            result = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            Logger.logWithCode("device is not samsung" + Build.MANUFACTURER, 2112);
            result = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        return result;
    }

    private void setupViews() {
        TextView message = (TextView) dialogView.findViewById(R.id.text_message);
        String name = phoneNumber;

        // For a phonebook contact the display name comes first, with the number in brackets.
        // Otherwise it is the number, plus the name if non-empty, e.g. "12345 (Ann)".
        if (isPhonebookContact) {
            name = displayName + " (" + phoneNumber + ")";
        } else if (!AppUtils.isEmpty(displayName)) {
            name += " (" + displayName + ")";
        }

        String confirmMessage = context.getString(R.string.block_confirm_message, name);
        message.setText(confirmMessage);

        Button close = (Button) dialogView.findViewById(R.id.negative_button);
        close.setOnClickListener(new CloseClickListener(this));

        Button block = (Button) dialogView.findViewById(R.id.positive_button);
        block.setOnClickListener(new BlockClickListener(this));
    }

    /**
     * Removes the overlay at most once; clearing dialogView turns later calls into a logged no-op
     * instead of a second removeView.
     */
    final void dismiss() {
        Logger.logWithTag(tag, ":::finishView::");

        if (dialogView != null) {
            Logger.logWithTag(tag, "view is NOT null");
            windowManager.removeView(dialogView);
            dialogView = null;
            windowManager = null;
        } else {
            Logger.logWithTag(tag, "view is  NULL");
        }
    }
}
