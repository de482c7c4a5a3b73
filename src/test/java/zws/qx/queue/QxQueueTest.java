/*
 * Tests QxQueue with a recording QxOp. A stopped queue holds elements; once started it runs them
 * by smaller priority, then in the order added. An exception from one element must not stop later
 * ones. getQueue must work while another thread adds. The Recorder's latch holds the worker on
 * element "a" so the queue can be seen mid-run.
 */
package zws.qx.queue;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

import zws.qx.QxContext;
import zws.qx.QxOp;
import zws.qx.xml.QxXML;

public class QxQueueTest {

	/**
	 * Records each instruction it runs; "a" waits for release, "boom" throws.
	 */
	static class Recorder extends QxOp {
		/**
		 * Synchronized, because the worker thread adds while the test thread reads.
		 */
		final List seen = Collections.synchronizedList(new ArrayList());
		final CountDownLatch release = new CountDownLatch(1);

		public QxXML executeQx(QxContext qxContext, QxXML dataInstruction) {
			seen.add(dataInstruction.toString());
			try {
				// The worker blocks on "a" until the test counts release down. An interrupt turns
				// into a RuntimeException.
				if ("a".equals(dataInstruction.toString()))
					release.await();
			}
			catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			if ("boom".equals(dataInstruction.toString()))
				throw new RuntimeException("boom");
			return dataInstruction;
		}
		void waitFor(int count) throws InterruptedException {
			// Polls up to 100 times 50 ms and returns without failing on a timeout. The assertions
			// after it report the shortfall.
			for (int i = 0; i < 100 && seen.size() < count; ++i)
				Thread.sleep(50);
		}
	}

	/**
	 * Lists instruction texts in getQueue's iteration order.
	 */
	private static List instructions(QxQueue queue) {
		List texts = new ArrayList();
		for (Iterator i = queue.getQueue().iterator(); i.hasNext();)
			texts.add(((QxQueueElement) i.next()).getXmlDataInstruction().toString());
		return texts;
	}

	@Test
	public void stoppedQueueHoldsElementsThenRunsSmallerPriorityFirstInOrderAdded() throws Exception {
		Recorder op = new Recorder();
		QxQueue queue = new QxQueue(op);
		queue.stop();
		queue.add(2, null, new QxXML("c"));
		queue.add(1, null, new QxXML("a"));
		queue.add(2, null, new QxXML("d"));
		queue.add(1, null, new QxXML("b"));
		// Gives a wrongly running worker time to act, so the empty seen list means stop really
		// held the elements.
		Thread.sleep(100);
		assertTrue(op.seen.isEmpty());
		assertEquals(List.of("a", "b", "c", "d"), instructions(queue));

		queue.start();
		op.waitFor(1);
		// The worker is blocked inside "a", yet all four elements are still listed.
		assertEquals(List.of("a", "b", "c", "d"), instructions(queue));
		op.release.countDown();
		op.waitFor(4);
		assertEquals(List.of("a", "b", "c", "d"), op.seen);
	}

	@Test
	public void anElementThatThrowsDoesNotStopTheWorker() throws Exception {
		Recorder op = new Recorder();
		QxQueue queue = new QxQueue(op);
		queue.add(1, null, new QxXML("boom"));
		queue.add(1, null, new QxXML("next"));
		op.waitFor(2);
		assertEquals(List.of("boom", "next"), op.seen);
	}

	@Test
	public void getQueueWhileAProducerAdds() throws Exception {
		QxQueue queue = new QxQueue(new Recorder());
		queue.stop();
		// The queue is stopped, so nothing is consumed, and all 20000 adds must be present at the
		// end, even with getQueue called throughout.
		Thread producer = new Thread(() -> {
			for (int i = 0; i < 20000; ++i)
				queue.add(1, null, new QxXML("x"));
		});
		producer.start();
		while (producer.isAlive())
			queue.getQueue();
		assertEquals(20000, queue.getQueue().size());
	}
}
