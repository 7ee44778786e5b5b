/*
 * Builds a themed AlertDialog from resource ids and listeners that the setters store before the
 * fragment is shown. Every int field uses -1 to mean "not set", and onCreateDialog adds only the
 * parts whose id differs from -1, so the setters must be called before the dialog is created.
 * Buttons are added only inside the custom-view or message branches. With just a title and items,
 * no buttons appear even after setPositiveButton. The finished dialog goes through
 * AppUtils.applyButtonColors before it is returned.
 */
package quabedor.callerid.ui.common;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.widget.ListAdapter;

import quabedor.callerid.R;
import quabedor.callerid.util.AppUtils;

public class AlertDialogFragment extends DialogFragment {
	
	private int titleRes = -1;
	private int itemsRes = -1;
	private OnClickListener itemsListener;
	
	private int viewRes = -1;
	private int positiveRes = -1;
	private OnClickListener positiveListener = null;
	private int negativeRes = -1;
	private OnClickListener negativeListener = null;
	private ListAdapter adapter = null;
	private int messageRes = -1;

	public static AlertDialogFragment newInstance() {
        return new AlertDialogFragment();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.CustomAlertDialogStyle);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The style is applied both as the fragment style and through this wrapper, so the views
		// the builder inflates pick up that theme.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.CustomAlertDialogStyle);
		AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
		if(titleRes != -1){
			builder.setTitle(titleRes);
		}
		if(itemsRes != -1){
			// itemsListener is shared by these string-array items and by the adapter rows below,
			// and it receives the clicked index as which.
			builder.setItems(itemsRes, itemsListener);
		}
		if(viewRes != -1){
			builder.setView(getActivity().getLayoutInflater().inflate(viewRes, null));
			builder.setPositiveButton(positiveRes, positiveListener);
			builder.setNegativeButton(negativeRes, negativeListener);
		}
		if(messageRes != -1){
			builder.setMessage(messageRes);
			// With a message, each button is added only when its text id was set, so a message
			// dialog can have zero, one or two buttons.
			if(positiveRes != -1){
				builder.setPositiveButton(positiveRes, positiveListener);
			}
			if(negativeRes != -1){
				builder.setNegativeButton(negativeRes, negativeListener);
			}
		}
		if(adapter != null){
			builder.setAdapter(adapter, itemsListener);
			
		}
		final AlertDialog dialog =  builder.create();
		AppUtils.applyButtonColors(dialog);
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public void setTitleRes(int titleRes) {
		this.titleRes = titleRes;
	}

	public void setItemsRes(int itemsRes) {
		this.itemsRes = itemsRes;
	}

	public void setItemsListener(OnClickListener listener) {
		this.itemsListener = listener;
	}
	
	/**
	 * Both values are read only inside onCreateDialog, so calling this after the dialog was
	 * created does not change that dialog.
	 */
	public void setPositiveButton(int textId, OnClickListener listener) {
		this.positiveRes = textId;
		this.positiveListener = listener;
	}
	
	public void setNegativeButton(int textId, OnClickListener listener) {
		this.negativeRes = textId;
		this.negativeListener = listener;
	}

	public void setMessageRes(int messageRes) {
		this.messageRes = messageRes;
	}
}
