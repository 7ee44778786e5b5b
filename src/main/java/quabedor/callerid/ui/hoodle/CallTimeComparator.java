/*
 * Orders RecommendationModel objects by time of day alone and ignores the date, so reminders sort
 * as on a daily clock.
 */
package quabedor.callerid.ui.hoodle;

import java.util.Calendar;
import java.util.Comparator;

import quabedor.callerid.model.RecommendationModel;

public class CallTimeComparator implements Comparator {

	/**
	 * Every compare call reuses this instance, so each conversion overwrites the previous time.
	 */
	private Calendar calendar = Calendar.getInstance();
	
	@Override
	public int compare(Object object1, Object object2) {
		return compareCallTimes((RecommendationModel)object1, (RecommendationModel)object2);
	}
	
	public int compareCallTimes(RecommendationModel model1, RecommendationModel model2) {
		calendar.setTimeInMillis(model1.getCallTime());
		// Counts seconds past midnight to the minute. 09:30 gives 34200 and 14:05 gives 50700, so
		// 09:30 sorts first whatever the dates.
		int cal1Val = calendar.get(Calendar.HOUR_OF_DAY)*3600 + calendar.get(Calendar.MINUTE)*60;
		
		calendar.setTimeInMillis(model2.getCallTime());
		int cal2Val = calendar.get(Calendar.HOUR_OF_DAY)*3600 + calendar.get(Calendar.MINUTE)*60;		
		
		if (cal1Val < cal2Val) {
			return -1;
		} else if (cal1Val == cal2Val) {
			return 0;
		} else {
			return 1;
		}
    }
	
}
