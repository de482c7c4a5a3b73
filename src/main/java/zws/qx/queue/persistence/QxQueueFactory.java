/*
 * Creates and reads rows of the qxqueue table through the data source registered as qxqueue. Each
 * method prepares a statement on that source's shared connection, binds parameters, executes it
 * and closes the statement in finally, so a failing execute still releases it. The full listing
 * and the lookup by name share one private reader, which binds the name only when one is given.
 */
package zws.qx.queue.persistence;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collection;
import java.util.Iterator;

import zws.Schema;
import zws.application.Names;
import zws.database.DB;
import zws.database.Database;
import zws.queue.QxQueueRecordBase;

/**
 * Static access to queue records in the qxqueue table, one row per queue name.
 */
public class QxQueueFactory {

	public static void createQueue(String name, String description) throws Exception {
		PreparedStatement ps = database().prepareStatement(SQL_Q_INSERT);
		try {
			ps.setString(1, name);
			ps.setString(2, description);
			database().executeUpdate(ps);
		} finally {
			ps.close();
		}
	}
	/**
	 * True when a queue has exactly this name; names are case-sensitive.
	 */
	public static boolean isActive(String name) throws Exception {
		return null != getQueue(name);
	}
	public static Collection getQueues() throws Exception {
		return getQueues(SQL_GET_QUEUES, null);
	}
	/**
	 * Returns null when no queue has this name.
	 */
	public static QxQueueRecordBase getQueue(String name) throws Exception {
		Iterator itr = getQueues(SQL_GET_QUEUE, name).iterator();
		// If several rows share the name, only the first returned row is used.
		return itr.hasNext() ? (QxQueueRecordBase) itr.next() : null;
	}
	private static Collection getQueues(String sql, String name) throws Exception {
		PreparedStatement ps = database().prepareStatement(sql);
		try {
			// SQL_GET_QUEUES has no placeholder, so a null name means nothing is bound.
			if (null != name)
				ps.setString(1, name);
			// JDBC closes a statement's result set with it, so every row is copied into the list
			// here, before finally closes ps.
			return Schema.unmarshallQueues(database().executeQuery(ps));
		} finally {
			ps.close();
		}
	}

	private static Database database() throws Exception {
		return DB.source(Names.QX_QUEUE_DATABASE);
	}

	private static final String SQL_Q_INSERT = "insert into qxqueue (q_name, q_description) values (?,?)";
	/**
	 * Sorting by q_name makes getQueues list queues in name order.
	 */
	private static final String SQL_GET_QUEUES = "select q_name, q_description from qxqueue order by q_name";
	private static final String SQL_GET_QUEUE = "select q_name, q_description from qxqueue where (q_name=?)";
}
