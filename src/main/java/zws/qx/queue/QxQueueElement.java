package zws.qx.queue;

import java.util.concurrent.atomic.AtomicLong;

import zws.qx.QxContext;
import zws.qx.xml.QxXML;

/**
 * A queued context and instruction. The smaller priority comes first, then the element added
 * first, so no two elements compare equal.
 */
public class QxQueueElement implements Comparable {

	private static final AtomicLong added = new AtomicLong();

	private final long order = added.incrementAndGet();
	private int priority;
	private QxContext qxContext;
	private QxXML dataInstruction;

	QxQueueElement(int priority, QxContext qxContext, QxXML dataInstruction) {
		this.priority = priority;
		this.qxContext = qxContext;
		this.dataInstruction = dataInstruction;
	}

	public QxContext getQxContext() {
		return qxContext;
	}
	public QxXML getXmlDataInstruction() {
		return dataInstruction;
	}

	public int compareTo(Object o) {
		QxQueueElement other = (QxQueueElement) o;
		if (priority != other.priority)
			return Integer.compare(priority, other.priority);
		return Long.compare(order, other.order);
	}
}
