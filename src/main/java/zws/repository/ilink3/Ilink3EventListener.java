package zws.repository.ilink3;

/**
 * A named listener for repository events. start runs it on a daemon thread of that name until
 * shutdown. No event source is configured here, so the thread waits until it is shut down.
 */
public class Ilink3EventListener implements Runnable {

	private String name;
	private Thread thread = null;

	public Ilink3EventListener(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	public synchronized void start() {
		thread = new Thread(this, name);
		thread.setDaemon(true);
		thread.start();
	}
	public synchronized String getRunningState() {
		return null != thread ? "running" : "stopped";
	}
	public synchronized void shutdown() {
		if (null != thread)
			thread.interrupt();
		thread = null;
	}
	public void run() {
		try {
			Thread.sleep(Long.MAX_VALUE);
		}
		catch (InterruptedException shutdown) {
			// the listener ends
		}
	}
}
