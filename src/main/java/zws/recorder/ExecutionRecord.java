package zws.recorder;

/**
 * One recording of the recorder's execution_record table.
 */
public class ExecutionRecord {

	private long id;

	public ExecutionRecord(long id) {
		this.id = id;
	}

	public long getID() {
		return id;
	}
}
