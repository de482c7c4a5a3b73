/*
 * Stand-in for the Oracle thin JDBC driver and the Oracle server, for running and testing without
 * Oracle. It accepts jdbc:oracle:thin:@host:port:sid and hands the connection on to the H2
 * database named sid on the H2 TCP server at that host and port, in H2's Oracle mode. No
 * credentials are checked. On its first connection to a url it starts that server on this machine,
 * with its files under the folder named by the system property oracle.standin.dir (target/h2 by
 * default), unless a server already has the port, and loads schema.sql into the database.
 */
package oracle.jdbc;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.api.ErrorCode;
import org.h2.tools.Server;

public class OracleDriver implements Driver {

	private static final Pattern THIN_URL = Pattern.compile("jdbc:oracle:thin:@([^:]+):(\\d+):(\\w+)");
	private static final Set<String> served = new HashSet<>();

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		}
		catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public synchronized Connection connect(String url, Properties info) throws SQLException {
		Matcher m = THIN_URL.matcher(url);
		if (!m.matches())
			return null;
		boolean first = served.add(url);
		if (first) {
			String dir = new File(System.getProperty("oracle.standin.dir", "target/h2")).getAbsolutePath();
			try {
				Server.createTcpServer("-tcpPort", m.group(2), "-tcpDaemon", "-ifNotExists", "-baseDir", dir).start();
			}
			catch (SQLException portTaken) {
				if (portTaken.getErrorCode() != ErrorCode.EXCEPTION_OPENING_PORT_2)
					throw portTaken;
			}
		}
		String h2 = "jdbc:h2:tcp://" + m.group(1) + ":" + m.group(2) + "/" + m.group(3) + ";MODE=Oracle";
		Connection connection = new org.h2.Driver().connect(h2, new Properties());
		if (first) {
			try {
				connection.createStatement().execute("runscript from 'classpath:/schema.sql'");
			}
			catch (SQLException loaded) {
				if (loaded.getErrorCode() != ErrorCode.TABLE_OR_VIEW_ALREADY_EXISTS_1)
					throw loaded;
			}
		}
		return connection;
	}
	public boolean acceptsURL(String url) {
		return THIN_URL.matcher(url).matches();
	}
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}
	public int getMajorVersion() {
		return 1;
	}
	public int getMinorVersion() {
		return 0;
	}
	public boolean jdbcCompliant() {
		return false;
	}
	public Logger getParentLogger() {
		return Logger.getLogger("oracle.jdbc");
	}
}
