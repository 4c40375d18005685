/*
 * Holds string constants for the JMS recorder: element names for an XML layout of recorded
 * messages and the standard JMS header field names. The class is abstract with a private
 * constructor, so it serves only as a holder of constants and is never instantiated.
 */
package com.quasavio.kanaha.util.jms.playerrecorder;

/**
 * I contain XML names which are used by the JMS recorder.
 */
public abstract class XMLNames {
	public static final String IBM_COPYRIGHT
		= "Licensed Materials - Property of Acme\n"
		+ "5724-F75\n"
		+ "(C) Copyright Acme Corp.  2003\n"
		+ "All Rights Reserved\n"
		+ "US Government Users Restricted Rights -Use, duplication or \n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	/**
	 * This class is incapsulation of all XML tag names.
	 */
	private XMLNames() {
	}

	/**
	 * Protected access lets classes in the same package, such as Recorder, read these names. These
	 * tag names form the XML layout: a root of messages, each with id, type, destination, body and
	 * a list of properties.
	 */
	protected static final String ROOT_TAGNAME										= "jms-messages";
	protected static final String MESSAGE_TAGNAME									= "jms-message";
	protected static final String MESSAGE_ID_TAGNAME								= "message-id";
	protected static final String TYPE_TAGNAME										= "type";
	protected static final String DESTINATION_TAGNAME								= "destination";
	protected static final String DESTINATION_TYPE_TAGNAME							= "destination-type";
	protected static final String NAME_TAGNAME										= "name";
	protected static final String BODY_TAGNAME										= "body";
	protected static final String PROPERTIES_TAGNAME								= "properties";
	protected static final String PROPERTY_TAGNAME									= "property";
	protected static final String VALUE_TAGNAME										= "value";
	protected static final String IS_HEADER_PROPERTY_TAGNAME						= "is-header-property";
	// names of the JMS header properties
	protected static final String HP_JMSDESTINATION_TAGNAME							= "JMSDestination";
	/**
	 * Like JMSDestination above, these are the exact JMS header field names, which Recorder stores
	 * as the names of header property rows.
	 */
	protected static final String HP_JMSDELIVERYMODE_TAGNAME						= "JMSDeliveryMode";
	protected static final String HP_JMSMESSAGEID_TAGNAME							= "JMSMessageID";
	protected static final String HP_JMSTIMESTAMP_TAGNAME							= "JMSTimestamp";
	protected static final String HP_JMSREDELIVERED_TAGNAME							= "JMSRedelivered";
	protected static final String HP_JMSCORRELATIONID_TAGNAME						= "JMSCorrelationID";
	protected static final String HP_JMSEXPIRATION_TAGNAME							= "JMSExpiration";
	protected static final String HP_JMSPRIORITY_TAGNAME							= "JMSPriority";
	protected static final String HP_JMSREPLYTO_TAGNAME								= "JMSReplyTo";
	protected static final String HP_JMSTYPE_TAGNAME								= "JMSType";
}
