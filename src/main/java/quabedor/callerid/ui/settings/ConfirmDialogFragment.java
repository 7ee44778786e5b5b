/*
 * Shows a yes/no dialog whose message is the title passed to newInstance, and reports the choice
 * to the hosting activity. The activity must implement ConfirmActionListener, because both button
 * listeners cast getActivity() to that type. This fragment extends the support-library
 * DialogFragment, unlike the block dialogs.
 */
package quabedor.callerid.ui.settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;

import quabedor.callerid.R;
import quabedor.callerid.util.AppUtils;

public class ConfirmDialogFragment extends DialogFragment {

    private String title;

    public static ConfirmDialogFragment newInstance(String title) {
        ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString("dialog_title", title);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomAlertDialogStyle);
        // Read in onCreate rather than onCreateDialog so the field is set before the dialog is
        // built.
        this.title = getArguments().getString("dialog_title");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = new ContextThemeWrapper(getActivity(), R.style.CustomAlertDialogStyle);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(title);
        // The positive button carries the no label and leads to onConfirm, while the negative
        // button carries the yes label and leads to onDecline.
        builder.setPositiveButton(R.string.phonebook_upload_no,
                new ConfirmPositiveListener(this));
        builder.setNegativeButton(R.string.phonebook_upload_yes,
                new ConfirmNegativeListener(this));
        AlertDialog alert = builder.create();
        AppUtils.applyButtonColors(alert);
        return alert;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
