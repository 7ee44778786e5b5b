package quabedor.callerid.ui.hoodle;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Collections;
import java.util.List;

import quabedor.callerid.android.receivers.HoodleReminderAlarmReceiver;
import quabedor.callerid.R;
import quabedor.callerid.dao.hoodle.RecommendationDao;
import quabedor.callerid.model.RecommendationModel;
import quabedor.callerid.ui.avatar.AvatarManager;

/**
 * One page of ReminderScreen: TYPE_KEY 0 lists the suggested reminders, 1 the ones the user
 * added, by time of day. A row is changed in place; a long press offers to delete it.
 */
public class ReminderListFragment extends Fragment {

	private int type;
	private List<RecommendationModel> reminders;
	ReminderListAdapter adapter;
	private BroadcastReceiver changeReceiver = new ReminderChangeReceiver(this);
	private ReminderRefreshCallback refreshCallback = new ReminderRefreshCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getArguments().getInt("TYPE_KEY", 1);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(changeReceiver,
				new IntentFilter("quabedor.callerid.action.refreshreminderlist"));
		AvatarManager.getInstance().addCallback(refreshCallback);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.reminders_fragment, container, false);
		ListView list = (ListView) view.findViewById(android.R.id.list);
		list.setEmptyView(view.findViewById(android.R.id.empty));
		list.setOnItemLongClickListener(new ReminderLongClickListener(this));
		reminders = loadReminders();
		adapter = new ReminderListAdapter(reminders, getActivity(), true, false);
		list.setAdapter(adapter);
		return view;
	}

	private List<RecommendationModel> loadReminders() {
		List<RecommendationModel> list = new RecommendationDao().getByCustom(type == 1);
		Collections.sort(list, new CallTimeComparator());
		return list;
	}

	/**
	 * Reads the page's reminders again (contact names have come in, or the table changed).
	 */
	void reloadReminders() {
		if (adapter == null) {
			return;
		}
		List<RecommendationModel> fresh = loadReminders();
		adapter.removeListeners();
		reminders.clear();
		reminders.addAll(fresh);
		adapter.notifyDataSetChanged();
	}

	/**
	 * A reminder added on the screen goes on the "Added" page only.
	 */
	static void addReminder(ReminderListFragment fragment, RecommendationModel model) {
		if (fragment.type != 1 || fragment.adapter == null || model == null) {
			return;
		}
		fragment.reminders.add(model);
		Collections.sort(fragment.reminders, new CallTimeComparator());
		fragment.adapter.notifyDataSetChanged();
	}

	void deleteReminder(RecommendationModel model) {
		new RecommendationDao().deleteRecommendation(model);
		HoodleReminderAlarmReceiver.cancel(model);
		reminders.remove(model);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(changeReceiver);
		AvatarManager.getInstance().removeCallback(refreshCallback);
		if (adapter != null) {
			adapter.removeListeners();
		}
	}
}
