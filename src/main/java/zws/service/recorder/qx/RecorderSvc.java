/*
 * Reads and updates rows of the execution_record table through the data source registered as
 * recorder, closing each prepared statement in finally. A status query matches namespace and
 * status exactly and yields ExecutionRecords holding only the id.
 */
package zws.service.recorder.qx;

import java.sql.PreparedStatement;
import java.util.Collection;

import zws.Schema;
import zws.application.Names;
import zws.database.DB;
import zws.database.Database;

/**
 * Static access to the recorder's execution_record table.
 */
public class RecorderSvc {

	public static Collection getRecordingsByStatus(String namespace, String status) throws Exception {
		PreparedStatement ps = database().prepareStatement(SQL_GET_BY_STATUS);
		try {
			ps.setString(1, namespace);
			ps.setString(2, status);
			// All rows are read into the collection before finally closes ps and, with it, the
			// result set.
			return Schema.unmarshallRecords(database().executeQuery(ps));
		} finally {
			ps.close();
		}
	}
	/**
	 * Sets the status and stamps the end time with the database's current time.
	 */
	public static void recordEndTime(long id, String status) throws Exception {
		PreparedStatement ps = database().prepareStatement(SQL_RECORD_END_TIME);
		try {
			ps.setString(1, status);
			ps.setLong(2, id);
			// The update count is ignored, so an id that matches no row changes nothing and raises
			// no error.
			database().executeUpdate(ps);
		} finally {
			ps.close();
		}
	}

	private static Database database() throws Exception {
		return DB.source(Names.RECORDER_DATABASE);
	}

	private static final String SQL_GET_BY_STATUS = "select id from execution_record where (namespace=? and status=?)";
	private static final String SQL_RECORD_END_TIME =
		"update execution_record set status=?, end_time=CURRENT_TIMESTAMP where (id=?)";
}
