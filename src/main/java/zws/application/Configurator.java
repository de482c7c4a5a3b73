/*
 * Copies every entry of the class path file zws.properties into the shared Properties, then
 * registers the three data sources, all with one url, username and password. Each name gets its
 * own Oracle object, so each keeps its own connection.
 */
package zws.application;

import java.io.InputStream;

import zws.database.DB;
import zws.database.Oracle;

/**
 * Loads the settings file zws.properties from the class path and registers the Oracle sources.
 */
public class Configurator {

	public static void load() throws Exception {
		java.util.Properties settings = new java.util.Properties();
		// getResourceAsStream returns null when the file is absent, and load then fails.
		try (InputStream in = Configurator.class.getResourceAsStream("/zws.properties")) {
			settings.load(in);
		}
		for (String key : settings.stringPropertyNames())
			Properties.add(key, settings.getProperty(key));

		String[] names = { Names.QX_QUEUE_DATABASE, Names.QX_ELEMENT_DATABASE, Names.RECORDER_DATABASE };
		// Calling load again replaces the earlier sources, because DB.add keys sources by name.
		for (int i = 0; i < names.length; ++i) {
			Oracle oracle = new Oracle();
			oracle.setName(names[i]);
			oracle.setUrl(Properties.get("database.url"));
			oracle.setUsername(Properties.get("database.username"));
			oracle.setPassword(Properties.get("database.password"));
			DB.add(oracle);
		}
	}
}
