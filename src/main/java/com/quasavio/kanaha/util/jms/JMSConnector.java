package com.quasavio.kanaha.util.jms;

import com.quasavio.kanaha.config.ConfigException;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

import javax.naming.Context;

/**
 * Supplies the JNDI context used to look up JMS connection factories and destinations.
 */
public interface JMSConnector {
    /**
	 * Provides a JNDI Context for look-ups of JMS resources.
	 * 
	 * @return the JNDI context
	 * @throws com.quasavio.kanaha.util.jms.JMSConnectorException
	 * @throws com.quasavio.kanaha.config.ConfigException
	 * @throws KanahaApplicationException
	 * @see javax.naming.InitialContext
	 */
	Context getJNDIContext() throws JMSConnectorException, ConfigException, KanahaApplicationException;
}
