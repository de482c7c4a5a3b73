package zws.database;

/**
 * A data source on an Oracle server, reached through the Oracle thin driver.
 */
public class Oracle extends Database {

	public Oracle() throws ClassNotFoundException {
		Class.forName("oracle.jdbc.OracleDriver");
	}
}
