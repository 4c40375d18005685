/*
 * Carries an ErrorCode, optional message parameters and an optional nested cause for failures in
 * these JMS helpers. Each constructor passes the code and parameters to KanahaApplicationException
 * and attaches the cause, if any.
 */
package com.quasavio.kanaha.util.jms;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

/**
 * An exception that indicates a problem with trying to send or receive a JMS
 * message.
 *  
 */
public class JMSConnectorException extends KanahaApplicationException {

	public JMSConnectorException(ErrorCode errorCode) {
		super(errorCode);
	}

	public JMSConnectorException(ErrorCode errorCode, String messageParam) {
		super(errorCode, messageParam);
	}
	
	/**
	 * The parent gets only the code and parameter, and the cause is attached afterwards through
	 * setNestedException; the code-and-cause constructor instead passes the cause straight to the
	 * parent.
	 */
	public JMSConnectorException(ErrorCode errorCode, String messageParam, Throwable nestedException) {
		super(errorCode, messageParam);
		setNestedException(nestedException);
	}

	public JMSConnectorException(ErrorCode errorCode, String[] messageParams) {
		super(errorCode, messageParams);
	}

	public JMSConnectorException(ErrorCode errorCode, String[] messageParams, Throwable nestedException) {
		super(errorCode, messageParams);
		setNestedException(nestedException);
	}

	public JMSConnectorException(ErrorCode errorCode, Throwable nestedException) {
		super(errorCode, nestedException);
	}



}
