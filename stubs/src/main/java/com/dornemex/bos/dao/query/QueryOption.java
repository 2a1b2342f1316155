/*
 * Stand-in for the platform's query options; the stand-in executor reads neither.
 */
package com.dornemex.bos.dao.query;

public class QueryOption {
	public boolean isAutoIgnoreZero;
	public boolean isAutoTranslateEnum;
}
