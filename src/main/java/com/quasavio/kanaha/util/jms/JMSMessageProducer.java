package com.quasavio.kanaha.util.jms;

import java.util.Properties;

/**
 * Sends JMS messages built from a set of properties.
 */
public interface JMSMessageProducer {
		
    /**
     * Each call sends one message built from the given properties.
     */
    void sendMessage (Properties props);

}
