/*
 * In-memory priority queue that add fills and that a worker thread, set up by the constructor,
 * drains. The worker runs the given operation on each element in TreeSet order and keeps each
 * result. The TreeSet doubles as the shared lock: add and start notify it, and the worker waits on
 * it while the queue is empty or stopped. getQueue returns a snapshot holding the element in
 * progress followed by the pending ones.
 */
package zws.qx.queue;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import zws.op.ThreadedOpBase;
import zws.qx.QxContext;
import zws.qx.QxOp;
import zws.qx.xml.QxXML;

public class QxQueue {

	/**
	 * The queue
	 */
	private SortedSet queue = null;
	
	/**
	 * Element the worker is executing; it is set under the queue lock and cleared after execution,
	 * so getQueue can list it.
	 */
	private Object currentItem = null;
	
	/**
	 * The collection of results
	 */
	private Collection results = Collections.synchronizedCollection(new Vector());

	/**
	 * Running state.
	 */
	private boolean isRunning = true;
	
	public QxQueue(QxOp op) {
        
		// Order comes from the natural ordering of QxQueueElement, and elements equal under that
		// ordering count as duplicates and are not added.
		queue = new TreeSet();
        
		QxQueueThread qxThread = new QxQueueThread(op);
        
        try{
            // An exception from execute is printed, and the constructor still returns a queue.
            qxThread.execute();
        }
        catch(Exception e){
            e.printStackTrace();
        }
	}
	
	public void add(int priority, QxContext qxContext, QxXML dataInstruction) {
				
		synchronized (queue) 
		{
			queue.add(new QxQueueElement(priority, qxContext, dataInstruction));
			queue.notify();
		}
	}
	
	public void start() {
		
		synchronized (queue)
		{
			isRunning = true;
			queue.notify();
		}
	}
	
	/**
	 * Only clears the flag: an element already running finishes, and the remaining elements stay
	 * queued until start.
	 */
	public void stop() {
	
		synchronized (queue) 
		{
			isRunning = false;
		}
	}
    
    public boolean isRunning(){
        
        return isRunning;
    }
    public boolean isStopped(){
        
        return !isRunning;
    }
	
    public Collection getQueue(){
        
        Collection c = new Vector();
        
        synchronized (queue) {
            if (null != currentItem)
                c.add(currentItem);
        
            if (null != queue)
                c.addAll(queue);
        }
            
         return c;   
    }
    
	 private class QxQueueThread extends ThreadedOpBase {

	 	private static final long serialVersionUID = 6075880223996142988L;
        
	    public QxQueueThread(QxOp op) {
	        this.qOp = op;
	    }
	    
	    public QxOp getQOp() {
	    	return qOp;
	    }
	    
	    public void setQOp(QxOp op) {
	    	qOp = op;
	    }
	    
		/**
		 * Callers must hold the queue lock; this removes and returns the first element in sort
		 * order, or null when empty.
		 */
		public Object dequeue() {
						
			if (queue.isEmpty()) {
				return null;
			}
					
			Iterator i = queue.iterator(); 
			QxQueueElement e = (QxQueueElement)i.next();
			
            i.remove();
			return e;
		}
        
	    public void executeRun() {
	    		
			QxQueueElement next;
						
			while (true)
			{
				synchronized (queue) 
				{
					// The condition is rechecked after every wake-up, so a notify while stopped or
					// empty keeps the worker waiting.
					while (queue.isEmpty() || QxQueue.this.isStopped()) {
						try {
							queue.wait();
						}	
						catch (InterruptedException ignore) {
							// Ignore
						}
					}
							
					// Take the next element off the queue
					next = (QxQueueElement)dequeue(); 
                        
                    currentItem = next;
				}
					
				// The same operation object is reused for every element; errors are printed and
				// the loop moves on to the next element.
				try {
					qOp.setQxContext( next.getQxContext()   ); 
					qOp.setDataInstruction( next.getXmlDataInstruction()  ); 						
					qOp.execute();
					results.add(qOp.getResult());	 
				}	
				catch (RuntimeException re) {
					re.printStackTrace();

				}
				catch(Exception e) {
                    e.printStackTrace();
				}
                
                currentItem = null;
			}
	    }
				
		
		QxOp qOp = null;
		
	}
		
}
