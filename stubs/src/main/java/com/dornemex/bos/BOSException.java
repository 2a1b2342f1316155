/*
 * Stand-in for the platform's checked business exception; the database stand-ins wrap SQL errors in it.
 */
package com.dornemex.bos;

public class BOSException extends Exception {
	public BOSException(Throwable cause) {
		super(cause);
	}
}
