/*
 * Copies JDBC result set rows into record objects, reading each column by name, so every select
 * feeding these methods must return those labels. The plural readers call next until the cursor is
 * exhausted, so they need an unread result set. The single-row reader needs a cursor already on a
 * row. Elements are gathered in a TreeSet, so they come back in QxElementRecordBase's compareTo
 * order, not database order. Queues and records are kept in ArrayLists in the order the database
 * returns them.
 */
package zws;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.SortedSet;
import java.util.TreeSet;

import zws.queue.QxElementRecordBase;
import zws.queue.QxQueueRecordBase;
import zws.recorder.ExecutionRecord;

/**
 * Turns result set rows into record objects.
 */
public class Schema {

	/**
	 * Reads the current row.
	 */
	public static QxElementRecordBase unmarshallQElement(ResultSet rs) throws Exception {
		// JDBC getInt returns 0 for an SQL NULL, so a row with no priority or qorder sorts as 0.
		return new QxElementRecordBase(rs.getLong("id"), rs.getString("namespace"), rs.getString("name"),
				rs.getInt("priority"), rs.getInt("qorder"), rs.getString("state"), rs.getString("context"),
				rs.getString("instruction"), rs.getString("summary"), rs.getString("annotations"));
	}
	/**
	 * Reads every remaining row.
	 */
	public static SortedSet unmarshallQElements(ResultSet rs) throws Exception {
		// The TreeSet keeps only one of two rows that compare equal; the id tie-break in compareTo
		// gives distinct ids distinct places.
		SortedSet elements = new TreeSet();
		while (rs.next())
			elements.add(unmarshallQElement(rs));
		return elements;
	}
	public static Collection unmarshallQueues(ResultSet rs) throws Exception {
		Collection queues = new ArrayList();
		while (rs.next())
			queues.add(new QxQueueRecordBase(rs.getString("q_name"), rs.getString("q_description")));
		return queues;
	}
	public static Collection unmarshallRecords(ResultSet rs) throws Exception {
		Collection records = new ArrayList();
		while (rs.next())
			records.add(new ExecutionRecord(rs.getLong("id")));
		return records;
	}
}
