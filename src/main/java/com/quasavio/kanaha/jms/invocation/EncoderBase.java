/*
 * Publishes JMS messages for a subclass. createTextMessage or createMapMessage builds a message on
 * a lazily opened session. deliver stamps the message with the type id, publishes it, and then
 * closes publisher, session and connection, so each delivery reopens them. If any of these steps
 * throws a JMSException, the cached session and publisher are dropped before the exception is
 * rethrown, so the next call builds new ones.
 */
package com.quasavio.kanaha.jms.invocation;

import com.quasavio.kanaha.util.jms.JMSUtil;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.TextMessage;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;

import org.apache.log4j.Logger;

/**
 * Base class for encoders publishing messages to a JMS topic
 */
public abstract class EncoderBase extends JmsBase implements Encoder {

	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of Example Corp" + "\n5724-F75"
			+ "\n(C) Copyright Example Corp.  2003" + "\nAll Rights Reserved"
			+ "\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static Logger log = Logger.getLogger(EncoderBase.class);

	private TopicSession session = null;
	private TopicPublisher publisher = null;

	/**
	 * @return topic session
	 */
	protected TopicSession getSession() throws JMSException {
		if (session == null) {
			// Non-transacted with automatic acknowledgement, so a publish needs no commit.
			session =
				getConnection().createTopicSession(
					/* transacted = */
					false,
					/* ack mode = */
					TopicSession.AUTO_ACKNOWLEDGE);
		}
		return session;
	}

	/**
	 * @return topic publisher
	 */
	protected TopicPublisher getPublisher() throws JMSException {
		if (publisher == null) {
			publisher = getSession().createPublisher(getTopic());
		}
		return publisher;
	}

	/**
	 * cleanup session and publisher
	 */
	private void cleanup() {
		// Only drops the references; the next getSession or getPublisher creates fresh objects
		// from the current connection.
		session = null;
		publisher = null;
	}

	/**
	 * @return text message
	 */
	protected TextMessage createTextMessage() throws JMSException {
		try {
			return getSession().createTextMessage();
		} catch (JMSException e) {
			cleanup();
			throw e;
		}
	}

	/**
	 * @return map message
	 */
	protected MapMessage createMapMessage() throws JMSException {
		try {
			return getSession().createMapMessage();
		} catch (JMSException e) {
			cleanup();
			throw e;
		}
	}

	/**
	 * publish message
	 */
	protected void deliver(Message msg) throws JMSException {
		try {
			// The type id is the message interface name set by the factory, which subscribers
			// match in their JMSType selector.
			msg.setJMSType(getMessageTypeId());
			if (log.isDebugEnabled()) {
				log.debug(getPublisher().getTopic().getTopicName() + "<=" + JMSUtil.toString(msg));
			}
			getPublisher().publish(msg);
			// Releases everything after each publish, so the next deliver repeats the JNDI lookup
			// and connection setup.
			close();
		} catch (JMSException e) {
			cleanup();
			throw e;
		}
	}

	/**
	 * close connection
	 */
	public void close() {
		// Each resource is closed in its own try, so a failure closing one still closes the rest,
		// and the fields are nulled either way.
		try {
			if (publisher != null)
				publisher.close();
		} catch (JMSException e) {
			log.debug(e.getMessage(), e);
		} finally {
			publisher = null;
		}
		try {
			if (session != null)
				session.close();
		} catch (JMSException e) {
			log.debug(e.getMessage(), e);
		} finally {
			session = null;
		}
		try {
			super.close();
		} catch (JMSException e) {
			log.debug(e.getMessage(), e);
		}
	}

	/**
	 * close connection
	 */
	protected void finalize() throws Throwable {
		try {
			close();
		} finally {
			super.finalize();
		}
	}

}
