/*
 * Manual test that registers an Oracle source under the queue database name, creates six queues,
 * prints whether one is active, lists all queues, and fetches one by name. The finally block
 * removes the database registration even when the test fails. The host comes from the oracle.host
 * system property, with a default.
 */
package zws.qx.queue.persistence;

import java.util.Collection;

import zws.application.Names;
import zws.application.Properties;
import zws.database.DB;
import zws.database.Oracle;
import zws.queue.QxQueueRecordBase;

public class QueueTest {

	/**
	 * Constructor for QueueTest
	 */
	QueueTest() 
	{
		super();
	}
	
	private static String HOST = System.getProperty("oracle.host", "10.10.10.185");
	
	public static void main( String args[] ) {

		new QueueTest().run("zws.database.Oracle", "DesignState","password");
	}

	void run(String driver, String username, String password) {
					
		Oracle oracle = null;
			
		System.out.println("\tStarting Test ...");
		
		try {
			// Oracle
			oracle = new Oracle();
			// Maps the queue database name to "recorder" before the Oracle source is registered
			// under that same name.
			Properties.add(Names.QX_QUEUE_DATABASE, "recorder");
			oracle.setName(Names.QX_QUEUE_DATABASE);
			oracle.setUsername(username);
			oracle.setPassword(password);
			oracle.setUrl("jdbc:oracle:thin:@" + HOST + ":1521:ZWSDEV");
			DB.add(oracle);
			
			// Runs on a fresh instance; the registration above is held statically in DB, so the
			// new instance still sees it.
			new QueueTest().test();
			
		}
            catch(Exception e){
            	
                e.printStackTrace();
            }
		finally {
			
			try {
				if (oracle != null) {
					DB.remove(oracle);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		System.out.println("\tTest Complete ...");
		
	}
	
	void test() throws Exception {
		
		QxQueueFactory.createQueue("TEST1", "TEST1");
		QxQueueFactory.createQueue("TEST1-2", "TEST1-2");
		QxQueueFactory.createQueue("TEST2", "TEST2");
		QxQueueFactory.createQueue("TEST3", "TEST3");
		QxQueueFactory.createQueue("TEST3-1", "TEST3-1");
		QxQueueFactory.createQueue("TEST3-2", "TEST3-2");
		boolean active = QxQueueFactory.isActive("test3");
		System.out.println("active..." + active);
        
		Collection qList = QxQueueFactory.getQueues();
		System.out.println("qList..." + qList);
        
		QxQueueRecordBase qRecord = QxQueueFactory.getQueue("TEST");
		System.out.println("qRecord..." + qRecord);			
	}
}
