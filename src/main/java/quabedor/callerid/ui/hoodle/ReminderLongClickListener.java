package quabedor.callerid.ui.hoodle;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import quabedor.callerid.R;
import quabedor.callerid.model.RecommendationModel;

/**
 * A long press on a reminder row asks whether to delete that reminder.
 */
class ReminderLongClickListener implements AdapterView.OnItemLongClickListener {

	final ReminderListFragment fragment;

	ReminderLongClickListener(ReminderListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		RecommendationModel model = fragment.adapter.getReminder(position);
		ReminderItem holder = (ReminderItem) view.getTag();
		new AlertDialog.Builder(fragment.getActivity())
				.setMessage(fragment.getString(R.string.hoodle_reminder_delete_confirm, holder.name))
				.setPositiveButton(R.string.hoodle_reminder_delete, new ReminderDeleteListener(fragment, model))
				.setNegativeButton(R.string.settings_cancel, null)
				.show();
		return true;
	}
}
