/*
 * Asks the user to confirm blocking one number. newInstance packs the number, an optional name and
 * a phonebook flag into the arguments bundle, onCreate unpacks them into fields, and
 * onCreateDialog builds the message from them. Yes hands off to BlockConfirmPositiveListener,
 * which sends the block request with blockCallback, so the number and callback fields are
 * package-visible for that listener.
 */
package quabedor.callerid.ui.settings;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;

import quabedor.callerid.R;
import quabedor.callerid.model.BlockedContactModel;
import quabedor.callerid.request.Callback;
import quabedor.callerid.util.AppUtils;

public class BlockConfirmDialogFragment extends DialogFragment {

    String number;
    private String name;
    private boolean isPhoneBookContact;
    /**
     * Created together with the fragment so that BlockConfirmPositiveListener can pass it to the
     * controller; results arrive in BlockResultCallback.
     */
    Callback<BlockedContactModel> blockCallback =
            new BlockResultCallback(this);

    public static BlockConfirmDialogFragment newInstance(
            String number,
            String name,
            boolean isPhoneBookContact) {
        BlockConfirmDialogFragment dialogFragment =
                new BlockConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString("number", number);
        // A null name is left out of the bundle, so getString returns null for it in onCreate.
        if (name != null) {
            args.putString("name", name);
        }
        args.putBoolean("isPhoneBookContact", isPhoneBookContact);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomAlertDialogStyle);
        this.number = getArguments().getString("number");
        this.name = getArguments().getString("name");
        this.isPhoneBookContact = getArguments().getBoolean("isPhoneBookContact");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A phonebook contact leads with the name, as in "Ann (555)". Otherwise the number leads,
        // followed by the name in parentheses only if the name is non-empty; with no name the text
        // is just the number.
        String text = this.isPhoneBookContact ? this.name + " (" + this.number + ")" : (
                !AppUtils.isEmpty(this.name) ? this.number + " (" + this.name + ")" : this.number);
        Context context = new ContextThemeWrapper(getActivity(), R.style.CustomAlertDialogStyle);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getString(R.string.block_confirm_message, text));
        builder.setPositiveButton(R.string.phonebook_upload_yes,
            new BlockConfirmPositiveListener(this));
        builder.setNegativeButton(R.string.phonebook_upload_no,
            new BlockConfirmCancelListener(this));
        AlertDialog alert = builder.create();
        AppUtils.applyButtonColors(alert);
        return alert;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
