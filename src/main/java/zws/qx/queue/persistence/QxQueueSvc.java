/*
 * Static persistence for queue elements in the qxelement table, keyed by namespace and queue name,
 * with a state column that moves from pending to processing to complete. enQueue validates its
 * input, picks the next order within the element's priority, and inserts a pending row. deQueue
 * takes the first pending row by priority and then order, loads it, and marks it processing.
 * archive marks a row complete, reQueue returns a row to pending, the cancel methods delete rows,
 * and the get methods list rows by state.
 */
package zws.qx.queue.persistence;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.SortedSet;

import zws.Schema;
import zws.application.Names;
import zws.database.DB;
import zws.database.Database;
import zws.queue.QxElementRecordBase;
import zws.util.StringUtil;

public class QxQueueSvc {
	public QxQueueSvc() {
		super();
	}
	/**
	 * A count of 0 reaches setMaxRows, which JDBC treats as no limit, so every matching row is
	 * returned.
	 */
	public static SortedSet getAllActiveElements(String namespace, String name) throws Exception {
		return getActiveElements(namespace, name, 0);
	}
	public static SortedSet getAllPendingElements(String namespace, String name) throws Exception {
		return getPendingElements(namespace, name, 0);
	}
	public static SortedSet getAllProcessedElement(String namespace, String name) throws Exception {
		return getProcessedElement(namespace, name, 0);
	}
	/**
	 * Sets the row to pending whatever its current state.
	 */
	public synchronized static boolean reQueue(long id) throws Exception {
		return executeUpdate(SQL_UPDATE_Q_ELEMENT, new Object[] { Names.STATUS_PENDING, new Long(id) });
	}
	/**
	 * Reading the order and inserting happen under the class lock, so two enqueues through this
	 * class take turns: with a max order of 4 at priority 2, the first gets 5 and the second gets
	 * 6.
	 */
	public synchronized static boolean enQueue(String namespace, String qName, int priority, String context, String instruction) throws Exception {
		int order = getNextOrder(priority, namespace, qName);
		return enQueue(namespace, qName, priority, order, Names.STATUS_PENDING, context, instruction, "", "");
	}
	public synchronized static boolean enQueue(
		String namespace,
		String qName,
		int priority,
		String context,
		String instruction,
		String summary,
		String annotations)
		throws Exception {
		int order = getNextOrder(priority, namespace, qName);
		return enQueue(namespace, qName, priority, order, Names.STATUS_PENDING, context, instruction, summary, annotations);
	}
	private static boolean enQueue(
		String namespace,
		String qName,
		int priority,
		int qorder,
		String qState,
		String context,
		String instruction,
		String summary,
		String annotations)
		throws Exception {
        
        // The namespace may be empty but not null; the name, state and instruction must be
        // non-empty. Each check throws a shared static exception instance.
        if (null == namespace)
			throw INVALID_NAMESPACE;
        
		if (null == qName || qName.length() == 0)
			throw INVALID_NAME;
		
		if (null == qState || qState.length() == 0)
			throw INVALID_STATE;
		
		if (null == instruction || instruction.length() == 0)
			throw INVALID_INSTRUCTION;

        if(summary == null) summary = "";
        if(annotations == null) annotations = "";
		// Values follow the insert column order. Namespace, name, state and summary are cut to
		// 3999 characters, while context, instruction and annotations are stored as given.
		Object[] args =
			new Object[] {
				StringUtil.truncateWithIndicator(namespace, 3999),
				StringUtil.truncateWithIndicator(qName, 3999),
				new Integer(priority),
				new Integer(qorder),
				StringUtil.truncateWithIndicator(qState, 3999),
				context,
				instruction,
				StringUtil.truncateWithIndicator(summary, 3999),
                annotations };
		return executeUpdate(SQL_Q_ELEMENT_INSERT, args);
	}
	/**
	 * Returns null when no pending row exists; otherwise the row is loaded first and only then
	 * marked processing.
	 */
	public static QxElementRecordBase deQueue(String namespace, String qName) throws Exception {
		QxElementRecordBase qElement = null;
		if (null == qName || qName.length() == 0)
			throw INVALID_NAME;
		PreparedStatement ps = null;
		ResultSet rs = null;
        PreparedStatement ps_id = null;
        ResultSet rs_id = null;
        long id = -1;
		try {
            ps_id = database().prepareStatement(SQL_GET_NEXT_Q_ID);

            ps_id.setString(1, Names.STATUS_PENDING);
            ps_id.setString(2, namespace);
			ps_id.setString(3, qName);
            // Only the first row of the ordered result is read, so priority 1 with order 7 comes
            // before priority 2 with order 1.
            ps_id.setMaxRows(1);

            rs_id = database().executeQuery(ps_id);
            
            if(rs_id.next()){
                // A null id leaves the result null and changes no row.
                if (null != rs_id.getString("id")){
                    id = Long.parseLong(rs_id.getString("id"));
                    ps =  database().prepareStatement(SQL_GET_Q_ELEMENT_BY_ID);
                    ps.setLong(1,id);
                    rs =  database().executeQuery(ps);
                    rs.next();
                    qElement = Schema.unmarshallQElement(rs);
                    executeUpdate(SQL_UPDATE_Q_ELEMENT, new Object[] { Names.STATUS_PROCESSING, new Long(id) });
                }
            }
		} catch (Exception e) {
			throw e;
		} catch (Throwable t) {
			throw new Exception(RECORDER_ERROR.getMessage(), t);
		} finally {
            if (rs != null) {
                rs.close();
                rs = null;
            }
            if (ps != null) {
                ps.close();
                ps = null;
            }
            if (rs_id != null) {
                rs_id.close();
                rs_id = null;
            }
            if (ps_id != null) {
                ps_id.close();
                ps_id = null;
            }
		}
		return qElement;
	}
	/**
	 * Negative ids are rejected; the row is kept and marked complete rather than deleted.
	 */
	public static boolean archive(long id) throws Exception {
		if (id < 0)
			throw INVALID_ID;
		return executeUpdate(SQL_UPDATE_Q_ELEMENT, new Object[] { Names.STATUS_COMPLETE, new Long(id) });
	}
	
    public static void cancelPendingElements(String namespace, String name) throws Exception {
        
		cancelElementsByState(Names.STATUS_PENDING, namespace, name);
	}
	
    public static void cancelActiveElements(String namespace, String name) throws Exception {
        
		cancelElementsByState(Names.STATUS_PROCESSING, namespace, name);
    }
	
    /**
     * Pending rows are deleted before processing rows, as two separate statements.
     */
    public static void cancelAllElements(String namespace, String name) throws Exception {
        
        	cancelPendingElements(namespace, name);
		cancelActiveElements(namespace, name);
    }
	
    /**
     * Deletes the matching rows rather than changing their state.
     */
    public static void cancelElementsByState(String state, String namespace, String name) throws Exception {
	
        executeUpdate(SQL_DELETE_Q_ELEMENT, new Object[] { state, namespace, name });
	}
	
    public static void cancelElementByID(long id) throws Exception {
        
        executeUpdate(SQL_DELETE_Q_ELEMENT_BY_ID, new Object[] {new Long(id) });
	}
    
    public static SortedSet getActiveElements(String namespace, String name, int count) throws Exception {
        
		return getQElementByState(Names.STATUS_PROCESSING, namespace, name, count);
    }
	
    public static SortedSet getPendingElements(String namespace, String name, int count) throws Exception {
        
		return getQElementByState(Names.STATUS_PENDING, namespace, name, count);
	}
	
    public static SortedSet getProcessedElement(String namespace, String name, int count) throws Exception {
        
		return getQElementByState(Names.STATUS_COMPLETE, namespace, name, count);
	}
	private static SortedSet getQElementByState(String state, String namespace, String name, int count) throws Exception {
        
		if(state == null || state.length() == 0)  throw INVALID_STATE;
		PreparedStatement ps = null;
		ResultSet rs = null;
		SortedSet records = null;
		try {
			ps = database().prepareStatement(SQL_GET_Q_ELEMENT_BY_STATE);
			ps.setString(1, state);
            ps.setString(2, namespace);
			ps.setString(3, name);
			// A count of 0 means no row limit.
			ps.setMaxRows(count);
			rs = database().executeQuery(ps);
			records = Schema.unmarshallQElements(rs);
		} catch (Exception e) {
			throw e;
		} catch (Throwable t) {
			throw new Exception(RECORDER_ERROR.getMessage(), t);
		} finally {
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (ps != null) {
				ps.close();
				ps = null;
			}
		}
		return records;
	}
	/**
	 * Parameters are bound by position from 1. Only String, Long and Integer values are bound, and
	 * Integer goes through setLong. Every failure is printed and thrown, so any value this returns
	 * is true.
	 */
	private static boolean executeUpdate(String sql, Object[] args) throws Exception {
		PreparedStatement ps = null;
		boolean result = true;
		try {
			ps = database().prepareStatement(sql);
			if (args != null) {
				for (int i = 0; i < args.length; ++i) {
					if (args[i] instanceof String) {
						ps.setString(i + 1, (String) args[i]);
					}
					else if (args[i] instanceof Long) {
						ps.setLong(i + 1, ((Long) args[i]).longValue());
					}
					else if (args[i] instanceof Integer) {
						ps.setLong(i + 1, ((Integer) args[i]).intValue());
					}
				}
			}			
						
            database().executeUpdate(ps);
		} catch (Exception e) {
			result = false;			
			e.printStackTrace();
            throw e;
		} catch (Throwable t) {
            t.printStackTrace();
			result = false;
			throw new Exception(RECORDER_ERROR.getMessage(), t);
		} finally {
			if (ps != null) {
				ps.close();
				ps = null;
			}
		}
		return result;
	}
	/**
	 * Reads the max qorder for this priority, namespace and name and adds one. With no rows the
	 * max is SQL NULL, which getInt reads as 0, giving 1; with orders 3 and 5 present it gives 6.
	 */
	private synchronized static int getNextOrder(int priority, String namespace, String name) throws Exception {
		PreparedStatement ps = null;
		ResultSet rs = null;
		int order = 0;
		try {
			ps = database().prepareStatement(SQL_GET_NEXT_ORDER);
			ps.setLong(1, priority);
			ps.setString(2, namespace);
			ps.setString(3, name);
			rs = database().executeQuery(ps);
			if (rs.next()) {
				order = rs.getInt(1);
			}
			++order;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (ps != null) {
				ps.close();
				ps = null;
			}
		}
		return order;
	}
	/**
	 * Each exception is created once, when the class loads, so every throw carries the same stack
	 * trace.
	 */
	public static final Exception NO_DB_CONNECTION = new Exception("No Db Connection");
    public static final Exception INVALID_NAMESPACE = new Exception("Invalid Namespace specified");
	public static final Exception INVALID_NAME = new Exception("Invalid Name specified");
	public static final Exception INVALID_STATE = new Exception("Invalid State specified");
	public static final Exception INVALID_INSTRUCTION = new Exception("Invalid Instruction specified");
	public static final Exception INVALID_STATUS = new Exception("Invalid Status specified");
	public static final Exception INVALID_PARENT_ID = new Exception("Invalid Parent ID specified");
	public static final Exception INVALID_ID = new Exception("Invalid ID specified");
	public static final Exception INVALID_DOMAIN = new Exception("Invalid Domain specified");
	public static final Exception INVALID_NODE = new Exception("Invalid Node specified");
	public static final Exception INVALID_MSG_TYPE = new Exception("Invalid Msg Type specified");
	public static final Exception INVALID_CATEGORY = new Exception("Invalid Category specified");
	public static final Exception INVALID_MSG = new Exception("Invalid Msg specified");
	public static final Exception INVALID_CUT_OFF_TIME = new Exception("Invalid Cut Off Time specified");
	public static final Exception RECORDER_ERROR = new Exception("Recorder Error");

	/**
	 * Every statement goes to the source registered under the element database name.
	 */
	private static Database database() throws Exception {
		return DB.source(Names.QX_ELEMENT_DATABASE);
	}
    
	private static final String SQL_Q_ELEMENT_INSERT =
		"insert into qxelement (" + "namespace, " + "name, " + "priority, " + "qorder, " + "state, " + "context, "
			+ "instruction, " + "summary, " + "annotations" + ") values (?,?,?,?,?,?,?,?,?)";
	/**
	 * The max is taken per priority, so each priority level numbers its orders separately.
	 */
	private static final String SQL_GET_NEXT_ORDER = "select max(qorder) from qxelement where (priority=? and namespace=? and name=?)";
	private static final String SQL_GET_Q_ELEMENT_BY_STATE =
		"SELECT id, namespace, name, priority, qorder, state, context, instruction, summary, annotations FROM qxelement WHERE (state=? and namespace=? and name=?)";
	private static final String SQL_UPDATE_Q_ELEMENT = "update qxelement set state=? where (id=?)";
	private static final String SQL_DELETE_Q_ELEMENT = "delete qxelement where (state=? and namespace=? and name=?)";
    private static final String SQL_DELETE_Q_ELEMENT_BY_ID = "delete qxelement where (id=?)";
	
    private static final String SQL_GET_Q_ELEMENT_BY_ID =
        "select " +
        " id, " +
        "namespace, " +
        "name, " +
        "priority, " +
        "qorder, " +
        "state, " +
        "context, " +
        "instruction, " +
    	"summary, " +
    	"annotations " +
        "from qxelement where (id=?)";

      
    /**
     * Sorts ascending, so lower priority values are dequeued first and ties go by qorder.
     */
    private static final String SQL_GET_NEXT_Q_ID =
        "select " +
        " id " +
        "from qxelement where (state=? AND namespace=? AND name=?) order by priority,qorder";
}
