/*
 * Constants shared across the application: the pen queue namespace, the state strings stored with
 * elements and recordings, and the data source names that Configurator registers and the
 * persistence classes look up.
 */
package zws.application;

/**
 * Names shared across the application: namespaces, states and data source names.
 */
public class Names {

	public static final String PEN_QUEUE_NAMESPACE = "pen.queue";

	public static final String STATUS_PENDING = "pending";
	public static final String STATUS_PROCESSING = "processing";
	public static final String STATUS_COMPLETE = "complete";
	public static final String STATUS_PUBLISHING = "publishing";
	public static final String STATUS_STALE = "stale";

	public static final String QX_QUEUE_DATABASE = "qxqueue";
	public static final String QX_ELEMENT_DATABASE = "qxelement";
	public static final String RECORDER_DATABASE = "recorder";
}
