package zws.util;

public class StringUtil {

	private static final String INDICATOR = "...";

	/**
	 * Returns s as it is when it has at most max characters; else cuts it so that the result,
	 * indicator included, is max characters long.
	 */
	public static String truncateWithIndicator(String s, int max) {
		if (null == s || s.length() <= max)
			return s;
		return s.substring(0, max - INDICATOR.length()) + INDICATOR;
	}
}
