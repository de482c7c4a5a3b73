/*
 * Single shared instance that, at startup, asks QxQueueService to re-create each queue listed by
 * QxQueueFactory, and at stop shuts that service down.
 */
package zws.qx.queue;

import java.util.Collection;
import java.util.Iterator;

import zws.queue.QxQueueRecordBase;
import zws.qx.queue.persistence.QxQueueFactory;

public class DaemonQueue {
    private static DaemonQueue _instance = null;
    
	private DaemonQueue() {
	}
    public static DaemonQueue getInstance() {
        if (_instance == null) {
            _instance = new DaemonQueue();
        }
        return _instance;
    }
    
    public void reInstantiate() throws Exception{
             //Get list of all queues in database
            Collection queues = QxQueueFactory.getQueues();
            // A null or empty queue list leaves the service untouched.
            if (null == queues || queues.size() < 1) return ;
            Iterator itr = queues.iterator();
            while(itr.hasNext()){
               QxQueueRecordBase qRecord = (QxQueueRecordBase)itr.next();
               QxQueueService.reInstantiate(qRecord.getQ_name());
            }
    }
    public void stop() throws Exception{
        QxQueueService.shutdown();
        // Clearing the instance makes the next getInstance call build a new one.
        _instance = null;
    }
}
