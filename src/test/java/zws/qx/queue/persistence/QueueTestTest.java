/*
 * Runs QueueTest.main against the test database with System.out captured, checks the printed text,
 * then looks up TEST3 directly through QxQueueFactory.
 */
package zws.qx.queue.persistence;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import zws.TestDatabase;

public class QueueTestTest {

	@Test
	public void createsSixQueuesAndLooksThemUpByExactName() throws Exception {
		TestDatabase.start();
		System.setProperty("oracle.host", "localhost");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Autoflush is on so all output lands in the buffer, and finally restores System.out even
		// when main throws.
		System.setOut(new PrintStream(out, true));
		try {
			QueueTest.main(new String[0]);
		}
		finally {
			System.setOut(console);
		}
		String printed = out.toString();
		assertTrue(printed, printed.contains("active...false"));
		// The names appear in q_name order, which is how QxQueueFactory.getQueues sorts them.
		assertTrue(printed, printed.contains("TEST1, TEST1-2, TEST2, TEST3, TEST3-1, TEST3-2]"));
		assertTrue(printed, printed.contains("qRecord...null"));

		// Reloads the settings and re-registers the data sources before the direct lookups.
		TestDatabase.start();
		assertTrue(QxQueueFactory.isActive("TEST3"));
		assertEquals("TEST3", QxQueueFactory.getQueue("TEST3").getQ_name());
	}
}
