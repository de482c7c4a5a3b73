/*
 * Tests the servlet bootstrap listener against the test database. On start it expects publishing
 * recordings in the pen queue namespace to be marked stale, with other namespaces left alone. It
 * also expects the BOOT queue to be rebuilt from that namespace's pending elements and run in
 * priority order, and the listeners ilink3.changes and ilink3.releases to start. On stop it
 * expects the queue to be dropped and stopped, and the listeners it started to stop, while a
 * listener running before start keeps running.
 */
package zws.context;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.sql.PreparedStatement;
import java.util.Collection;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.junit.Before;
import org.junit.Test;

import zws.TestDatabase;
import zws.application.Names;
import zws.database.DB;
import zws.qx.queue.QxQueue;
import zws.qx.queue.QxQueueService;
import zws.qx.queue.persistence.QxQueueFactory;
import zws.qx.queue.persistence.QxQueueSvc;
import zws.repository.ilink3.Ilink3EventListener;
import zws.service.event.watcher.EventWatcherSvc;
import zws.service.recorder.qx.RecorderSvc;

public class BootstrapContextListenerTest {

	/**
	 * The proxy answers every ServletContext call with null, so the listener gets an event without
	 * a servlet container.
	 */
	private final ServletContextEvent event = new ServletContextEvent((ServletContext) Proxy.newProxyInstance(
			getClass().getClassLoader(), new Class[] { ServletContext.class }, (proxy, method, args) -> null));

	@Before
	public void startDatabase() throws Exception {
		// Before each test this loads the settings and registers the data sources.
		TestDatabase.start();
	}

	@Test
	public void startClosesStaleRecordsRebuildsQueuesAndStartsListenersThatStopStops() throws Exception {
		// One publishing recording in each namespace. The assertions below expect only the pen
		// queue one to turn stale.
		record(Names.PEN_QUEUE_NAMESPACE, Names.STATUS_PUBLISHING);
		record("other", Names.STATUS_PUBLISHING);
		QxQueueFactory.createQueue("BOOT", "boot");
		// Priority 2 is enqueued before priority 1, so the result "[first, second]" shows priority
		// order rather than insertion order. The element in namespace other must not be loaded.
		QxQueueSvc.enQueue(Names.PEN_QUEUE_NAMESPACE, "BOOT", 2, "ctx", "second");
		QxQueueSvc.enQueue(Names.PEN_QUEUE_NAMESPACE, "BOOT", 1, "ctx", "first");
		QxQueueSvc.enQueue("other", "BOOT", 1, "ctx", "not this namespace");
		BootstrapContextListener bootstrap = new BootstrapContextListener();

		bootstrap.contextInitialized(event);

		assertEquals(0, RecorderSvc.getRecordingsByStatus(Names.PEN_QUEUE_NAMESPACE, Names.STATUS_PUBLISHING).size());
		assertEquals(1, RecorderSvc.getRecordingsByStatus(Names.PEN_QUEUE_NAMESPACE, Names.STATUS_STALE).size());
		assertEquals(1, RecorderSvc.getRecordingsByStatus("other", Names.STATUS_PUBLISHING).size());
		QxQueue queue = QxQueueService.getQueue("BOOT");
		// The queue keeps its results in a private field, so it is read by reflection.
		Field field = QxQueue.class.getDeclaredField("results");
		field.setAccessible(true);
		Collection results = (Collection) field.get(queue);
		// The queue runs elements on its own thread, so this polls for up to 100 times 50 ms,
		// about 5 s, before asserting.
		for (int i = 0; i < 100 && results.size() < 2; ++i)
			Thread.sleep(50);
		assertEquals("[first, second]", results.toString());
		// EventWatcherSvc.find returns null for a name missing from event.watchers, so both names
		// must be in the test settings.
		assertEquals("running", EventWatcherSvc.find("ilink3.changes").getRunningState());
		assertEquals("running", EventWatcherSvc.find("ilink3.releases").getRunningState());

		bootstrap.contextDestroyed(event);

		assertNull(QxQueueService.getQueue("BOOT"));
		assertTrue(queue.isStopped());
		assertEquals("stopped", EventWatcherSvc.find("ilink3.changes").getRunningState());
		assertEquals("stopped", EventWatcherSvc.find("ilink3.releases").getRunningState());
	}

	@Test
	public void aListenerRunningBeforeStartIsLeftRunningByStop() throws Exception {
		// find keeps one listener per name, so this is the same object the bootstrap later sees,
		// already running.
		Ilink3EventListener running = EventWatcherSvc.find("ilink3.releases");
		running.start();
		BootstrapContextListener bootstrap = new BootstrapContextListener();

		bootstrap.contextInitialized(event);
		bootstrap.contextDestroyed(event);

		assertEquals("running", running.getRunningState());
		assertEquals("stopped", EventWatcherSvc.find("ilink3.changes").getRunningState());
		// EventWatcherSvc keeps listeners statically, so this one is shut down to leave it stopped
		// for later tests.
		running.shutdown();
	}

	private static void record(String namespace, String status) throws Exception {
		PreparedStatement ps = DB.source(Names.RECORDER_DATABASE)
				.prepareStatement("insert into execution_record (namespace, status) values (?, ?)");
		ps.setString(1, namespace);
		ps.setString(2, status);
		ps.executeUpdate();
		ps.close();
	}
}
