/*
 * Receives messages from one queue on demand, without a listener. The constructor looks up the
 * connection factory and queue by the JNDI names it is given, opens a connection with the internal
 * credentials, creates a receiver and starts the connection, so receiveNoWait can return messages
 * at once. close releases receiver, session, connection and context in that order and is also run
 * from finalize. isClosed reflects only the connection field.
 */
package com.quasavio.kanaha.util.jms;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;
import com.quasavio.users.UserFactory;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * A class to synchronously receive JMS messages from a queue.
 */
public class JMSQueueSynchReceiver {
	private static Logger log = Logger.getLogger(JMSQueueSynchReceiver.class
			.getName());

	private javax.jms.QueueConnectionFactory qconFactory;

	private QueueConnection qcon = null;

	private QueueSession qsession;

	private QueueReceiver qreceiver;

	private Queue queue;

	private Context ctx;

	/**
	 * Release all resources.
	 */
	public synchronized void close() {
		// Each close failure is logged as a warning without stopping the following steps, and the
		// finally clause nulls the field even if close threw.
		if (qreceiver != null) {
			try {
				qreceiver.close();
			} catch (JMSException ex) {
				KanahaApplicationException kEx = new KanahaApplicationException(
						ErrorCode.unexpectedKanahaException,
						"Error trying to close a JMS queue receiver: "
								+ ex.getMessage(), ex);
				log.warn(kEx.getLogString());
			} finally {
				qreceiver = null;
			}
		}

		if (qsession != null) {
			try {
				qsession.close();
			} catch (JMSException ex) {
				KanahaApplicationException kEx = new KanahaApplicationException(
						ErrorCode.unexpectedKanahaException,
						"Error trying to close a JMS queue session: "
								+ ex.getMessage(), ex);
				log.warn(kEx.getLogString());
			} finally {
				qsession = null;
			}
		}

		if (qcon != null) {
			try {
				qcon.close();
			} catch (JMSException ex) {
				KanahaApplicationException kEx = new KanahaApplicationException(
						ErrorCode.unexpectedKanahaException,
						"Error trying to close a JMS connection: "
								+ ex.getMessage(), ex);
				log.warn(kEx.getLogString());
			} finally {
				qcon = null;
			}
		}

		closeInitialContext();

		qconFactory = null;
	}

	protected void finalize() throws Throwable {
		try {
			close();
		} finally {
			super.finalize();
		}
	}

	/**
	 * Lazily creates and caches the context; a NamingException is reported as a checked
	 * KanahaApplicationException with cannotGetJNDIContext.
	 */
	protected synchronized Context getInitialContext()
			throws KanahaApplicationException {
		if (ctx == null) {
			try {
				ctx = new InitialContext();
			} catch (NamingException e) {
				throw new KanahaApplicationException(ErrorCode.cannotGetJNDIContext, "", e);
			}
		}
		return ctx;
	}

	/**
	 * Returns the next waiting message, or null if none is available at that moment; it does not
	 * block.
	 */
	public Message receiveNoWait() throws JMSException {
		return qreceiver.receiveNoWait();
	}

	public boolean isClosed() {
		return qcon == null;
	}

	/**
	 * With autoacknowledge false the session uses client acknowledgement, so the caller must
	 * acknowledge received messages itself.
	 */
	public JMSQueueSynchReceiver(String connection_factory_jndi_name,
			String queue_jndi_name, boolean autoacknowledge)
			throws KanahaApplicationException, NamingException, JMSException {

		try {
			getInitialContext();
			qconFactory = (QueueConnectionFactory) ctx
					.lookup(connection_factory_jndi_name);
			qcon = qconFactory.createQueueConnection(UserFactory.getInternalUsername(), UserFactory.getInternalPassword());
			qsession = qcon.createQueueSession(false, autoacknowledge ? Session.AUTO_ACKNOWLEDGE : Session.CLIENT_ACKNOWLEDGE);
			queue = (Queue) ctx.lookup(queue_jndi_name);
			qreceiver = qsession.createReceiver(queue);
		} catch (Exception ex) {
			// the caller gets no receiver to close, so release what was opened
			close();
			// Any exception from the lookups or JMS setup is rethrown unchanged after the partly
			// built resources are released.
			throw ex;
		} finally {
			// the initial context is only needed for the lookups above
			closeInitialContext();
		}

		// Started only after setup succeeded; until its connection is started a receiver gets no
		// messages.
		qcon.start();

	}

	/**
	 * Returns null once close has run, since this is the same field isClosed tests.
	 */
	public QueueConnection getQcon() {
		return qcon;
	}

    /**
     * Logs close failures and always nulls ctx, so a later getInitialContext builds a fresh one.
     */
    protected synchronized void closeInitialContext() {
        if (ctx != null) {
            try {
                ctx.close();
            } catch (NamingException ne) {
                KanahaApplicationException kEx = new KanahaApplicationException(ErrorCode.unexpectedKanahaException, "Error trying to close JNDI context: " + ne.getMessage(), ne);
                log.warn (kEx.getLogString());
            } finally {
                ctx = null;
            }
        }
    }

}
