/*
 * Holds the JNDI names and message type id for one topic endpoint and resolves them lazily. The
 * first call to getConnectionFactory or getTopic looks both up together, and getConnection opens a
 * topic connection with the internal user's credentials. close discards the connection and the
 * looked-up objects but keeps the names, so the next use looks them up again. The setters must be
 * called before the first getter.
 */
package com.quasavio.kanaha.jms.invocation;

import com.quasavio.kanaha.util.exception.CryptoException;
import com.quasavio.users.UserFactory;

import javax.jms.JMSException;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Base class for message bean proxy
 */
public abstract class JmsBase {

	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of Example Corp" + "\n5724-F75"
			+ "\n(C) Copyright Example Corp.  2003" + "\nAll Rights Reserved"
			+ "\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static Logger log = Logger.getLogger(JmsBase.class);
	private String connectionName = null;
	private TopicConnectionFactory connectionFactory = null;
	private String messageTypeId = null;
	private String topicName = null;
	private Topic topic = null;
	private TopicConnection connection = null;

	/**
	 * @param connectionName jndi name of connection factory
	 */
	void setConnectionName(String connectionName) {
		this.connectionName = connectionName;
	}

	/**
	 * @return connection factory
	 */
	protected TopicConnectionFactory getConnectionFactory() throws JMSException {
		if (connectionFactory == null) {
			// Also fills topic; connectionName and topicName must already be set.
			jndiLookup();
		}
		return connectionFactory;
	}

	/**
	 * @param messageTypeId JMS message type Id
	 */
	void setMessageTypeId(String messageTypeId) {
		this.messageTypeId = messageTypeId;
	}

	/**
	 * @return JMS message type Id
	 */
	String getMessageTypeId() {
		return messageTypeId;
	}

	/**
	 * @param topicName jndi name of topic
	 */
	void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	/**
	 * @return jms topic
	 */
	protected Topic getTopic() throws JMSException {
		if (topic == null) {
			jndiLookup();
		}
		return topic;
	}

	/**
	 * @return topic connection
	 */
	protected TopicConnection getConnection() throws JMSException {

		try{
			if (connection == null) {
				// Credentials come from UserFactory; a CryptoException while obtaining them
				// becomes a JMSException carrying its log string.
				connection = getConnectionFactory().createTopicConnection(UserFactory.getInternalUsername(), UserFactory.getInternalPassword());
			}
	
			return connection;
		}catch(CryptoException e){		
			throw new JMSException("Error decrypting the internal password:"+e.getLogString());
		}
			
	}

	/**
	 * Locate and store JMS resources based on JNDI bindings.
	 */
	protected void jndiLookup() throws JMSException {
		Context ctx = null;
		try {
			ctx = new InitialContext();
			connectionFactory = (TopicConnectionFactory) ctx.lookup(connectionName);
			// If this lookup fails after the factory lookup succeeded, connectionFactory stays set
			// and topic stays null, so a later getTopic runs both lookups again.
			topic = (Topic) ctx.lookup(topicName);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			// The connection factory name is passed as the error code and the cause is linked, so
			// callers can see the naming error.
			JMSException n = new JMSException(e.getMessage(), connectionName);
			n.setLinkedException(e);
			throw n;
		} finally {
			if (ctx != null) {
				try {
					ctx.close();
				} catch (NamingException e) {
					log.debug("Ignored exception.");
				}
			}
		}
	}

	/**
	 * close connection
	 */
	public void close() throws JMSException {
		try {
			if (connection != null) {
				connection.close();
			}
		} finally {
			// Nulled even if close throws, so the next getConnection and getTopic start over with
			// a new lookup.
			connection = null;
			connectionFactory = null;
			topic = null;
		}
	}

}
