/*
 * Settings page for spam handling with two controls: a switch for blocking unknown calls, and a
 * row that opens a three-option dialog mapped to a stored spam score. The switch writes through
 * BlockUnknownCheckListener. It is refreshed by BlockSettingReceiver, which is registered for a
 * local broadcast in onStart. The row shows the label at selectedOption. onCreateView derives that
 * index from the stored score, the dialog opens with it checked, and onClick stores the chosen
 * score and updates the label.
 */
package quabedor.callerid.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import quabedor.callerid.R;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.util.AppUtils;

public class SpamSettingsFragment extends Fragment implements DialogInterface.OnClickListener {

	/**
	 * Package-visible so BlockSettingSyncRunnable can set it through the receiver. It is null
	 * until onCreateView runs.
	 */
	Switch	blockUnknownSwitch;
	/**
	 * Scores for options 0, 1 and 2 in that order. mediumScore equals the 0.5 default used when no
	 * score is stored.
	 */
	private float	                 lowScore;
	private float	                 mediumScore;
	private float	                 highScore;

	/**
	 * Index into R.array.spam_control_options, shared by the row label, the dialog's initial check
	 * and onClick.
	 */
	private int	                     selectedOption;
	private TextView	             spamSettingText;

	private BroadcastReceiver	     blockUnknownReceiver;


	public SpamSettingsFragment() {
		lowScore = 0.1f;
		mediumScore = 0.5f;
		highScore = 0.9f;

		// Created once with the fragment, so onStart and onDestroy work with the same receiver
		// object.
		blockUnknownReceiver = new BlockSettingReceiver(this);
	}


	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
	        final Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.block_view_fragment, container, false);
		spamSettingText = (TextView) view.findViewById(R.id.spam_setting_text_view);
		blockUnknownSwitch = (Switch) view.findViewById(R.id.block_unknown_calls_button);
		// Set before the listener is attached, so the initial value does not trigger a preference
		// write.
		blockUnknownSwitch.setChecked(PrefsHelper.getBoolean("sp_settings_block_unknown_calls"));
		blockUnknownSwitch
		        .setOnCheckedChangeListener(new BlockUnknownCheckListener(this));

		final RelativeLayout blockListLayout = (RelativeLayout) view
		        .findViewById(R.id.my_block_list_layout);
		blockListLayout.setClickable(true);
		blockListLayout.setOnClickListener(new BlockListClickListener(this));


		// Example: no stored value or 0.5 gives option 1, 0.1 or 0.3 gives 0, and 0.9 or 0.7 gives
		// 2. The first test uses exact float equality with 0.5.
		final float spamScore = PrefsHelper.getFloat("sp_key_spam_score",
		        0.5f);
		if (spamScore == mediumScore) {
			selectedOption = 1;
		}
		else if (spamScore < mediumScore) {
			selectedOption = 0;
		}
		else {
			selectedOption = 2;
		}
		// The options array needs at least three entries, since selectedOption can be 2.
		spamSettingText.setText(getResources().getStringArray(
		        R.array.spam_control_options)[selectedOption]);

		final RelativeLayout spamControl = (RelativeLayout) view
		        .findViewById(R.id.spam_control_layout);
		spamControl.setClickable(true);
		spamControl.setOnClickListener(new SpamControlClickListener(this));

		return view;
	}


	public void showSpamControlDialog() {
		// The theme wrapper applies CustomAlertDialogStyle to the dialog without changing the
		// activity's theme.
		final Context cont = new ContextThemeWrapper(getActivity(),
		        R.style.CustomAlertDialogStyle);
		final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
		        cont);
		builder.setTitle(null);
		// Passing this as the listener routes each item tap to onClick below, with the item index
		// as which.
		builder.setSingleChoiceItems(
		        new ArrayAdapter<>(getActivity(), R.layout.btn_radio,
		                getResources().getStringArray(R.array.spam_control_options)),
		        selectedOption, this);
		// The positive button carries the cancel label and a listener that does nothing, so
		// pressing it only closes the dialog.
		builder.setPositiveButton(R.string.settings_cancel, new NoOpDialogListener(this));
		final AlertDialog dialog = builder.create();
		AppUtils.applyButtonColors(dialog);
		// With both set, neither back nor an outside touch closes the dialog; the user must pick
		// an option or press the button.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		dialog.show();
	}


	@Override
	public void onStart() {
		super.onStart();

		final IntentFilter updateBlockUnknownIntentFilter = new IntentFilter(
		        "quabedor.callerid.action.update_block_unknown_setting");
		// Lets the fragment receive the update_block_unknown_setting action while it is started.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
		        blockUnknownReceiver, updateBlockUnknownIntentFilter);
	}


	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(getActivity())
		        .unregisterReceiver(blockUnknownReceiver);
		super.onDestroy();
	}


	@Override
	public void onClick(final DialogInterface dialogInterface, final int which) {
		// The cast holds because this fragment is passed as a listener only to the support
		// AlertDialog built in showSpamControlDialog.
		final AlertDialog dialog = (AlertDialog) dialogInterface;
		selectedOption = which;
		final Adapter adapter = dialog.getListView().getAdapter();
		PrefsHelper.getFloat("sp_key_spam_score", 0.5f);
		// Example: which=1 stores 0.5, which=0 stores 0.1, and any other index stores 0.9.
		if (selectedOption == 1) {
			PrefsHelper.putFloat("sp_key_spam_score", mediumScore);
		}
		else if (selectedOption == 0) {
			PrefsHelper.putFloat("sp_key_spam_score", lowScore);
		}
		else {
			PrefsHelper.putFloat("sp_key_spam_score", highScore);
		}

		// The label comes from the dialog's own adapter, which holds the same options array. The
		// dialog is dismissed only inside this block, so a null adapter leaves it open.
		if (adapter != null) {
			final String label = adapter.getItem(which).toString();
			spamSettingText.setText(label);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

}
