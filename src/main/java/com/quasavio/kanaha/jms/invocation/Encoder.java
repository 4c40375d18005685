package com.quasavio.kanaha.jms.invocation;

/**
 * Message encoder that publishes invocations and can be closed.
 *
 */
public interface Encoder {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp" + "\n5724-F75"
			+ "\n(C) Copyright Example Corp.  2003" + "\nAll Rights Reserved"
			+ "\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Releases the JMS resources held by the encoder; EncoderBase also calls this after every
	 * publish.
	 */
	void close();
}
