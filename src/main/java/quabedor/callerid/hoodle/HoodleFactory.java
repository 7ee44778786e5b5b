package quabedor.callerid.hoodle;

import quabedor.callerid.hoodle.notices.FavoriteNotification;
import quabedor.callerid.hoodle.notices.HoodleNotification;
import quabedor.callerid.hoodle.notices.NirvanaNotification;
import quabedor.callerid.hoodle.notices.ReminderNotification;
import quabedor.callerid.hoodle.notices.ScoreNotification;

/**
 * This class is used to return the factory for a hoodle type.
 */
public abstract class HoodleFactory {

	/**
	 * Types: 1 favorite, 2 nirvana, 3 score, 4 reminder.
	 */
	public static byte										defaultPriority	= 3;
	/**
	 * HoodleNotifier cycles through this order. alternateOrder is read there only for its length.
	 */
	public static byte[]									priorityOrder	= new byte[] { 3, 2, 1, 4 };
	public static byte[]									alternateOrder	= new byte[] { 3, 1, 2, 4 };

	/**
	 * How it works: Using a switch case, returns a specific type of hoodle as per the given type.
	 * 
	 * @param type - This specifies the type of the hoodle that needs to be created.
	 */
	public static HoodleNotification createHoodle(byte type) {

		HoodleNotification hoodle = null;

		switch (type) {

		// Any other type returns null.
		case 1:

			hoodle = new FavoriteNotification((byte) 1);
			break;

		case 2:

			hoodle = new NirvanaNotification((byte) 2);
			break;

		case 3:

			hoodle = new ScoreNotification((byte) 3);

			break;
		case 4:

			hoodle = new ReminderNotification((byte) 4);

			break;
		}

		return hoodle;

	}

}
