package zws.qx;

import java.io.Serializable;

import zws.qx.xml.QxXML;

/**
 * An operation on one queue element: execute runs executeQx on the context and data instruction
 * that were set, and keeps its result.
 */
public abstract class QxOp implements Serializable {

	private static final long serialVersionUID = 1L;

	private QxContext qxContext = null;
	private QxXML dataInstruction = null;
	private QxXML result = null;

	public abstract QxXML executeQx(QxContext qxContext, QxXML dataInstruction);

	public void setQxContext(QxContext qxContext) {
		this.qxContext = qxContext;
	}
	public void setDataInstruction(QxXML dataInstruction) {
		this.dataInstruction = dataInstruction;
	}
	public void execute() {
		result = executeQx(qxContext, dataInstruction);
	}
	public QxXML getResult() {
		return result;
	}
}
