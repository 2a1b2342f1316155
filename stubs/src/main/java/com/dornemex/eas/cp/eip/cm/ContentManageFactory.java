/*
 * Stand-in for the platform's content management factory; the stand-in user may read every column.
 */
package com.dornemex.eas.cp.eip.cm;

import com.dornemex.bos.Context;
import com.dornemex.eas.util.app.DbUtil;

public class ContentManageFactory {
	public static IContentManage getLocalInstance(Context ctx) {
		return () -> DbUtil.executeQuery(ctx, "select FID, FColumnType as FCOLUMNTYPE, FPublishToDesktop from T_CM_Column");
	}
}
