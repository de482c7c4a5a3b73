package zws;

import java.nio.file.Files;

import zws.application.Configurator;

/**
 * Points the Oracle stand-in at a fresh database for this test run, and loads the settings.
 */
public class TestDatabase {

	public static synchronized void start() throws Exception {
		if (null == System.getProperty("oracle.standin.dir"))
			System.setProperty("oracle.standin.dir", Files.createTempDirectory("zws").toString());
		Configurator.load();
	}
}
