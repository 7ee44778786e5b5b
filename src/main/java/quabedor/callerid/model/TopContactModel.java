/*
 * Sortable entry keyed on an int duration, which stays 0 until setDuration is called.
 */
package quabedor.callerid.model;

/**
 * Holds a phone number with its duration; ordered by descending duration.
 * 
 */
public class TopContactModel implements Comparable<TopContactModel> {
	private String mPhoneNumber;
	private int duration;

	public TopContactModel(String phoneNumber) {
		super();
		this.mPhoneNumber = phoneNumber;
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * With durations 30 and 10, the 30 entry returns -1 and sorts first. Equal durations return 0,
	 * so the phone number never breaks ties.
	 */
	public int compareTo(TopContactModel another) {
		return (another.getDuration()<getDuration() ? -1 : (another.getDuration()==getDuration() ? 0 : 1));
	}
	
}
