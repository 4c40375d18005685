/*
 * Saves JMS messages to the database through JmsMessage, and subscribes to every recorded topic so
 * that its messages end up there. startTopicRecording() walks all configured destinations and
 * opens one connection, session and subscriber for each recorded topic, keeping each connection in
 * the shared static list. Each subscriber's listener hands incoming messages to recordMessage,
 * which turns the body and the header and application properties into a JmsMessage with
 * JmsMessageProperties rows. stopTopicRecording() closes the connections in that list, so it only
 * affects topics started through this class.
 */
package com.quasavio.kanaha.util.jms.playerrecorder;

import com.quasavio.kanaha.config.ConfigException;
import com.quasavio.kanaha.jms.JMSDestination;
import com.quasavio.kanaha.jms.JmsDestinationType;
import com.quasavio.kanaha.jms.JmsMessage;
import com.quasavio.kanaha.jms.JmsMessageProperties;
import com.quasavio.kanaha.jms.JmsMessageType;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.users.UserFactory;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.log4j.Logger;

/**
 * I record JMS messages of recorded destinations to the database.
 */
public class Recorder {
	public static final String IBM_COPYRIGHT
		= "Licensed Materials - Property of Acme\n"
		+ "5724-F75\n"
		+ "(C) Copyright Acme Corp.  2003\n"
		+ "All Rights Reserved\n"
		+ "US Government Users Restricted Rights -Use, duplication or \n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	private static Logger log = Logger.getLogger(Recorder.class.getName());

	/** <p>Used to store all opened TopicConnections.</p> */
	private static ArrayList topicConnections = new ArrayList();

	/**
	 * Only static members are used; no instances are made.
	 */
	private Recorder() {
	}

	/**
	 * Saves the message to the database if its destination is recorded.
	 * @throws RecorderException
	 */
	public static void recordMessage(javax.jms.Message message) throws RecorderException {
		// Any failure, including a null destination or a failing saveAll, is rethrown as a
		// RecorderException with the cannotSaveJMSMessage code and the original cause.
		try {
			Destination dest = message.getJMSDestination();
			// The destination is matched by its toString() text against the configured JNDI names;
			// an unknown or non-recorded destination is skipped silently, without error.
			JMSDestination jmsDest = JMSDestination.getByJNDIName(dest.toString());
			if (jmsDest == null || !jmsDest.isRecorded()) {
				return;
			}
			JmsMessage jmsMessage = new JmsMessage();

			jmsMessage.setDestination(jmsDest.getNameJNDI());
			jmsMessage.setDestinationType(jmsDest.getType().getId());
			byte[] bodyAsBytes = null;
			// Only text bodies are kept; for other message types, or for null or empty text, the
			// body stays null while the message type id is still stored.
			if (message instanceof TextMessage) {
				String body = ((TextMessage) message).getText();
				if (body != null && body.length() > 0) {
					// getBytes() uses the platform default charset, so non-ASCII text is stored in
					// that encoding.
					bodyAsBytes = body.getBytes();
				}
			}
			jmsMessage.setMessageType(JmsMessageType.getJmsMessageType(message).getId());
			jmsMessage.setBody(bodyAsBytes);
			// The stored time is when the message was recorded, not its JMSTimestamp, which goes
			// into the properties instead.
			jmsMessage.setDatetime(new Timestamp(System.currentTimeMillis()));
			jmsMessage.setJmsMessageProperties(getJmsProperties(message));
			jmsMessage.saveAll();
		} catch (Throwable ex) {
			throw new RecorderException(ErrorCode.cannotSaveJMSMessage, ex.getMessage(), ex);
		}
	}

	/**
	 * Every property, whatever its JMS type, is stored as a string; for example priority 4 becomes
	 * value "4" with type "string".
	 */
	private static JmsMessageProperties getJmsProperty(String name, String value, boolean isHeaderProperty) {
		JmsMessageProperties messageProperty = new JmsMessageProperties();
		messageProperty.setPropertyName(name);
		messageProperty.setValue(value);
		// String type of properties is used for all properties.
		messageProperty.setPropertyType("string");
		messageProperty.setHeaderProperty(isHeaderProperty);
		return messageProperty;
	}

	/**
	 * Builds the rows in a fixed order: nine header properties always, plus JMSReplyTo only when
	 * the message has a reply-to destination, then one row per application property in the order
	 * the provider enumerates them.
	 */
	private static Vector getJmsProperties(Message message) throws JMSException, ConfigException {
		Vector messageProperties = new Vector();

		// Header properties processing - set of header properties is defined in JMS spec
		Destination dest = message.getJMSDestination();
		String destName = null;
		// A destination that is neither a Queue nor a Topic, or a null one, leaves the name null.
		if (dest instanceof Queue) {
			destName = ((Queue) dest).getQueueName();
		} else if (dest instanceof Topic) {
			destName = ((Topic) dest).getTopicName();
		}
		messageProperties.add(getJmsProperty(XMLNames.HP_JMSDESTINATION_TAGNAME, destName, true));
		// Numbers and booleans are turned into text by concatenation, e.g. delivery mode 2 gives
		// "2" and a false redelivered flag gives "false".
		messageProperties.add(getJmsProperty(XMLNames.HP_JMSDELIVERYMODE_TAGNAME, message.getJMSDeliveryMode() + "", true));
		messageProperties.add(getJmsProperty(XMLNames.HP_JMSMESSAGEID_TAGNAME, message.getJMSMessageID(), true));
		messageProperties.add(getJmsProperty(XMLNames.HP_JMSTIMESTAMP_TAGNAME, message.getJMSTimestamp() + "", true));
		messageProperties.add(getJmsProperty(XMLNames.HP_JMSCORRELATIONID_TAGNAME, message.getJMSCorrelationID(), true));
		// Destination objects are not serializable, so only the Queue/Topic name is stored.
		Destination replyTo = message.getJMSReplyTo();
		if (replyTo != null) {
			String replyToName = null;
			if (replyTo instanceof Queue) {
				replyToName = ((Queue) replyTo).getQueueName();
			} else if (replyTo instanceof Topic) {
				replyToName = ((Topic) replyTo).getTopicName();
			}
			messageProperties.add(getJmsProperty(XMLNames.HP_JMSREPLYTO_TAGNAME, replyToName, true));
		}
		messageProperties.add(getJmsProperty(XMLNames.HP_JMSREDELIVERED_TAGNAME, message.getJMSRedelivered() + "", true));
		messageProperties.add(getJmsProperty(XMLNames.HP_JMSTYPE_TAGNAME, message.getJMSType(), true));
		messageProperties.add(getJmsProperty(XMLNames.HP_JMSEXPIRATION_TAGNAME, message.getJMSExpiration() + "", true));
		messageProperties.add(getJmsProperty(XMLNames.HP_JMSPRIORITY_TAGNAME, message.getJMSPriority() + "", true));

		// Application properties processing
		Enumeration propNames = message.getPropertyNames();
		while (propNames.hasMoreElements()) {
			String propName = (String) propNames.nextElement();
			// getStringProperty converts non-string property values to their string form as JMS
			// defines, so the original value type is not kept.
			String propValue = message.getStringProperty(propName);
			messageProperties.add(getJmsProperty(propName, propValue, false));
		}

		return messageProperties;
	}

	/**
	 * This method is called to start recording the given topic.
	 * @throws RecorderException
	 */
	private static void startTopicRecording(JMSDestination jmsTopic) throws RecorderException {
		// Declared outside the try so the finally block can register the connection even when a
		// later step fails.
		TopicConnection topicConnection = null;
		Context jndiContext = null;
		try {
			// Get a JNDI context.
			jndiContext = new InitialContext();

			TopicConnectionFactory topicConnectionFactory = (TopicConnectionFactory) jndiContext.lookup(jmsTopic.getConnectionFactoryJNDIName());
			Topic topic = (Topic) jndiContext.lookup(jmsTopic.getNameJNDI());

			// The connection authenticates with the internal user credentials from UserFactory.
			topicConnection = topicConnectionFactory.createTopicConnection(UserFactory.getInternalUsername(), UserFactory.getInternalPassword());
			// Non-transacted with auto acknowledge: a message is acknowledged once onMessage
			// returns, and since onMessage never throws, a message whose recording failed is not
			// redelivered.
			TopicSession topicSession = topicConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
			TopicSubscriber topicSubscriber = topicSession.createSubscriber(topic);
			// The listener is attached before start() so delivery begins only once the subscriber
			// is fully set up.
			topicSubscriber.setMessageListener(new RecorderTopicListener());

			// Start the connection
			topicConnection.start();

			log.info("Started recording topic '" + jmsTopic.getNameJNDI() + "' at " + new Date() + ".");

		} catch (Throwable ex) {
			throw new RecorderException(ErrorCode.unexpectedRecorderError, ex.getMessage(), ex);
		} finally {
			try {
				if (jndiContext != null) {
					jndiContext.close();
					jndiContext = null;
				}
			} catch (Throwable warning) {
				log.warn("Error while trying to close a JNDI context:", warning);
			}
			// A created connection is added to the list even if a later step threw, so
			// stopTopicRecording can still close it.
			if (topicConnection != null) {
				topicConnections.add(topicConnection);
			}
		}
	}

	/**
	 * This method is called to start JMS Topic recording.
	 * @throws RecorderException
	 */
	public static void startTopicRecording() throws RecorderException {
		// Stops at the first topic that fails; topics started before it keep running and their
		// connections stay in the list. A RecorderException from the per-topic call is rethrown
		// unchanged so it is not wrapped twice.
		try {
			Collection jmsDestinationPurposes = JMSDestination.getDestinations();
			for (Iterator iterPurpose = jmsDestinationPurposes.iterator(); iterPurpose.hasNext();) {
				JMSDestination jmsDestination = (JMSDestination) iterPurpose.next();
				// Queues are skipped entirely; only topic destinations are subscribed here.
				if (JmsDestinationType.TOPIC.getId() == jmsDestination.getType().getId()) {
					if (jmsDestination.isRecorded()) {
						startTopicRecording(jmsDestination);
					} else {
						log.info("Recording is disabled for topic '" + jmsDestination.getNameJNDI() + "'.");
					}
				}
			}
		} catch (RecorderException ex) {
			throw ex;
		} catch (Throwable ex) {
			throw new RecorderException(ErrorCode.unexpectedRecorderError, ex.getMessage(), ex);
		}
	}

	/**
	 * A failure closing one connection is logged at debug level and the loop moves on to the rest;
	 * the list itself is left as it is.
	 */
	public static void stopTopicRecording() throws RecorderException {
		log.info("Stoped recording all topics at " + new Date() + ".");
		for (Iterator iterConnection = topicConnections.iterator(); iterConnection.hasNext();) {
			TopicConnection connection = (TopicConnection) iterConnection.next();
			try {
				connection.close();
			} catch (Throwable ignored) {
				log.debug(ignored);
			}
		}
	}

	/**
	 * I am a listener to JMS messages which are recorded to the database.
	 */
	private static class RecorderTopicListener implements MessageListener {
		/**
		 * onMessage must not throw, so every failure is only logged; other throwables are wrapped
		 * in a RecorderException just to reuse its log format.
		 */
		public void onMessage(javax.jms.Message message) {
			try {
				Recorder.recordMessage(message);
			} catch (RecorderException ex) {
				log.error(ex.getLogString());
			} catch (Throwable ex) {
				RecorderException rEx = new RecorderException(ErrorCode.unexpectedRecorderError, ex.getMessage(), ex);
				log.error(rEx.getLogString());
			}
		}
	}// RecorderTopicListener
}
