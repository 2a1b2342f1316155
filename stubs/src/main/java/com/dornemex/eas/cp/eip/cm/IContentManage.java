/*
 * Stand-in for the platform's content management service: the columns the user may read.
 */
package com.dornemex.eas.cp.eip.cm;

import com.dornemex.bos.BOSException;
import com.dornemex.jdbc.rowset.IRowSet;

public interface IContentManage {
	/** Rows of T_CM_Column: FID, FCOLUMNTYPE, FPublishToDesktop. */
	IRowSet getReadColumn() throws BOSException;
}
