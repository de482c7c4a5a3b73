package zws;

import zws.application.Properties;

/**
 * This server's name and description, from the settings.
 */
public class Server {

	public static String getName() {
		return Properties.get("server.name");
	}
	public static String getDescription() {
		return Properties.get("server.description");
	}
}
