package quabedor.callerid.ui.contactcard;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import quabedor.callerid.R;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.Intents;

/**
 * Lists the given strings: a tap opens an email intent for the item and a long press copies it.
 * setEmails must run before the dialog is created.
 */
public class ContactActionsDialog extends DialogFragment implements DialogInterface.OnClickListener, AdapterView.OnItemLongClickListener {

    private String[] emails = null;

    public static ContactActionsDialog newInstance() {
        return new ContactActionsDialog();
    }

    /**
     * Saved emails are restored only when setEmails has not already filled them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && emails == null) {
            emails = savedInstanceState.getStringArray("emails");
        }
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomAlertDialogStyle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same "emails" key that onCreate reads back.
        outState.putStringArray("emails", emails);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ContextThemeWrapper context = new ContextThemeWrapper(getActivity(), R.style.CustomAlertDialogStyle);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Passing this makes a tap call onClick with the tapped index.
        builder.setItems(emails, this);
        builder.setNegativeButton(getActivity().getString(R.string.close_value), new DialogDismissListener(this));
        AlertDialog dialog = builder.create();
        AppUtils.applyButtonColors(dialog);
        // Set after create() so the list view exists.
        dialog.getListView().setOnItemLongClickListener(this);
        return dialog;
    }

    private void sendEmail(String email) {
        Intent emailIntent = Intents.emailIntent(email);
        startActivity(emailIntent);
    }

    public void setEmails(String[] emails) {
        this.emails = emails;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            String email = adapter.getItem(position).toString();
            if (!AppUtils.isEmpty(email)) {
                AppUtils.copyToClipboard(getActivity(), email);
            }
        }
        // Returning true consumes the press, so a long press does not also open the email intent.
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlertDialog alert = (AlertDialog) dialog;
        // Reads the tapped item's text from the list at the index the dialog reports.
        String email = alert.getListView().getItemAtPosition(which).toString();
        if(!AppUtils.isEmpty(email)) {
            sendEmail(email);
        }
    }
}
