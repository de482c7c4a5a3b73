package zws.qx.queue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import zws.application.Names;
import zws.qx.QxContext;
import zws.qx.queue.persistence.QxQueueSvc;
import zws.qx.xml.QxXML;
import zws.queue.QxElementRecordBase;

/**
 * The in-memory queues rebuilt from the database, by queue name.
 */
public class QxQueueService {

	private static Map queues = new HashMap();

	/**
	 * Builds a queue that runs XMLPrinter on each element and fills it with the queue's pending
	 * elements.
	 */
	public static synchronized void reInstantiate(String name) throws Exception {
		QxQueue queue = new QxQueue(new XMLPrinter());
		Iterator itr = QxQueueSvc.getAllPendingElements(Names.PEN_QUEUE_NAMESPACE, name).iterator();
		while (itr.hasNext()) {
			QxElementRecordBase e = (QxElementRecordBase) itr.next();
			queue.add(e.getPriority(), new QxContext(e.getContext()), new QxXML(e.getInstruction()));
		}
		queues.put(name, queue);
	}
	public static synchronized QxQueue getQueue(String name) {
		return (QxQueue) queues.get(name);
	}
	public static synchronized void shutdown() {
		Iterator itr = queues.values().iterator();
		while (itr.hasNext())
			((QxQueue) itr.next()).stop();
		queues.clear();
	}
}
