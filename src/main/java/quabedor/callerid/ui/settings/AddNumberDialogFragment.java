/*
 * Builds the dialog where the user types a phone number to block, with the dialing prefix of the
 * selected country shown beside the input. onCreateDialog inflates the layout, starts from the
 * country code held by the User singleton, and wires the prefix view to CountryCodeClickListener,
 * which opens the country picker with request code 1. onActivityResult reads the picked code back
 * and passes it to updateCountry. The phoneNumberInput and countryCode fields are package-visible
 * because the listeners read them: AddNumberPositiveListener checks the typed number against
 * countryCode when Next is pressed.
 */
package quabedor.callerid.ui.settings;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import quabedor.callerid.R;
import quabedor.callerid.model.CountryModel;
import quabedor.callerid.model.User;
import quabedor.callerid.model.loader.CountryLoader;
import quabedor.callerid.util.AppUtils;

public class AddNumberDialogFragment extends DialogFragment {

    /**
     * Assigned only in onCreateDialog, so the listeners that read it must not run before the
     * dialog is built.
     */
    EditText phoneNumberInput;
    private TextView countryCodeView;
    /**
     * Current country code, shared with CountryCodeClickListener, which passes it to the picker,
     * and AddNumberPositiveListener, which uses it to validate and normalize the number.
     */
    String countryCode;

    private View.OnClickListener countryCodeClickListener =
            new CountryCodeClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomAlertDialogStyle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
            R.style.CustomAlertDialogStyle);
        builder.setTitle(R.string.settings_add_a_number_to_block);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialog = inflater.inflate(R.layout.settings_block_list_add_number, null);
        countryCodeView = (TextView) dialog.findViewById(R.id.countryCode);
        phoneNumberInput = (EditText) dialog.findViewById(R.id.phoneNumber);
        phoneNumberInput.setHintTextColor(getResources().getColor(R.color.phone_number_hint_color));
        User user = User.getInstance();
        // Must come after both views are found, because updateCountry writes to countryCodeView
        // and phoneNumberInput.
        updateCountry(user.getCountryCode());
        countryCodeView.setOnClickListener(countryCodeClickListener);
        builder.setView(dialog);
        builder.setPositiveButton(R.string.settings_next, new AddNumberPositiveListener(this));
        builder.setNegativeButton(R.string.settings_cancel, new AddNumberCancelListener(this));
        AlertDialog alert = builder.create();
        AppUtils.applyButtonColors(alert);
        return alert;
    }
    
    /**
     * Stores the code and shows its prefix. For example, a CountryModel with prefix 44 shows
     * "+44", and a code that CountryLoader does not know shows an empty prefix. Focus and the
     * cursor then move to the end of any text already typed.
     */
    private void updateCountry(String countryCode) {
        this.countryCode = countryCode;
        CountryModel countryData = CountryLoader.getCountryNameAndPrefix(this.countryCode);
        String prefix = "";
        if (countryData != null) {
           prefix = "+" + countryData.getCountryPrefix();
        }
        countryCodeView.setText(prefix);
        int textLength = phoneNumberInput.getText().length();
        phoneNumberInput.requestFocus();
        phoneNumberInput.setSelection(textLength);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The value 1 matches the request code that CountryCodeClickListener passes to
        // startActivityForResult. A cancelled pick or a missing extra leaves the current country
        // unchanged.
        if (requestCode == 1 &&
                resultCode == Activity.RESULT_OK) {
            String countryCode = data.getStringExtra("country_code");
            if (countryCode != null) {
                updateCountry(countryCode);
            }
        }
    }

}
