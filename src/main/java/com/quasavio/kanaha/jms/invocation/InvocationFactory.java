/*
 * Builds publish proxies and subscriptions for message interfaces, reading its configuration from
 * public static fields that each interface declares. ENCODER and DECODER name the implementing
 * classes, while optional TOPIC and CONNECTION_FACTORY give JNDI names that default to the
 * constants of Invocation. createProxy returns a configured encoder whose type id is the interface
 * name. addListener builds a decoder around the subscriber, wraps it in a TopicDecoderWrapper with
 * the same names and type id, and starts it. The single shared instance keeps the started wrappers
 * in a list so removeListener can stop them.
 */
package com.quasavio.kanaha.jms.invocation;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.ejb.EJBException;
import javax.jms.MessageListener;

import org.apache.log4j.Logger;

/**
 * Invocation proxy factory
 */
public class InvocationFactory implements Invocation {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp" + "\n5724-F75"
			+ "\n(C) Copyright Example Corp.  2003" + "\nAll Rights Reserved"
			+ "\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** Log4J class logger */
	private static Logger log = Logger.getLogger(InvocationFactory.class);

	private static final String ENCODER_FIELD = "ENCODER";
	private static final String DECODER_FIELD = "DECODER";

	private static final String TOPIC_FIELD = "TOPIC";
	private static final String CONNECTION_FACTORY_FIELD = "CONNECTION_FACTORY";

	/**
	 * Singleton pattern
	 */
	private static Invocation instance = new InvocationFactory();

	/**
	 * Singleton pattern
	 */
	private InvocationFactory() {
	}

	/**
	 * Holds started TopicDecoderWrapper objects; it is only touched inside the synchronized
	 * addListener and removeListener.
	 */
	private List subscribers = new ArrayList();

	/**
	 * @return singleton instance
	 */
	public static Invocation getInstance() {
		return instance;
	}

	public Encoder createProxy(Class message) {

		Class encoderClass = null;

		try {
			encoderClass = getClass(message, ENCODER_FIELD);
		} catch (NoSuchFieldException e) {
			throw new EJBException("Cannot determine encoder for " + message.getName());
		} catch (IllegalAccessException e) {
			throw new EJBException("Cannot access field " + ENCODER_FIELD + " of " + message.getName());
		}

		if (encoderClass == null) {
			throw new EJBException("Field " + ENCODER_FIELD + " of " + message.getName() + " must not be null");
		}

		// The encoder must extend EncoderBase so it can be configured and deliver messages, and
		// must implement the message interface so callers can invoke it as that interface.
		if (!EncoderBase.class.isAssignableFrom(encoderClass)) {
			throw new EJBException(
				"Encoder "
					+ encoderClass.getName()
					+ " for message "
					+ message.getName()
					+ " must extend "
					+ EncoderBase.class.getName());
		}

		if (!message.isAssignableFrom(encoderClass)) {
			throw new EJBException(
				"Encoder "
					+ encoderClass.getName()
					+ " for message "
					+ message.getName()
					+ " must implement message interface");
		}

		try {
			EncoderBase encoder = (EncoderBase) encoderClass.newInstance();
			encoder.setConnectionName(getConnectionFactoryName(message));
			encoder.setTopicName(getTopicName(message));
			// Using the interface name as the type id ties publishers and subscribers of the same
			// interface together on a shared topic.
			encoder.setMessageTypeId(message.getName());
			if(log.isInfoEnabled()){
				log.info("Created encoder for " + message.getName() + " [class= " + encoderClass.getName() + " topic= " + getTopicName(message) + "]" );
			}
			return encoder;
		} catch (Exception e) {
			throw new EJBException("Unexpected exception " + e, e);
		}

	}

	public MessageListener getDecoder(Object subscriber, Class message) {

		Class decoderClass = null;

		try {
			decoderClass = getClass(message, DECODER_FIELD);
		} catch (NoSuchFieldException e) {
			throw new EJBException("Cannot determine decoder for " + message.getName());
		} catch (IllegalAccessException e) {
			throw new EJBException("Cannot access field " + DECODER_FIELD + " of " + message.getName());
		}

		if (decoderClass == null) {
			throw new EJBException("Field " + DECODER_FIELD + " of " + message.getName() + " must not be null");
		}

		if (!MessageListener.class.isAssignableFrom(decoderClass)) {
			throw new EJBException(
				"Decoder "
					+ decoderClass.getName()
					+ " for message "
					+ message.getName()
					+ " must implement "
					+ MessageListener.class.getName());
		}

		Constructor constructor = null;
		try {
			// The constructor is looked up by the message interface type, so the subscriber passed
			// below must be an instance of that interface, or newInstance fails and the failure is
			// wrapped in an EJBException.
			constructor = decoderClass.getConstructor(new Class[] { message });
		} catch (NoSuchMethodException e) {
			throw new EJBException(
				"Decoder "
					+ decoderClass.getName()
					+ " for message "
					+ message.getName()
					+ " must have constructor ("
					+ message.getName()
					+ ")");
		}

		try {
			return (MessageListener) constructor.newInstance(new Object[] { subscriber });
		} catch (Exception e) {
			throw new EJBException(e);
		}

	}

	public synchronized void addListener(Object subscriber, Class message) {
		try {
			// A decoder lookup failure throws here, before anything is added to the list;
			// JMSException failures inside start are retried by the wrapper rather than thrown.
			TopicDecoderWrapper wrapper = new TopicDecoderWrapper(subscriber, getDecoder(subscriber, message));
			subscribers.add(wrapper);
			wrapper.setConnectionName(getConnectionFactoryName(message));
			wrapper.setTopicName(getTopicName(message));
			wrapper.setMessageTypeId(message.getName());
			wrapper.start();
			if(log.isInfoEnabled()){
				log.info("Created decoder for " + message.getName() + " [listener=" + subscriber.toString() + " topic=" + getTopicName(message) + "]" );
			}
		} catch (Exception e) {
			throw new EJBException("Unexpected exception " + e, e);
		}
	}

	/**
	 * Matches by identity, so every wrapper registered for this exact object is stopped and
	 * removed, and an unknown subscriber is ignored.
	 */
	public synchronized void removeListener(Object subscriber) {
		Iterator iterSubscriber = subscribers.iterator();
		while (iterSubscriber.hasNext()) {
			TopicDecoderWrapper s = (TopicDecoderWrapper) iterSubscriber.next();
			if (s.isWrapperFor(subscriber)) {
				s.stop();
				iterSubscriber.remove();
			}
		}
	}

	private String getConnectionFactoryName(Class message) {
		String name = getString(message, CONNECTION_FACTORY_FIELD);
		return name != null ? name : DEFAULT_CONNECTION_FACTORY;
	}

	private String getTopicName(Class message) {
		String name = getString(message, TOPIC_FIELD);
		return name != null ? name : DEFAULT_TOPIC;
	}

	private static Class getClass(Class message, String name)
		throws IllegalAccessException, NoSuchFieldException {
		// getField finds public fields, including those inherited from super-interfaces, and
		// get(null) reads the field as a static one.
		return (Class) message.getField(name).get(null);
	}

	/**
	 * Returns null when the field is absent or not accessible, which the callers turn into the
	 * defaults.
	 */
	private String getString(Class message, String name) {
		try {
			return (String) message.getField(name).get(null);
		} catch (NoSuchFieldException e) {
			return null;
		} catch (IllegalAccessException e) {
			return null;
		}
	}

}
