package zws.queue;

/**
 * One row of the qxqueue table; it prints as the queue's name.
 */
public class QxQueueRecordBase {

	private String q_name;
	private String q_description;

	public QxQueueRecordBase(String q_name, String q_description) {
		this.q_name = q_name;
		this.q_description = q_description;
	}

	public String getQ_name() {
		return q_name;
	}
	public String toString() {
		return q_name;
	}
}
