package quabedor.callerid.model;

import android.text.format.DateUtils;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import quabedor.callerid.dao.hoodle.HoodleDaoImpl;
import quabedor.callerid.log.Logger;

/**
 * Keeps recent hoodles both in memory and in HoodleDaoImpl storage. The tail of the queue is the
 * newest entry.
 */
public class HoodleQueueModel {

    private static final int MAX_SIZE_OF_HOODLE_QUEUE = 4;

    private Queue<HoodleDataModel> mHoodleQueue = new ConcurrentLinkedQueue<>();
    private HoodleDaoImpl hoodleDao = new HoodleDaoImpl();

    public Queue<HoodleDataModel> getHoodleQueue() {
        return mHoodleQueue;
    }

    /**
     *
     * Takes as input a HoodleModel and does the following
     * 1. If queue size has reached maxSize and the incoming Hoodle is not partial, then the head of the queue
     *    is removed from the queue and internal storage (ie. db).
     * 2. The first existing Hoodle whose start time is less than a day apart from the incoming Hoodle's
     *    is removed from queue and db.
     * 3. Add incoming HoodleDataModel to queue and internal storage.
     *
     * @param hoodleDataModel
     */
    public void addHoodleToQueue(HoodleDataModel hoodleDataModel) {
        // With four or more entries, a non-partial hoodle first drops the oldest one from both the
        // queue and the db. Partial hoodles skip this step, so the queue can grow past four.
        if (mHoodleQueue.size() >= MAX_SIZE_OF_HOODLE_QUEUE && !hoodleDataModel.isPartial()) {
            Logger.info("----------DELETING RECORD--------------");
            HoodleDataModel oldestHoodle = mHoodleQueue.poll();
            hoodleDao.delete(oldestHoodle);
        }
        for (HoodleDataModel existingHoodle : mHoodleQueue) {
            // 86400000 ms is 24 hours. The break means at most one entry, the first within a day
            // of the new one, is replaced.
            if (Math.abs(existingHoodle.getStartTime() - hoodleDataModel.getStartTime()) < DateUtils.DAY_IN_MILLIS) {
                mHoodleQueue.remove(existingHoodle);
                hoodleDao.delete(existingHoodle);
                break;
            }
        }
        mHoodleQueue.add(hoodleDataModel);
        hoodleDao.insert(hoodleDataModel);
    }


    /**
     * Only the in-memory queue is cleared. Rows stored through hoodleDao stay.
     */
    public void clearAllHoodlesInQueue() {
        mHoodleQueue.clear();
    }

    /**
     * Only the in-memory queue is changed. Rows stored through hoodleDao stay.
     */
    public void removeHoodleFromQueue(HoodleDataModel hoodleDataModel) {
        mHoodleQueue.remove(hoodleDataModel);
    }

    /**
     * Initialized the internal queue.
     */
    public void init() {
        // Replaces the queue object, so a queue obtained earlier from getHoodleQueue no longer
        // reflects changes.
        mHoodleQueue = hoodleDao.listAll();
    }

    /**
     * @return the end time of last hoodle in the queue.
     */
    public long getEndTime() {
        // Returns 0 when the queue is empty. Otherwise it walks to the tail, because Queue has no
        // accessor for the last element.
        long endTime = 0l;
        if (mHoodleQueue.isEmpty()) {

        } else {
            Iterator<HoodleDataModel> iterator = mHoodleQueue.iterator();
            HoodleDataModel lastHoodle = iterator.next();
            while (iterator.hasNext()) {
                lastHoodle = iterator.next();
            }
            endTime = lastHoodle.getEndTime();
        }
        return endTime;
    }

    /**
     * Returns the score of the newest non-partial hoodle, or 0 when the queue is empty or every
     * entry is partial. For example, scores 50, 70, then a partial 10 give 70.
     */
    public int getLastHoodleScore() {
        int score = 0;
        if (mHoodleQueue.isEmpty()) {

        } else {
            Iterator<HoodleDataModel> iterator = mHoodleQueue.iterator();
            HoodleDataModel lastHoodle = iterator.next();
            score = lastHoodle.isPartial() ? 0 :  lastHoodle.getHoodleScore();
            while (iterator.hasNext()) {
                lastHoodle = iterator.next();
                score = lastHoodle.isPartial() ? score :  lastHoodle.getHoodleScore();
            }
        }
        return score;
    }

    public int size() {
        return mHoodleQueue.size();
    }
}
