/*
 * Drives the screen where the user types the verification code sent to their phone. onCreate
 * installs a registration listener on RegistrationService, sends the "initiate" request, picks up
 * the remaining countdown from saved state or the full three minutes, shows the target number in
 * bold and starts a one-second-tick countdown. When the countdown finishes, onCountdownFinished
 * enables the resend button and shows the SMS-charges note. onSaveInstanceState and onDestroy keep
 * the countdown and listener consistent across recreation, and both Back and the toolbar Up button
 * go through a cancel-confirmation dialog.
 */
package quabedor.callerid.ui.registration;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import quabedor.callerid.R;
import quabedor.callerid.model.User;
import quabedor.callerid.services.registration.api.RegistrationListener;
import quabedor.callerid.services.registration.api.RegistrationRequester;
import quabedor.callerid.services.registration.api.RegistrationService;
import quabedor.callerid.ui.BaseAppActivity;
import quabedor.callerid.ui.common.AlertDialogFragment;
import quabedor.callerid.util.AppUtils;

public class RegistrationPNVCodeScreen extends BaseAppActivity {
	/**
	 * 3 * 60 * 1000 = 180000 ms, the starting countdown when there is no saved state.
	 */
	int countdownTotalMillis = 3 * 60 * 1000; // 3 mins
	long remainingMillis;
	/**
	 * Bundle key used both to save remainingMillis and to read it back in onCreate, so a recreated
	 * screen resumes the countdown instead of restarting it.
	 */
	private final String stateKey = "0";
	private RegistrationListener registrationListener = new PnvVerifyCallback(this);
	private CountDownTimer countDownTimer;
	private TextView verificationInfoText;
	EditText codeInput;
	/**
	 * Set only after the listener is installed in onCreate; onDestroy does its cleanup only when
	 * this is true.
	 */
	private boolean registered = false;
	boolean codeExpired;
	Button doneButton;
	TextView smsChargesText;
	Button resendButton;
	private TextWatcher codeWatcher = new PnvCodeTextWatcher(this);
	private View.OnClickListener doneClickListener = new PnvSubmitClickListener(this);
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_enter_pnv_code);
        setupToolbar();
        verificationInfoText = (TextView) findViewById(R.id.reg_verification_code_info_text);
        
        codeInput = (EditText) findViewById(R.id.pnv_code_edit_text);
        resendButton = (Button) findViewById(R.id.resend_code_button);
        smsChargesText = (TextView) findViewById(R.id.reg_sms_charges_text);
        doneButton = (Button) findViewById(R.id.done_button);

        // The listener is installed before the request is sent, so a callback for that request has
        // somewhere to go.
        RegistrationService.getInstance().setRegistrationListener(registrationListener);
        registered = true;
        // Runs on every onCreate, including a recreation after rotation.
        RegistrationRequester.getInstance().sendRequest("initiate");

        // For example, if 60000 was saved, the timer restarts at 60000 ms rather than 180000.
        if (savedInstanceState != null) {
            remainingMillis = savedInstanceState.getLong(stateKey);
        } else {
            remainingMillis = countdownTotalMillis;
        }
        codeInput.addTextChangedListener(codeWatcher);
        resendButton.setOnClickListener(new ResendCodeClickListener(this));
		String verificationInfoMsg = getString(
				R.string.enter_verification_code_info_text,
				AppUtils.normalizeNumber(User.getInstance().getPhoneNumber(),
						User.getInstance().getCountryCode()));
		SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(
				verificationInfoMsg);
		// Bolds from the first '+' to the end of the message, i.e. the normalized number when it
		// carries a leading plus; with no '+' the text stays plain.
		int startIndex = verificationInfoMsg.indexOf("+");
		if (startIndex != -1) {
			StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
			spannableBuilder.setSpan(boldSpan, startIndex,
					verificationInfoMsg.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		verificationInfoText.setText(spannableBuilder);
		// Must follow the remainingMillis assignment above, since the timer is built from that
		// value.
		startTimer();
        doneButton.setOnClickListener(doneClickListener);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
    }

    final void startTimer() {
        // The null check keeps at most one timer; onCountdownFinished and onDestroy reset the
        // field so a later call can build a new one.
        if (countDownTimer == null) {
            countDownTimer = new ResendCountDownTimer(this, remainingMillis, 1000L).start();
        }
    }

    final void onCountdownFinished() {
        codeExpired = true;
        // Together with the next line this yields the label text "00:00".
        String minutes = 0 < 10 ? "0" + 0 : String.valueOf(0);
        String secs = minutes + ":" + (0 < 10 ? "0" + 0 : String.valueOf(0));
        resendButton.setText(getString(R.string.resend_code_button_text, secs));
        resendButton.setEnabled(true);
        // A state saved after expiry holds 0, so a recreation starts the timer with no time left
        // rather than three minutes.
        remainingMillis = 0;
        resendButton.setEnabled(true);
        smsChargesText.setVisibility(View.VISIBLE);
        countDownTimer = null;
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(stateKey, remainingMillis);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.registered) {
            if (null != countDownTimer) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            codeInput.removeTextChangedListener(codeWatcher);
            // Detaches the screen so the service no longer holds a listener tied to this destroyed
            // activity.
            RegistrationService.getInstance().setRegistrationListener((RegistrationListener) null);
        }
    }
    
    @Override
    public void onBackPressed() {
    	// Back does not call super, so the activity is not closed directly; OK runs
    	// PnvCancelClickListener and Cancel only dismisses.
    	AlertDialogFragment dialog = AlertDialogFragment.newInstance();
        dialog.setMessageRes(R.string.cancel_registartion_dialog_msg);
        dialog.setPositiveButton(android.R.string.ok, new PnvCancelClickListener(this));
        dialog.setNegativeButton(android.R.string.cancel, null);
        dialog.show(getFragmentManager(), "dialog");
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
    	int id = item.getItemId();
        // The Up button takes the same confirmation path as Back.
        if (id == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
