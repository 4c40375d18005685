/*
 * Holds the three string constants that name deployment message types; the class itself is never
 * instantiated.
 */
package com.quasavio.kanaha.de.jms;

/**
 * Deployment message types
 */

public abstract class DeploymentMessageType {
	public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	public final static String DEPLOY_RESULT = "DEPLOY RESULT";
	public final static String PRIVATE_DEPLOY_RESULT = "PRIVATE DEPLOY RESULT";
	public final static String TRANSLATED_DEPLOY = "TRANSLATED DEPLOY";

	/**
	 * Being private in an abstract class, this constructor stops any outside code from
	 * instantiating or subclassing the holder.
	 */
	private DeploymentMessageType() {
	}

}
