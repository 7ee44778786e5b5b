/*
 * Preference that shows a seek bar and persists a float. max comes from the android max attribute,
 * and min and interval come from the app's own attribute namespace; the bar spans max - min
 * integer steps. currentValue holds the chosen integer divided by 10, so each step is 0.1, and
 * every place that moves the bar converts back by multiplying by 10 and subtracting min. The value
 * is persisted when the thumb is released, not on every progress change.
 */
package quabedor.callerid.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import quabedor.callerid.R;
import quabedor.callerid.log.Logger;

public class SeekBarPreference extends Preference implements
		SeekBar.OnSeekBarChangeListener {

	/**
	 * Uses the runtime class name, so subclasses log under their own name.
	 */
	private final String TAG = getClass().getName();
	private SeekBar seekBar;
	private int max = 10;
	private int min = 0;
	private int interval = 1;
	private float currentValue = 0;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SeekBarPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		readAttributes(attrs);
		setWidgetLayoutResource(R.layout.seek_bar_preference);
	}

	private void readAttributes(AttributeSet attrs) {

		// A missing android max attribute gives 100, replacing the field default of 10.
		max = attrs.getAttributeIntValue(
				"http://schemas.android.com/apk/res/android", "max", 100);
		min = attrs.getAttributeIntValue("http://www.holaa.me", "min", 0);

		try {
			// interval is read as a raw string and parsed; a non-numeric value is logged and the
			// default of 1 is kept.
			String rawInterval = attrs.getAttributeValue("http://www.holaa.me",
					"interval");
			if (rawInterval != null) {
				interval = Integer.parseInt(rawInterval);
			}
		} catch (Exception e) {
			Logger.error(TAG + " Invalid interval value", e);
		}
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		View view = super.onCreateView(parent);
		// Assumes the base layout's root is a LinearLayout; vertical orientation stacks the widget
		// area under the title and summary instead of beside them.
		LinearLayout linearLayout = (LinearLayout) view;
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		return view;
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);

		if (view != null) {
			seekBar = (SeekBar) view.findViewById(R.id.seekBarPrefSeekBar);
			// With max 100 and min 0, the bar has 101 positions, 0 through 100.
			seekBar.setMax(max - min);
			seekBar.setOnSeekBarChangeListener(this);
		}
		// Also runs for a null view, using any seek bar from an earlier bind; failures are caught
		// and logged in updateSeekBar.
		updateSeekBar(view);
	}

	protected void updateSeekBar(View view) {
		try {
			// For example, a stored value of 2.5 with min 0 gives progress 25.
			seekBar.setProgress((int) (currentValue * 10) - min);
		} catch (Exception e) {
			Logger.error(TAG + "Error updating seek bar preference", e);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		int newValue = progress + min;

		// Clamping to min..max comes first, and rounding to the interval applies only to an
		// in-range value between multiples. For example, with interval 5, progress 23 becomes
		// round(4.6) * 5 = 25.
		if (newValue > max) {
			newValue = max;
		} else if (newValue < min) {
			newValue = min;
		} else if (interval != 1 && newValue % interval != 0) {
			newValue = Math.round(((float) newValue) / interval) * interval;
		}

		Logger.logWithTag(TAG, "newValue:::" + newValue + ":mCurrentValue:"
				+ currentValue);

		// When a change listener rejects the value, the bar returns to the last accepted position.
		// Otherwise newValue / 10 becomes the current value and the bar snaps to the rounded step.
		if (!callChangeListener(newValue)) {
			seekBar.setProgress((int) (currentValue * 10) - min);
		} else {
			currentValue = ((float) newValue) / 10;
			seekBar.setProgress(newValue - min);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// On release the bar snaps to the accepted value, which is then persisted; notifyChanged
		// refreshes the preference's views.
		seekBar.setProgress((int) (currentValue * 10) - min);
		persistFloat(currentValue);
        notifyChanged();
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int keyIndex) {
		// The XML default is read as a float, with 50 when the attribute is undefined.
		return a.getFloat(keyIndex, 50);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {

		float initialValue = 0;

		if (restoreValue) {
			// The in-memory currentValue serves as the fallback when nothing is persisted; on a
			// fresh instance it is 0.
			initialValue = getPersistedFloat(currentValue);
		} else {
			try {
				// A default that fails the Float cast is logged, and 0 is persisted in its place.
				initialValue = (Float) defaultValue;
			} catch (Exception ex) {
				Logger.info(TAG + " Invalid default value: "
						+ defaultValue.toString());
			}
			persistFloat(initialValue);
		}

		this.currentValue = initialValue;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// seekBar stays null until the first onBindView, hence this guard here and in
		// onDependencyChanged.
		if (seekBar != null) {
			seekBar.setEnabled(enabled);
		}
	}

	@Override
	public void onDependencyChanged(Preference dependency,
			boolean disableDependent) {
		super.onDependencyChanged(dependency, disableDependent);

		if (seekBar != null) {
			seekBar.setEnabled(!disableDependent);
		}
	}

}
