/*
 * Holds one lazily opened JMS connection, session and producer for a single JMSDestination,
 * choosing queue or topic interfaces from the destination's type. The constructor only stores the
 * destination; getSession triggers connect, which resolves the factory and destination through a
 * JNDI context that stays open until disconnect. createMessage builds messages on that session and
 * retries once after a reset, and sendMessage sends on the same session with a producer made on
 * first use. disconnect closes the session, connection and context, which lets the next getSession
 * reconnect.
 */
package com.quasavio.kanaha.util.jms;

import com.quasavio.kanaha.jms.JMSDestination;
import com.quasavio.kanaha.jms.JmsDestinationType;
import com.quasavio.kanaha.jms.JmsMessageType;
import com.quasavio.kanaha.util.exception.CryptoException;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.users.UserFactory;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class JMSConnectionBundle{
	private static Logger log = Logger.getLogger(JMSConnectionBundle.class.getName());
	
	/**
	 * A null connection or session is what getSession treats as needing a reconnect; disconnect
	 * nulls those but leaves destination and destinationType as the last connect set them.
	 */
	private Connection connection = null;
	private Destination destination = null;
	private Session session = null;
	private MessageProducer messageProducer = null;
	private JmsDestinationType destinationType = null;
	private JMSDestination jmsDestination = null;
	private Context jndiContext = null;

	
	/* JMS methods for connections */
	
    private synchronized Context getJNDIContext() throws JMSConnectorException {
        // Lazily creates the context and keeps it for later lookups; it is closed only by
        // disconnect, and a NamingException becomes a JMSConnectorException with
        // cannotGetJNDIContext.
        if (jndiContext == null) {
            try {
                jndiContext = new InitialContext();
            } catch (NamingException ex) {
                throw new JMSConnectorException(ErrorCode.cannotGetJNDIContext, ex);
            }
        }
        return jndiContext;
    }
    
	private void connect() throws JMSConnectorException {

		try {
			//close the existing session, connection and JNDI context if open.
			disconnect();
			// The type is read on every connect and remembered for sendMessage, which picks sender
			// or publisher by it; any type other than QUEUE is handled as a topic.
			destinationType = jmsDestination.getType() ;
			if (destinationType == JmsDestinationType.QUEUE) {
				
			    QueueConnectionFactory conFactory = (QueueConnectionFactory)
			        getJNDIContext().lookup(jmsDestination.getConnectionFactoryJNDIName());
			    connection = conFactory.createQueueConnection(UserFactory.getInternalUsername(), UserFactory.getInternalPassword());
				// A non-transacted session with automatic acknowledgement, so each send takes
				// effect without a commit.
				session = ((QueueConnection)connection).createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
				destination = (Queue) getJNDIContext().lookup(jmsDestination.getNameJNDI());							
		
			} else {
			
                TopicConnectionFactory conFactory = (TopicConnectionFactory)
                    getJNDIContext().lookup(jmsDestination.getConnectionFactoryJNDIName()); 
                connection = conFactory.createTopicConnection(UserFactory.getInternalUsername(), UserFactory.getInternalPassword());
				session = ((TopicConnection)connection).createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
				destination = (Topic) getJNDIContext().lookup(jmsDestination.getNameJNDI());		
			}
		} catch (NamingException ex) {
		    // Naming, JMS and password-decryption failures all become cannotUseJMSDestination
		    // carrying the destination's JNDI name, with the original exception nested.
		    throw new JMSConnectorException(ErrorCode.cannotUseJMSDestination, jmsDestination.getNameJNDI(), ex);
		} catch (JMSException ex) {
            throw new JMSConnectorException(ErrorCode.cannotUseJMSDestination, jmsDestination.getNameJNDI(), ex);
		} catch (CryptoException ex) {
            throw new JMSConnectorException(ErrorCode.cannotUseJMSDestination, jmsDestination.getNameJNDI(), ex);
		}
	}


	/*package private*/ Session getSession() throws JMSConnectorException {
		/* Check session validity and potentially re-connect*/
		if(session == null || connection == null ) {
			// Also recovers from a failed connect that left the connection set but no session,
			// because connect begins by calling disconnect.
			connect();
		}
		return session;
	}	
	
	
	/* constructor */
	
	public  JMSConnectionBundle(JMSDestination jmsDestination) throws JMSConnectorException {
		// No JMS or JNDI resources are opened here; the first getSession or createMessage does
		// that.
		this.jmsDestination = jmsDestination;
	}
	
	
	/* JMS methods for messages*/

	public TextMessage createTextMessage() throws JMSConnectorException {
		return (TextMessage) createMessage(JmsMessageType.TEXT);
	}
	
	public Message createMessage(JmsMessageType messageType) throws JMSConnectorException {
		Session currentSession = null;		
		try {
			try {
				// A failure here already ran disconnect inside connect; the second attempt below
				// gets one more chance, and if it also fails the error is wrapped as
				// cannotCreateJMSMessage.
				currentSession = getSession();
			} catch (JMSConnectorException ex) {
				/* Reset the JMS connection and session, then try once more. */
				disconnect();
				currentSession = getSession();
			}
		} catch (JMSConnectorException ex) {
			throw new JMSConnectorException(ErrorCode.cannotCreateJMSMessage, jmsDestination.getNameJNDI(), ex);
		}
		Message message = null;
		try {
			// For example, a JMSException from createTextMessage arrives here as
			// cannotCreateJMSMessage; the bundle is then disconnected, getSession reconnects and
			// the message is created once more, and a second failure propagates unwrapped.
			message = createMessage(messageType, currentSession);
		} catch (JMSConnectorException ex) {
			/* Reset the JMS connection and session, then try once more. */
			disconnect();
			currentSession = getSession();
			message = createMessage(messageType, currentSession);
		}
		return message;
	}


	private Message createMessage(JmsMessageType messageType, Session jmsSession) throws JMSConnectorException {
		try {
			// Maps the four supported types to the session's factory methods; any other type
			// throws invalidMessageType, which the JMSException handler does not catch, so the
			// public createMessage resets, retries once and then lets it propagate.
			if (messageType == JmsMessageType.TEXT) 
				return jmsSession.createTextMessage();
			else if (messageType == JmsMessageType.MAP) 
				return jmsSession.createMapMessage();
			else if (messageType == JmsMessageType.BYTES) 
				return jmsSession.createBytesMessage();
			else if (messageType == JmsMessageType.OBJECT) 
				return jmsSession.createObjectMessage();
			else 
				throw new JMSConnectorException(ErrorCode.invalidMessageType, messageType.getName());
		} catch (JMSException ex) {
            throw new JMSConnectorException(ErrorCode.cannotCreateJMSMessage, jmsDestination.getNameJNDI(), ex);
		}
	}


	/**
	 * Expects createMessage or getSession to have run first, because session, destination and
	 * destinationType are set only by connect. The producer is created on the first send and
	 * reused until disconnect.
	 */
	public void sendMessage(Message message) throws JMSConnectorException {
		try {
			// Sends through the producer made on the session from the last connect; a JMSException
			// while creating the producer or sending becomes cannotSendMessage with the
			// destination's JNDI name.
			if (destinationType == JmsDestinationType.QUEUE) {
				if (messageProducer == null) 
					messageProducer = ((QueueSession)session).createSender((Queue)destination);
				((QueueSender) messageProducer).send(message);
				
			} else {
				if (messageProducer == null) 
					messageProducer = ((TopicSession)session).createPublisher((Topic)destination);
				((TopicPublisher) messageProducer).publish(message);
			}
        }

        catch (JMSException ex) {
            throw new JMSConnectorException(ErrorCode.cannotSendMessage, jmsDestination.getNameJNDI(), ex);
		}
	}


	/* connection initialization and cleanup */

	public void disconnect() {
        // The session is closed before its connection, and clearing messageProducer makes
        // sendMessage create a new producer on the next session.
        if (session != null) {
            try {
                session.close();
            } catch (JMSException warning) {
                log.warn("Error trying to close JMS session: ", warning);            
            }
            session = null;
            // closing the session closed its producer
            messageProducer = null;
        }
		// Each close failure is only logged, so the remaining resources are still released and
		// every field is nulled.
		if (connection != null) {
			try {
				connection.close();
			} catch (JMSException warning) {
                log.warn("Error trying to close JMS connection: ", warning);			    
			}
			connection = null;
		}
        // The next connect reopens the context through getJNDIContext.
        if (jndiContext != null) {
            try {
                jndiContext.close();
            } catch (NamingException warning) {
                log.warn("Error trying to close JNDI context: ", warning);              
            }
            jndiContext = null;
        }
	}

	/**
	 * Runs disconnect if an instance is collected while still connected; disconnect null-checks
	 * each field, so running it again does nothing.
	 */
	protected void finalize () throws Throwable {
        try {
            disconnect ();
        } finally {
            super.finalize ();
        }
    }
}
