package com.quasavio.kanaha.de.jms;

/**
 * Deployment engine message property names
 */

public abstract class PropertyNames {
	/**
	 * Each constant is a message property name, so senders and readers must use the same string.
	 */
	public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * The message type
	 */
	public static final String MESSAGE_TYPE = "MessageType";

	/**
	 * The status of a work unit
	 */
	public static final String STATUS = "Status"; // Status for work unit

	/**
	 * The id of the original request
	 */
	public static final String ORIGINAL_REQUEST_ID = "OriginalRequestID";

	/**
	 * The JMS message id of the original request
	 */
	public static final String ORIGINAL_MESSAGE_ID = "OriginalMessageID";

	/**
	 * The execution status returned by the module
	 */
	public static final String SUCCESS_STATUS = "SuccessStatus";

	/**
	 * The error code, if the module failed
	 */
	public static final String ERROR_CODE = "ErrorCode";

	/**
	 * The error, if the module failed, in a readable form
	 */
	public static final String ERROR_MESSAGE = "ErrorMessage";

	/**
	 * The error details, if the module failed, as a combination of error code
	 * and friendly error message
	 */
	public static final String ERROR_DETAILS = "ErrorDetails";

	/** The operation type */
	public final static String OPERATION_TYPE = "OperationType";

	/** The work flow id */
	public final static String WORKFLOW_ID = "WorkflowID";
	/** The cluster id */
	public final static String CLUSTER_ID = "ClusterID";
	/** The server id */
	public final static String SERVER_ID = "ServerID";
	/** The request id */
	public final static String REQUEST_ID = "RequestID";

	/**
	 * Private constructor on an abstract class: the class is never instantiated and cannot be
	 * subclassed.
	 */
	private PropertyNames() {
	}

}
