/*
 * Holds one queue element row as Schema reads it and gives the order used by the sorted sets
 * Schema builds. Getters expose only id, priority, state, context, instruction and summary.
 */
package zws.queue;

/**
 * One row of the qxelement table. Rows sort by priority, then order, then id.
 */
public class QxElementRecordBase implements Comparable {

	private long id;
	private String namespace;
	private String name;
	private int priority;
	private int qorder;
	private String state;
	private String context;
	private String instruction;
	private String summary;
	private String annotations;

	public QxElementRecordBase(long id, String namespace, String name, int priority, int qorder, String state,
			String context, String instruction, String summary, String annotations) {
		this.id = id;
		this.namespace = namespace;
		this.name = name;
		this.priority = priority;
		this.qorder = qorder;
		this.state = state;
		this.context = context;
		this.instruction = instruction;
		this.summary = summary;
		this.annotations = annotations;
	}

	public long getId() { return id; }
	public int getPriority() { return priority; }
	public String getState() { return state; }
	public String getContext() { return context; }
	public String getInstruction() { return instruction; }
	public String getSummary() { return summary; }

	/**
	 * Ascending priority first, then qorder, then id. Example: priorities 1 and 2 put the priority
	 * 1 row first. Two priority 2 rows with qorders 5 and 3 put qorder 3 first. Any other object
	 * type throws ClassCastException.
	 */
	public int compareTo(Object o) {
		QxElementRecordBase other = (QxElementRecordBase) o;
		if (priority != other.priority)
			return Integer.compare(priority, other.priority);
		if (qorder != other.qorder)
			return Integer.compare(qorder, other.qorder);
		// Only rows with equal priority and qorder reach this tie-break. It makes them compare
		// equal only when their ids match too.
		return Long.compare(id, other.id);
	}
}
