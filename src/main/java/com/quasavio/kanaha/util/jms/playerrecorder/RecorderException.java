/*
 * Carries a recorder failure as a Kanaha application exception: an ErrorCode plus one or several
 * message parameters and, optionally, the throwable that caused it.
 */
package com.quasavio.kanaha.util.jms.playerrecorder;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

public class RecorderException extends KanahaApplicationException {
	public static final String IBM_COPYRIGHT
		= "Licensed Materials - Property of Acme\n"
		+ "5724-F75\n"
		+ "(C) Copyright Acme Corp.  2003\n"
		+ "All Rights Reserved\n"
		+ "US Government Users Restricted Rights -Use, duplication or \n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	public RecorderException(ErrorCode errorCode) {
		super(errorCode);
	}

	public RecorderException(ErrorCode errorCode, String messageParam) {
		super(errorCode, messageParam);
	}

	/**
	 * The cause is attached through setNestedException after construction because the parent gets
	 * only the code and parameter here; the (ErrorCode, Throwable) form instead passes the cause
	 * straight to the parent.
	 */
	public RecorderException(ErrorCode errorCode, String messageParam, Throwable nestedException) {
		super(errorCode, messageParam);
		setNestedException(nestedException);
	}

	public RecorderException(ErrorCode errorCode, String[] messageParams) {
		super(errorCode, messageParams);
	}

	public RecorderException(ErrorCode errorCode, String[] messageParams, Throwable nestedException) {
		super(errorCode, messageParams);
		setNestedException(nestedException);
	}

	public RecorderException(ErrorCode errorCode, Throwable nestedException) {
		super(errorCode, nestedException);
	}
}
