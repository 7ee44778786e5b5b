/*
 * Holds the statistics for one hoodle period: call counts and durations, top contacts, start and
 * end times, nirvana time, score and a partial flag. Each field has a plain getter and setter with
 * no checks. HoodleQueueModel reads the start time to replace a queued entry whose start lies
 * within a day of a new one. It also takes the end time from the last queued entry and uses the
 * partial flag both when evicting and when reading the latest score.
 */
package quabedor.callerid.model;

import java.util.ArrayList;

public class HoodleDataModel {
    private int mHoodleType;
    private int mIncomingCallsDuration;
    private int mOutgoingCallsDuration;
    private int mNumOfIncomingCalls;
    private int mNumOfOutgoingCalls;
    /**
     * setTopContacts stores the caller's list reference, so later changes to that list show
     * through getTopContacts. The field is null until set.
     */
    private ArrayList<TopContactModel> mTopContacts;
    /**
     * HoodleQueueModel compares these times against DateUtils.DAY_IN_MILLIS, so they are in
     * milliseconds.
     */
    private long mStartTime;
    private long mEndTime;
    private int mNirvanaTime;
    private int mHoodleScore;
    /**
     * Defaults to false. For a partial model, HoodleQueueModel.addHoodleToQueue does not evict the
     * oldest entry even when four are queued. getLastHoodleScore skips partial entries and keeps
     * the score of the latest full entry, or 0 if there is none.
     */
    private boolean mIsPartial = false;

    /**
     * @return The HoodleType
     */
    public int getHoodleType() {
        return mHoodleType;
    }

    /**
     * @param HoodleType The HoodleType
     */
    public void setHoodleType(int HoodleType) {
        mHoodleType = HoodleType;
    }

    /**
     * @return The IncomingCallsDuration
     */
    public int getIncomingCallsDuration() {
        return mIncomingCallsDuration;
    }

    /**
     * @param IncomingCallsDuration The IncomingCallsDuration
     */
    public void setIncomingCallsDuration(int IncomingCallsDuration) {
        mIncomingCallsDuration = IncomingCallsDuration;
    }

    /**
     * @return The OutgoingCallsDuration
     */
    public int getOutgoingCallsDuration() {
        return mOutgoingCallsDuration;
    }

    /**
     * @param OutgoingCallsDuration The OutgoingCallsDuration
     */
    public void setOutgoingCallsDuration(int OutgoingCallsDuration) {
        mOutgoingCallsDuration = OutgoingCallsDuration;
    }

    /**
     * @return The NumOfIncomingCalls
     */
    public int getNumOfIncomingCalls() {
        return mNumOfIncomingCalls;
    }

    /**
     * @param NumOfIncomingCalls The NumOfIncomingCalls
     */
    public void setNumOfIncomingCalls(int NumOfIncomingCalls) {
        mNumOfIncomingCalls = NumOfIncomingCalls;
    }

    /**
     * @return The NumOfOutgoingCalls
     */
    public int getNumOfOutgoingCalls() {
        return mNumOfOutgoingCalls;
    }

    /**
     * @param NumOfOutgoingCalls The NumOfOutgoingCalls
     */
    public void setNumOfOutgoingCalls(int NumOfOutgoingCalls) {
        mNumOfOutgoingCalls = NumOfOutgoingCalls;
    }

    /**
     * @return The TopContacts
     */
    public ArrayList<TopContactModel> getTopContacts() {
        return mTopContacts;
    }

    /**
     * @param TopContacts The TopContacts
     */
    public void setTopContacts(ArrayList<TopContactModel> TopContacts) {
        this.mTopContacts = TopContacts;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public int getNirvanaTime() {
        return mNirvanaTime;
    }

    public void setNirvanaTime(int nirvanaTime) {
        this.mNirvanaTime = nirvanaTime;
    }

    public int getHoodleScore() {
        return mHoodleScore;
    }

    public void setHoodleScore(int hoodleScore) {
        this.mHoodleScore = hoodleScore;
    }

    public boolean isPartial() {
        return mIsPartial;
    }

    /**
     *  Used to set boolean mIsPartial to indicate that this HoodleDataModel is a partial Hoodle.
     * @param isPartial
     */
    public void setIsPartial(boolean isPartial) {
        this.mIsPartial = isPartial;
    }
}
