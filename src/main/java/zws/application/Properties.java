/*
 * One process-wide key-value table: add overwrites an existing key, and get returns null for a
 * missing key.
 */
package zws.application;

/**
 * The application's settings, shared process-wide.
 */
public class Properties {

	private static java.util.Properties properties = new java.util.Properties();

	public static void add(String key, String value) {
		properties.setProperty(key, value);
	}
	public static String get(String key) {
		return properties.getProperty(key);
	}
}
