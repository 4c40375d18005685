/*
 * Receives deploy results published on the high-level output topic and passes each message to the
 * subclass's onMessage. A subclass calls init to look up the connection factory and topic through
 * JNDI, open a connection with the internal credentials and register this object as the
 * subscriber's listener. start then begins delivery. close tears these objects down in reverse
 * order and is also run from finalize. isClosed tests only the connection field, so it reports
 * true both before init and after close.
 */
package com.quasavio.kanaha.util.jms;

import com.quasavio.kanaha.jms.JMSDestination;
import com.quasavio.kanaha.util.exception.CryptoException;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;
import com.quasavio.kanaha.util.exception.KanahaSystemException;
import com.quasavio.users.UserFactory;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public abstract class DeployResultTopicSubscriber implements MessageListener{
	        private static Logger log = Logger.getLogger(DeployResultTopicSubscriber.class.getName());
	     
	        private TopicConnectionFactory tconFactory =null;
	        /**
	         * Set by init and cleared by close; isClosed and start test only this field, so it
	         * decides whether the subscriber counts as open.
	         */
	        private TopicConnection tcon =null;
	        private TopicSession tsession =null;
	        private TopicSubscriber tsubscriber =null;
	        
	        private Topic topic=null;
	        private Context ctx=null;
	    	
	        /**
	         * Subclasses should implement this method to do whatever they need with the
	         * deploy results.
	         *
	         * @param message the message that came from the topic
	         */

	        public abstract void onMessage(Message message);
	    	
	    	/**
	    	 * Release all resources.
	    	 */
	    	public synchronized void close() {
	    		if (tcon != null) {
	    			try {
						// Stopping first pauses delivery to onMessage before the subscriber and
						// session are closed; the connection field stays set here and is closed
						// further down.
						tcon.stop();
					} catch (JMSException ex) {
                        KanahaApplicationException kEx = new KanahaApplicationException(ErrorCode.unexpectedKanahaException, "Error trying to stop a JMS topic connection: " + ex.getMessage(), ex);
                        log.warn (kEx.getLogString());					}
	    		}
	    		
                // Each close failure is only logged as a warning, so later steps still run, and
                // the finally clause nulls the field even when close threw.
                if (tsubscriber != null) try {tsubscriber.close();} catch (JMSException ex) {
                    KanahaApplicationException kEx = new KanahaApplicationException(ErrorCode.unexpectedKanahaException, "Error trying to close a JMS topic subscriber: " + ex.getMessage(), ex);
                    log.warn (kEx.getLogString());
                } finally {tsubscriber = null;}
                
                if (tsession != null) try {tsession.close();} catch (JMSException ex) {
                    KanahaApplicationException kEx = new KanahaApplicationException(ErrorCode.unexpectedKanahaException, "Error trying to close a JMS topic session: " + ex.getMessage(), ex);
                    log.warn (kEx.getLogString());
                } finally {tsession = null;}
                
                if (tcon != null) try {tcon.close();} catch (JMSException ex) {
                    KanahaApplicationException kEx = new KanahaApplicationException(ErrorCode.unexpectedKanahaException, "Error trying to close a JMS topic connection: " + ex.getMessage(), ex);
                    log.warn (kEx.getLogString());
                } finally {tcon = null;}
	    		
                // init normally closes the context already; this releases one opened by
                // getInitialContext and not yet closed.
                closeInitialContext();
                
				tconFactory =null;	
	    	}
	    	
	    	/**
	    	 * Releases the JMS objects if an instance is collected without close being called;
	    	 * every step in close is null-guarded, so running it after an explicit close does
	    	 * nothing.
	    	 */
	    	protected void finalize () throws Throwable {
	            try {
	                close ();
	            } finally { 
	                super.finalize ();
	            }
	        }

	    
	        /**
	         * Creates the JNDI context lazily and caches it in ctx; a NamingException is rethrown
	         * as a KanahaSystemException with the cannotGetJNDIContext code.
	         */
	        protected synchronized Context getInitialContext() {
	            if (ctx == null) {
	                try {
	                    ctx = new InitialContext();
	                } catch (NamingException e) {
	                    throw new KanahaSystemException(ErrorCode.cannotGetJNDIContext, "", e);
	                }
	            }
	            return ctx;
	        }
	        
	        public boolean isClosed() {
	        	return tcon == null;
	        }
	        
	        protected void init() throws NamingException, JMSException {
	            
	    		JMSDestination jmsDestination = JMSDestination.DE_OUTPUT_TOPIC_HIGH_LEVEL;
	            try {
	            	// Called for its side effect of filling ctx, which the two lookups below read
	            	// directly.
	            	getInitialContext();      
	                tconFactory = (TopicConnectionFactory)ctx.lookup(jmsDestination.getConnectionFactoryJNDIName());
	                // The password comes from UserFactory; a CryptoException raised while
	                // obtaining it is turned into a JMSException by the handler below.
	                tcon = tconFactory.createTopicConnection(UserFactory.getInternalUsername(), UserFactory.getInternalPassword ());
	                // create a non-transacted session 
	                tsession = 	tcon.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
	                topic = (Topic)ctx.lookup(jmsDestination.getNameJNDI());
	                tsubscriber = tsession.createSubscriber (topic);
	                // From here the session delivers messages to this object's onMessage, but only
	                // once start has started the connection.
	                tsubscriber.setMessageListener (this);    
	            } catch (CryptoException e) {
	                throw new JMSException ("Error decrypting the internal password:" + e.getLogString());
	            } finally {
	                // The context is closed whether or not setup succeeded; JMS objects created
	                // before a failure stay in their fields until close releases them.
	                closeInitialContext();
	            }
	        }
	           
	        
	        public void start () throws JMSException {
	            if (!isClosed()) {
	                // Does nothing before init or after close, since isClosed then holds.
	                tcon.start ();
	            }
	        }
	        
	        /**
	         * Failures while closing are logged rather than thrown, and ctx is nulled in every
	         * case so a later getInitialContext creates a fresh one.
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
