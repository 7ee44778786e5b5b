package quabedor.callerid.log;

/**
 * No-op logger: the calls are kept, nothing is written.
 */
public class Logger {

	/**
	 * Every overload has an empty body, so calls here never write anything and never throw.
	 */
	public static void info(String payload) {
	}

	public static void info(String payload, String tag) {
	}

	public static void info(String payload, int tagCode) {
	}

	public static void logWithTag(String tag, String payload) {
		info(payload, tag);
	}

	public static void logWithCode(String payload, int tagCode) {
		info(payload, tagCode);
	}

	public static void error(String payload, Throwable err) {
	}

	public static void debug(String payload) {
	}

	public static void warn(String payload) {
	}
}
