/*
 * Queue operation that returns the data instruction unchanged and ignores the context.
 */
package zws.qx.queue;

import zws.qx.QxContext;
import zws.qx.QxOp;
import zws.qx.xml.QxXML;

class XMLPrinter extends QxOp {

	private static final long serialVersionUID = 2509841727888323250L;

	public QxXML executeQx(QxContext qxContext, QxXML dataInstruction) {
	
		return dataInstruction;
	}

}
