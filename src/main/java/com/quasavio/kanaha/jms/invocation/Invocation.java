package com.quasavio.kanaha.jms.invocation;

import javax.jms.MessageListener;

/**
 * invocation interface
 */
public interface Invocation {

	/**
	 * Message interfaces must declare public static ENCODER and DECODER Class fields.
	 * CONNECTION_FACTORY and TOPIC String fields are optional and fall back to the defaults below.
	 */
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp" + "\n5724-F75"
			+ "\n(C) Copyright Example Corp.  2003" + "\nAll Rights Reserved"
			+ "\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Default topic connection factory for all messages.
	 */
	public static final String DEFAULT_CONNECTION_FACTORY = "java:comp/env/jms/factory/TopicConnectionFactory";

	/**
	 * Default name that can be shared by publishers and subscribers.
	 */
	public static final String DEFAULT_TOPIC = "java:comp/env/jms/destination/Invocation";

	/**
	 * @param message message interface
	 * @return encoder bean
	 */
	Encoder createProxy(Class message);

	/**
	 * @param subscriber target EJB
	 * @param generic message type
	 */
	void addListener(Object subscriber, Class generic);

	/**
	 * @param subscriber target EJB
	 */
	void removeListener(Object subscriber);

	/**
	 * Create a decoder with the subscriber as an argument
	 *
	 * @param subscriber target EJB
	 * @param generic message type
	 * @return decoder
	 */
	MessageListener getDecoder(Object subscriber, Class generic);

}
