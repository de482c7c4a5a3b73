package zws.qx.xml;

import java.io.Serializable;

/**
 * The instruction text of a queue element.
 */
public class QxXML implements Serializable {

	private static final long serialVersionUID = 1L;

	private String xml;

	public QxXML(String xml) {
		this.xml = xml;
	}
	public String toString() {
		return xml;
	}
}
