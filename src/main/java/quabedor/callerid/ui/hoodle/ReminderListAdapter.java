/*
 * Binds a list of RecommendationModel reminders to rows, showing at most two unless showAll is
 * set. getView inflates or reuses a row, keeps a ReminderItem holder in the row's tag, fills in
 * number, time, contact name and the enabled switch, and registers a change listener on the model.
 * In editable mode the day-of-week toggles are always shown. Otherwise toggleExpanded and expand
 * reveal them. Changes to the switch, a day toggle or the time picker update the model, which is
 * then saved on a new thread. removeListeners detaches the change listener from every reminder in
 * the list.
 */
package quabedor.callerid.ui.hoodle;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.ToggleButton;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import quabedor.callerid.R;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.model.RecommendationModel;
import quabedor.callerid.ui.avatar.AvatarManager;
import quabedor.callerid.util.AppUtils;

public class ReminderListAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;

    private List<RecommendationModel> reminders = null;

    Context context;
    boolean showAll = false;
    private final int collapsedCount = 2;
    private boolean editable = false;
    private final Typeface boldTypeface;
    private final Typeface normalTypeface;
    private final int enabledColor;
    private final int disabledColor;
    /**
     * Maps toggle position 0..6 to a Calendar day constant, starting with Sunday.
     * DateFormatSymbols weekday arrays are indexed by these constants (1..7), so position 0 reads
     * index 1.
     */
    private final int[] dayOrder = {
            Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY
    };

    /**
     * One listener of each kind is shared by every row. The handlers locate their row through the
     * ReminderItem stored in the view's tag.
     */
    private final View.OnClickListener itemClickListener = new ReminderItemClickListener(this);
    private final CompoundButton.OnCheckedChangeListener checkedListener = new ReminderCheckedListener(this);
    private RecommendationModel.ReminderChangeListener reminderChangeListener = new ReminderChangeHandler(this);

    public ReminderListAdapter(List<RecommendationModel> reminders, Context context, boolean showAll, boolean editable) {
        inflater = LayoutInflater.from(context);
        // A null list becomes an empty list, so getCount, getView and removeListeners need no null
        // checks.
        this.reminders = reminders != null ? reminders : new ArrayList<>();
        this.context = context;
        this.showAll = showAll;
        this.editable = editable;
        boldTypeface = Typeface.create("sans-serif-condensed", Typeface.BOLD);
        normalTypeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
        // enabledColor styles checked day buttons and disabledColor styles unchecked ones.
        enabledColor = this.context.getResources().getColor(R.color.black);
        disabledColor = this.context.getResources().getColor(R.color.country_code);
    }


    @Override
    public int getCount() {
        int size = reminders.size();
        // When showAll is false, at most collapsedCount rows are shown; when true, every
        // reminder is shown.
        return !showAll ? (size <= collapsedCount ? size : collapsedCount) : size;
    }

    @Override
    public Object getItem(int position) {
        return getReminder(position);
    }

    public RecommendationModel getReminder(int position) {
        return reminders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    protected View createView(ViewGroup viewGroup) {
        View v = inflater.inflate(R.layout.hoodle_reminder_list_item,viewGroup,false);
        setupHolder(v);
        return v;
    }

    private void setupHolder(View v) {
        ReminderItem holder = ReminderItem.fromView(v);
        // In non-editable mode the whole row reacts to clicks. The time view reacts in both modes.
        if(!editable) {
            v.setOnClickListener(itemClickListener);
        }
        holder.timeView.setOnClickListener(itemClickListener);
        holder.toggle.setOnCheckedChangeListener(checkedListener);
        // The holder is stored in the row's tag, where getView and the toggle and expand methods
        // read it back.
        v.setTag(holder);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled view keeps its holder and listeners from setupHolder, and the data below
        // overwrites the previous row's values.
        if (view == null) {
            view = createView(viewGroup);
            view.setLongClickable(true);
        }
        RecommendationModel reminderModel = reminders.get(position);
        final String number = reminderModel.getPhoneNumber();
        final long timestamp = reminderModel.getCallTime();
        ReminderItem holder = (ReminderItem) view.getTag();
        // This runs on every bind, so the same model can be registered again as rows scroll.
        // removeListeners is the only place here that detaches it.
        reminderModel.addListener(reminderChangeListener);
        holder.model = reminderModel;
        holder.setNumber(number);
        holder.timeView.setText(AppUtils.formatTime(timestamp));
        // The holder is tagged on the time view so openTimePicker can find the model from the
        // clicked view.
        holder.timeView.setTag(holder);
        ContactModel contactModel = AvatarManager.getInstance().getContact(number);
        String displayName;
        // If no contact is cached or its display name is empty, the raw number is shown and a name
        // lookup is requested.
        if (contactModel != null && !AppUtils.isEmpty(contactModel.getDisplayName())) {
            displayName = contactModel.getDisplayName();
        } else {
            displayName = number;
            AvatarManager.getInstance().requestContactName(number);
            contactModel = new ContactModel(new ContactModel.Builder().setPhonenumber(number));
        }
        holder.nameView.setText(displayName);
        holder.name = displayName;
        holder.toggle.setTag(holder);
        // The switch keeps the listener attached in setupHolder while its state is set here,
        // unlike the day buttons in bindDays.
        holder.toggle.setChecked(reminderModel.isEnabled());
        if(editable) {
            showDaysLayout(view);
        }
        return view;
    }

    final void openTimePicker(View view) {
        ReminderItem holder = (ReminderItem) view.getTag();
        RecommendationModel model = holder.model;
        Calendar cal = Calendar.getInstance();
        // The call time is read in the default time zone. Only the hour and minute carry into the
        // picker's seconds-since-midnight value. For example, 14:30 gives 14 * 3600 + 30 * 60 =
        // 52200.
        cal.setTimeInMillis(model.getCallTime());
        int seconds = cal.get(Calendar.HOUR_OF_DAY) * 3600;
        seconds += cal.get(Calendar.MINUTE) * 60;
        String title = "Select reminder time";
        showTimePicker(seconds, title, new ReminderTimePickListener(this, model));
    }

    final void refresh() {
        notifyDataSetChanged();
    }

    public void removeListeners() {
        for(RecommendationModel model : reminders) {
            model.removeListener(reminderChangeListener);
        }
    }

    private void saveModel(final RecommendationModel model) {
        // Each save starts its own thread, so saves of the same model are not ordered with respect
        // to each other.
        new Thread (new ReminderSaveTask(this, model)).start();
    }

    void onEnabledChanged(Switch sw, boolean isChecked) {
        ReminderItem holder = (ReminderItem) sw.getTag();
        RecommendationModel model = holder.model;
        model.setEnabled(isChecked);
        boolean[] days = model.getReminderDays();
        boolean daysAreOff = allDaysOff(days);
        // Turning a reminder on while no day is selected selects all days and rebinds the toggles
        // so the row matches. Listeners are notified and the model is saved either way.
        if(isChecked && daysAreOff) {
            for(int i = 0; i < days.length; i++) {
                model.setDaysOnOffValue(i, true);
            }
            bindDays(holder);
        }
        model.notifyListeners();
        saveModel(model);
    }

    void onDayToggled(ToggleButton dayButton, boolean isChecked) {
        // Both tags are set in bindDays, so a day button must have been bound before it can be
        // toggled.
        int btnIndex = (Integer) dayButton.getTag(R.string.days_on_off_btn_index_tag_id);
        ReminderItem holder = (ReminderItem) dayButton.getTag(R.string.days_on_off_btn_view_tag_id);
        RecommendationModel model = holder.model;
        model.setDaysOnOffValue(btnIndex, isChecked);
        // Checking any day turns the reminder's switch on. Unchecking turns it off only once no
        // day remains checked.
        if(isChecked) {
            holder.toggle.setChecked(isChecked);
        } else {
            boolean[] days = model.getReminderDays();
            boolean daysAreOff = allDaysOff(days);
            if(daysAreOff) {
                holder.toggle.setChecked(isChecked);
            }
        }
        saveModel(model);
    }

    protected void toggleExpanded(View v) {
        ReminderItem holder = (ReminderItem) v.getTag();
        // Hides the action area if it is visible. Otherwise it shows the area and binds the day
        // toggles.
        if(holder.isActionVisible()) {
            holder.hideActions();
        } else {
            holder.showActions();
            bindDays(holder);
        }
    }

    protected void expand(View v) {
        ReminderItem holder = (ReminderItem) v.getTag();
        // Unlike toggleExpanded, this only opens the area and never hides it.
        if(!holder.isActionVisible()) {
            holder.showActions();
            bindDays(holder);
        }
    }

    protected void showDaysLayout(View v) {
        ReminderItem holder = (ReminderItem) v.getTag();
        // Forces the area visible without checking its current state, which is how editable rows
        // always show their days.
        holder.actionView.setVisibility(View.VISIBLE);
        bindDays(holder);
    }

    private void bindDays(ReminderItem holder) {
        RecommendationModel model = holder.model;
        final boolean[] days = model.getReminderDays();
        LinearLayout daysOnOffLayout = (LinearLayout) holder.actionView.findViewById(R.id.reminder_days_on_off_layout);
        // This assumes reminder_days_on_off_layout has at least days.length children, each holding
        // a reminder_day_on_off_btn. Child i corresponds to model day i.
        for(int i = 0; i < days.length; i++) {
            // set appropriate toggles state
            View dayContainer = daysOnOffLayout.getChildAt(i);
            ToggleButton dayButton = (ToggleButton) dayContainer.findViewById(R.id.reminder_day_on_off_btn);

            // set tags
            dayButton.setTag(R.string.days_on_off_btn_view_tag_id, holder);
            dayButton.setTag(R.string.days_on_off_btn_index_tag_id, i);
            // The listener is detached while the state is set, so restoring it fires no change
            // callback.
            dayButton.setOnCheckedChangeListener(null);
            setDayChecked(dayButton, days[i]);
            dayButton.setOnCheckedChangeListener(checkedListener);
            // Labels are set only on a holder's first bind. expanded stays true afterwards, so
            // recycled rows keep them.
            if(!holder.expanded) {
                setDayLabels(dayButton, i);
            }
        }
        // Once set, expanded stays true for the holder, so setDayLabels runs only on the first
        // bind.
        holder.expanded = true;
    }


    /**
     * Returns true when no entry is set, including for an empty array. For example, {false, true,
     * false} returns false at the second entry.
     */
    private boolean allDaysOff(boolean[] days) {
        boolean allOff = true;
        for(boolean day : days) {
            if(day) {
                allOff = false;
                break;
            }
        }
        return allOff;
    }

    private void setDayLabels(ToggleButton dayButton, int dayIndex) {
        // set labels
        int day = dayOrder[dayIndex];
        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
        String[] shortNames = dateFormatSymbols.getShortWeekdays();
        String[] longNames = dateFormatSymbols.getWeekdays();
        // Text, on-text and off-text are all the same short name, so checking a day changes only
        // its styling, not its label.
        dayButton.setText(shortNames[day]);
        dayButton.setTextOn(shortNames[day]);
        dayButton.setTextOff(shortNames[day]);
        dayButton.setContentDescription(longNames[day]);
        // bindDays already attaches the same listener right after its reset, so this assignment
        // leaves the listener unchanged.
        dayButton.setOnCheckedChangeListener(checkedListener);
    }

    final void setDayChecked(ToggleButton dayButton, boolean checked) {
        // The checked state and its styling are set together: a checked day is bold in
        // enabledColor, an unchecked day is normal weight in disabledColor.
        if(checked) applyCheckedStyle(dayButton);
        else applyUncheckedStyle(dayButton);
    }

    private void applyCheckedStyle(ToggleButton dayButton) {
        dayButton.setChecked(true);
        dayButton.setTextColor(enabledColor);
        dayButton.setTypeface(boldTypeface);
    }

    private void applyUncheckedStyle(ToggleButton dayButton) {
        dayButton.setChecked(false);
        dayButton.setTextColor(disabledColor);
        dayButton.setTypeface(normalTypeface);
    }

    protected void showTimePicker(int currentTime, String title, SecondsCallback callback) {
        // currentTime is seconds since midnight. For example, 52200 gives hour 14 and minutes
        // (52200 % 3600) / 60 = 30. The dialog follows the device's 24-hour setting and reports
        // back to callback through TimePickerListener.
        int hour = currentTime / 3600;
        int minutes = (currentTime % 3600) / 60;
        TimePickerListener listener = new TimePickerListener(callback);
        TimePickerDialog timePickerDialog =
                new TimePickerDialog(context, listener, hour, minutes, DateFormat.is24HourFormat(context));
        timePickerDialog.setTitle(title);
        timePickerDialog.show();
    }
}
