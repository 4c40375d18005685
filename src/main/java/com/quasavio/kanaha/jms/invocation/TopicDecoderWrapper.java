package com.quasavio.kanaha.jms.invocation;

import com.quasavio.kanaha.util.jms.JMSUtil;
import com.quasavio.users.JaasClientProxy;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.security.auth.login.LoginException;

import org.apache.log4j.Logger;

/**
 * Subscribes a decoder to a JMS topic and reconnects on failure.
 */
class TopicDecoderWrapper extends JmsBase implements ExceptionListener {

	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of Example Corp" + "\n5724-F75"
			+ "\n(C) Copyright Example Corp.  2003" + "\nAll Rights Reserved"
			+ "\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * Log4J class logger
	 */
	static Logger log = Logger.getLogger(TopicDecoderWrapper.class);

	private MessageListener decoder = null;
	private Object subscriber = null;

	/**
	 * @param subscriber
	 * @param decoder
	 */
	protected  TopicDecoderWrapper(Object subscriber, MessageListener decoder) {
		super();
		this.subscriber = subscriber;
		// Every message is logged and handled under the JAAS client proxy.
		this.decoder = new MessageLogger(subscriber, decoder);
	}

	public boolean isWrapperFor(Object candidate) {
		// Identity comparison, not equals.
		return subscriber == candidate;
	}

	protected void start() {
		try {
			doStart();
		} catch (JMSException e) {
			// An initial connect failure never reaches the caller; it starts the retry loop
			// instead.
			onException(e);
		}
	}

	/**
	 * Reestablish conneciton
	 */
	public synchronized void onException(JMSException e) {
		// Also called by the connection as its ExceptionListener. It tears everything down, then
		// retries doStart every RETRY_TIMEOUT until success, with no attempt limit, until stop
		// cancels it; a later failure replaces the retry thread.
		log.warn(e.getMessage(), e);
		stop();
		retryThread = new Thread() {
			public void run() {
				try {
					boolean disconnected = true;
					while (disconnected) {
						try {
							Thread.sleep(RETRY_TIMEOUT);
						} catch (InterruptedException e) {
							log.debug("Ignored exception.");
						}
						synchronized (TopicDecoderWrapper.this) {
							if (retryThread != this)
								return;
							try {
								doStart();
								disconnected = false;
							} catch (JMSException e) {
								log.debug(e.getMessage(), e);
							}
						}
					}
				} catch (Throwable e1) {
					log.error(e1.getMessage(), e1);
				}
			}
		};
		retryThread.start();

	}

	/**
	 * Milliseconds between reconnect attempts: 10000 is 10 seconds.
	 */
	public static final long RETRY_TIMEOUT = 10000;

	private TopicSession session = null;
	private TopicSubscriber topicSubscriber = null;
	private Thread retryThread = null;

	/**
	 * Locate connection factory, topic and topic connection and start listening.
	 */
	 final synchronized void doStart() throws JMSException {
		TopicConnection connection = getConnection();
		// a failed attempt may have left its session, and the subscriber on it, open
		if (session != null)
			session.close();
		session = connection.createTopicSession(/* transacted = */ false, /* ack mode = */ TopicSession.AUTO_ACKNOWLEDGE);
		// Only messages whose JMSType equals the interface name are delivered. noLocal true drops
		// messages published on this same connection.
		topicSubscriber =
			session.createSubscriber(
				getTopic(),
				"JMSType='" + getMessageTypeId() + "'",
				/* local messages */
				true);
		topicSubscriber.setMessageListener(decoder);
		connection.setExceptionListener(this);
		// Both listeners are set before start, so no message or failure arrives without a handler.
		connection.start();
		if (log.isDebugEnabled()) {
				log.debug(
					"Started topic decoder, decoder="
						+ decoder
						+ ", subscriber="
						+ subscriber
						+ ", topic="
						+ getTopic().getTopicName());
			}
	}

	/**
	 * stop to use this bean 
	 */
	protected synchronized void stop() {
		// Cancels a running retry, then closes the subscriber, session, then connection; each step
		// runs even if an earlier close fails.
		if (retryThread != null)
			retryThread.interrupt();
		retryThread = null;
		try {
			if (topicSubscriber != null)
				topicSubscriber.close();
		} catch (JMSException e) {
			log.warn(e.getMessage(), e);
		} finally {
			topicSubscriber = null;
		}
		try {
			if (session != null)
				session.close();
		} catch (JMSException e) {
			log.warn(e.getMessage(), e);
		} finally {
			session = null;
		}
		try {
			super.close();
		} catch (JMSException e) {
			log.warn(e.getMessage(), e);
		}
	}

	/**
	 * MessageListener logging wrapper
	 */
	private static class MessageLogger implements MessageListener {

		private MessageListener listener = null;

		/**
		 * @param listener decoder to wrap
		 */
		MessageLogger(Object subscriber, MessageListener listener) {
			super();
			this.listener = listener;
		}

		public void onMessage(final Message message) {
			if (log.isDebugEnabled()) {
				log.debug(JMSUtil.toString(message));
			}
			
			// Handle the message under a privileged action.
			try {
				JaasClientProxy jaasClientProxy = new JaasClientProxy();
				// With auto-acknowledge, a message whose login or action fails is only logged and
				// treated as consumed.
				jaasClientProxy.run(new PrivilegedExceptionAction() {
					public Object run() {
						listener.onMessage(message);
						return null;
					}
				});
			} catch (LoginException e) {
				log.error(e.getMessage());
			} catch (PrivilegedActionException e) {
				log.error(e.getMessage());
			}

		}

	}

}
