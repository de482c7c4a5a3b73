package zws.qx;

import java.io.Serializable;

/**
 * The context text of a queue element.
 */
public class QxContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private String context;

	public QxContext(String context) {
		this.context = context;
	}
}
