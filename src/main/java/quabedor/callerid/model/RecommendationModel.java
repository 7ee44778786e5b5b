/*
 * Holds one recommended reminder for a phone number: its call time, occurrence count, enabled and
 * custom flags, per-day switches and a dirty flag. The setters for call time, enabled, custom and
 * days raise the dirty flag so callers can tell unsaved edits. setOccurrence, setTotal,
 * setLastUpdated, updateCallTime and setRecommendationId change state without raising it.
 * Listeners are called back only when notifyListeners is invoked explicitly, since no setter
 * triggers it. Instances sort by occurrence, highest first.
 */
package quabedor.callerid.model;

import java.io.Serializable;
import java.util.LinkedList;

public class RecommendationModel implements Serializable,Comparable<RecommendationModel>{
	private static final long serialVersionUID = 1L;
	private String mPhoneNumber;
	private long mCallTime;
	private int mOccurrence 	= 1;
	private int mTotal 			= 0;
	private long mLastUpdated 	= System.currentTimeMillis();
	private boolean mEnabled 	= false;
	private boolean mCustom		= false;
	private int mRecommendationId 	= 0;
	/**
	 * Seven slots, one per day index 0 to 6 as written by setDaysOnOffValue; an index outside that
	 * range throws ArrayIndexOutOfBoundsException.
	 */
	private boolean[] mDaysEnable 	={true, true, true, true, true, true, true};	//default value will be true for each day
	private boolean mIsDirty	  	= false;
	
	/**
	 * This list is also the lock object that addListener, removeListener and notifyListeners
	 * synchronize on.
	 */
	private LinkedList<ReminderChangeListener> mRecChangedListeners;
	public interface ReminderChangeListener{
		void onReminderChanged(RecommendationModel recommendation);
	}
	public RecommendationModel(int recommendationId, String phoneNumber){
		mRecommendationId = recommendationId;
		mPhoneNumber = phoneNumber;
		mRecChangedListeners = new LinkedList<ReminderChangeListener>();
	}
	
	public RecommendationModel(String phoneNumber) {
		mPhoneNumber = phoneNumber;
		mRecChangedListeners = new LinkedList<ReminderChangeListener>();
	}
	
	public boolean isEnabled() {
		return mEnabled;
	}
	/**
	 * Enabling also marks the reminder custom, but disabling leaves the custom flag as it was.
	 */
	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
		if (enabled){
			setCustom (true);
		}
		mIsDirty = true;
	}
	public boolean isCustom() {
		return mCustom;
	}

	public void setCustom(boolean custom) {
		mCustom = custom;
		mIsDirty = true;
	}
	
	public String getPhoneNumber() {
		return mPhoneNumber;
	}
	
	public long getCallTime() {
		return mCallTime;
	}
	
	public void setCallTime(long callTime) {
		mCallTime = callTime;
		mIsDirty = true;
	}
	
	public int getOccurrence() {
		return mOccurrence;
	}
	public void setOccurrence(int occurrence) {
		mOccurrence = occurrence;
	}
	public int getTotal() {
		return mTotal;
	}
	public void setTotal(int total) {
		mTotal = total;
	}
	
	public long getLastUpdated() {
		return mLastUpdated;
	}

	public void setLastUpdated(long lastUpdated) {
		mLastUpdated = lastUpdated;
	}

	/**
	 * Unlike setCallTime, this leaves the dirty flag untouched, so the change is not flagged as an
	 * unsaved edit.
	 */
	public void updateCallTime(long callTime, int occurrence){
		mCallTime = callTime;
		mOccurrence = occurrence;
	}
	
	/**
	 * Compares with the operands reversed so that sorting puts the larger occurrence first. For
	 * example, with this at 5 and another at 3 it returns -1, so this sorts ahead; equal counts
	 * return 0.
	 */
	@Override
	public int compareTo(RecommendationModel another) {
		return (another.getOccurrence()<getOccurrence()? -1 : (another.getOccurrence()==getOccurrence()? 0 : 1));
	}
	
	public int getRecommendationId() {
		return mRecommendationId;
	}

	/**
	 * Returns the live array, so writing into it changes this model without setting the dirty
	 * flag.
	 */
	public boolean[] getReminderDays(){
		return mDaysEnable;
	}

	public void setDaysOnOffValue(int index,boolean value){
		mDaysEnable[index]=value;
		mIsDirty = true;
	}
	
	public boolean isDirty() {
		return mIsDirty;
	}
	public void setDirty(boolean isDirty) {
		mIsDirty = isDirty;
	}
	/**
	 * The contains check, which uses equals, makes a repeated add of the same listener a no-op.
	 */
	public void addListener(ReminderChangeListener listener) {
		synchronized (mRecChangedListeners) {
			if (!mRecChangedListeners.contains(listener)) {
				mRecChangedListeners.add(listener);
			}
		}
	}
	
	public void removeListener(ReminderChangeListener listener) {
		synchronized (mRecChangedListeners) {
			if (mRecChangedListeners.contains(listener)) {
				mRecChangedListeners.remove(listener);
			}
		}
	}
	
	/**
	 * Callbacks run while the list lock is held and the list is being iterated, so a callback must
	 * not add or remove listeners on this model.
	 */
	public void notifyListeners(){
		synchronized (mRecChangedListeners) {
			for (ReminderChangeListener listener : mRecChangedListeners) {
				if (listener != null){
					listener.onReminderChanged(this);
				}
			}
		}
	}
	public void setRecommendationId(int recommendationId) {
		mRecommendationId = recommendationId;
	}
}
