package zws.op;

import java.io.Serializable;

/**
 * An operation that runs executeRun on a thread of its own. The thread is a daemon, so the JVM
 * can end while it waits.
 */
public abstract class ThreadedOpBase implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract void executeRun();

	public void execute() {
		Thread thread = new Thread(this::executeRun);
		thread.setDaemon(true);
		thread.start();
	}
}
