/*
 * Holds a data source's name and login, and opens a single JDBC connection on the first
 * prepareStatement. Every later statement is prepared on that connection. DB keys sources by
 * getName, so the name must be set before DB.add. The execute methods simply run the given
 * statement.
 */
package zws.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * A named data source. One connection is opened from the url on first use and shared.
 */
public class Database {

	private String name = null;
	private String url = null;
	private String username = null;
	private String password = null;
	private Connection connection = null;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setPassword(String password) {
		this.password = password;
	}

	public synchronized PreparedStatement prepareStatement(String sql) throws Exception {
		// Synchronized, so two threads cannot open two connections. The url and login must be set
		// before this first call. Setter changes made afterwards do not reach the open connection.
		if (null == connection)
			connection = DriverManager.getConnection(url, username, password);
		return connection.prepareStatement(sql);
	}
	public ResultSet executeQuery(PreparedStatement ps) throws Exception {
		return ps.executeQuery();
	}
	public int executeUpdate(PreparedStatement ps) throws Exception {
		return ps.executeUpdate();
	}
}
