/*
 * Tests the queue element persistence service against the test database: dequeue order, moves
 * between pending, active and processed states, cancels, and argument checks. The database
 * directory is set once per run, so rows stay between tests, and each test uses its own queue name
 * to avoid seeing another test's rows.
 */
package zws.qx.queue.persistence;

import static org.junit.Assert.*;

import java.util.SortedSet;

import org.junit.Before;
import org.junit.Test;

import zws.TestDatabase;
import zws.application.Names;
import zws.queue.QxElementRecordBase;

public class QxQueueSvcTest {

	private static QxElementRecordBase first(SortedSet elements) {
		// The first element of the sorted set is the smallest by compareTo: lowest priority, then
		// qorder, then id.
		return (QxElementRecordBase) elements.first();
	}

	@Before
	public void startDatabase() throws Exception {
		TestDatabase.start();
	}

	@Test
	public void deQueueTakesSmallerPriorityThenOrderAndArchiveAndReQueueMoveIt() throws Exception {
		QxQueueSvc.enQueue("svc", "flow", 2, "ctx", "2a");
		// The seven-argument form also stores a summary and annotations.
		QxQueueSvc.enQueue("svc", "flow", 1, "ctx", "1a", "summary", "annotations");
		QxQueueSvc.enQueue("svc", "flow", 2, "ctx", "2b");
		assertEquals(3, QxQueueSvc.getAllPendingElements("svc", "flow").size());
		// Asking for priority 2 should give only 2a and 2b.
		assertEquals(2, QxQueueSvc.getPendingElements("svc", "flow", 2).size());

		// 1a was enqueued second but has the smaller priority, so it is expected first.
		QxElementRecordBase first = QxQueueSvc.deQueue("svc", "flow");
		assertEquals("1a", first.getInstruction());
		assertEquals("summary", first.getSummary());
		assertEquals(Names.STATUS_PROCESSING, first(QxQueueSvc.getAllActiveElements("svc", "flow")).getState());
		QxQueueSvc.archive(first.getId());
		assertEquals(first.getId(), first(QxQueueSvc.getAllProcessedElement("svc", "flow")).getId());

		QxElementRecordBase second = QxQueueSvc.deQueue("svc", "flow");
		assertEquals("2a", second.getInstruction());
		// After reQueue, 2a is expected again before 2b, so it must keep its priority and order.
		QxQueueSvc.reQueue(second.getId());
		assertEquals("2a", QxQueueSvc.deQueue("svc", "flow").getInstruction());
		assertEquals("2b", QxQueueSvc.deQueue("svc", "flow").getInstruction());
		// With nothing pending, deQueue is expected to return null rather than throw.
		assertNull(QxQueueSvc.deQueue("svc", "flow"));
		assertEquals(0, QxQueueSvc.getAllPendingElements("other", "flow").size());
	}

	@Test
	public void cancelsDeleteOnlyTheirState() throws Exception {
		QxQueueSvc.enQueue("svc", "cancel", 1, "ctx", "active");
		QxQueueSvc.enQueue("svc", "cancel", 1, "ctx", "by id");
		QxQueueSvc.enQueue("svc", "cancel", 1, "ctx", "pending");
		// This moves "active" to the processing state, leaving "by id" first among the pending
		// elements.
		QxQueueSvc.deQueue("svc", "cancel");
		QxQueueSvc.cancelElementByID(first(QxQueueSvc.getAllPendingElements("svc", "cancel")).getId());
		assertEquals("pending", first(QxQueueSvc.getAllPendingElements("svc", "cancel")).getInstruction());
		QxQueueSvc.cancelPendingElements("svc", "cancel");
		assertEquals(0, QxQueueSvc.getAllPendingElements("svc", "cancel").size());
		assertEquals(1, QxQueueSvc.getAllActiveElements("svc", "cancel").size());
		QxQueueSvc.cancelAllElements("svc", "cancel");
		assertEquals(0, QxQueueSvc.getAllActiveElements("svc", "cancel").size());
	}

	@Test
	public void enQueueChecksItsArgumentsAndCutsLongText() throws Exception {
		try {
			QxQueueSvc.enQueue("svc", "", 1, "ctx", "instruction");
			fail();
		}
		catch (Exception e) {
			// assertSame expects the very INVALID_NAME exception object, not just an exception of
			// its type.
			assertSame(QxQueueSvc.INVALID_NAME, e);
		}
		QxQueueSvc.enQueue("svc", "long", 1, "ctx", "instruction", "s".repeat(5000), "");
		String summary = QxQueueSvc.deQueue("svc", "long").getSummary();
		// This matches cutting to 3999 characters, as StringUtil.truncateWithIndicator does with
		// that max: 3996 characters plus the three-character indicator.
		assertEquals(3999, summary.length());
		assertTrue(summary.endsWith("s..."));
	}
}
