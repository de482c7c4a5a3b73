/*
 * Sets the application up when the servlet context starts and takes it down when the context ends.
 * Startup loads the configuration, ends any recording left in publishing status as stale,
 * re-creates the stored queues, and then starts each registered event listener that is not already
 * running. Shutdown stops the daemon queue first and then shuts down each listener that startup
 * started. An exception from the configuration load skips stale archiving and queue re-creation,
 * but listeners are still started.
 */
package zws.context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import zws.Server;
import zws.application.Configurator;
import zws.application.Names;
import zws.qx.queue.DaemonQueue;
import zws.recorder.ExecutionRecord;
import zws.repository.ilink3.Ilink3EventListener;
import zws.service.event.watcher.EventWatcherSvc;
import zws.service.recorder.qx.RecorderSvc;

public final class BootstrapContextListener implements ServletContextListener {

	private ServletContext context = null;
    /**
     * Holds only the listeners this class started, not ones found already running, so shutdown
     * stops just those.
     */
    private ArrayList listeners = new ArrayList();

	public void contextDestroyed(ServletContextEvent event) {

        try{
            DaemonQueue.getInstance().stop();
        }
        catch(Exception e1){
            e1.printStackTrace();
        }

		// Each listener is shut down in its own try block, so one failure does not keep the others
		// running.
		for (int i = 0; i < listeners.size(); ++i) {
			try {
				Ilink3EventListener listener = (Ilink3EventListener)listeners.get(i);
				listener.shutdown();
				System.out.println("Event Listner " + listener.getName() +" set to stop.");
			}
			catch (Exception e) {
				System.out.println("error while stopping event listner");
			}
		}
		context = null;
	}
	public void contextInitialized(ServletContextEvent event) {
		context = event.getServletContext();
		try {

			// Load the application
			Configurator.load();
			
            //archive stale process if any in recorder
            archiveStaleProcesses();
                
            //instantiate all un-finished queues
            DaemonQueue.getInstance().reInstantiate();
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
        
        //instantiate all listeners.
        Collection eventList =  EventWatcherSvc.getPrototypeNames();
        Iterator itr = eventList.iterator();
        String listnerName = null;
        String state = null;
        while(itr.hasNext()) {
        	listnerName = (String)itr.next();
        	try {
	        	Ilink3EventListener listener = EventWatcherSvc.find(listnerName);
                // A name with no listener behind it returns null and is skipped.
                if (null == listener) continue;
                state = listener.getRunningState();
	        	// The state is compared ignoring case; any other value, including null, leads to a
	        	// start.
	        	if (!"running".equalsIgnoreCase(state)) {
		        	listener.start();
                    listeners.add(listener);
		        	System.out.println("Event Listner " + listener.getName() +" started.");
		        }
		        else {
		        	System.out.println("Event Listner " + listener.getName() +" already started.");
		        }
        	}
        	catch (Exception e) {
        		System.out.println("error while starting up event listner");
        	}
        }
		System.out.println("DesignState " + Server.getName() + " Loaded: " + Server.getDescription());	
			
	}
    
    /**
     * Runs before the queues are re-created. It gives every recording in the pen queue namespace
     * still marked publishing an end time with stale status, and prints and swallows its own
     * errors.
     */
    private void archiveStaleProcesses(){
        
        ExecutionRecord record = null;
        try{
            Collection publishingRecords = RecorderSvc.getRecordingsByStatus(Names.PEN_QUEUE_NAMESPACE, Names.STATUS_PUBLISHING);
            // A null or empty result means nothing is stale.
            if (null == publishingRecords || publishingRecords.size() < 1) return;
            Iterator itr = publishingRecords.iterator();
            while(itr.hasNext()){
                record = (ExecutionRecord) itr.next();
                 RecorderSvc.recordEndTime(record.getID(), Names.STATUS_STALE);
                System.out.println("Stale process [ " + record.getID() + "] found.");
            }
        }
        catch(Exception e){
           e.printStackTrace();
        }
           
    }

}
