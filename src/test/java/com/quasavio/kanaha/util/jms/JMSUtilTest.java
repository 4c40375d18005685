/*
 * Checks the text form JMSUtil gives a message's properties: empty brackets with none, and each
 * property as name=value followed by a semicolon.
 */
package com.quasavio.kanaha.util.jms;

import static org.junit.Assert.assertEquals;

import org.apache.activemq.command.ActiveMQTextMessage;
import org.junit.Test;

public class JMSUtilTest {

    @Test
    public void listsThePropertiesOfAMessage() throws Exception {
        ActiveMQTextMessage message = new ActiveMQTextMessage();
        assertEquals("[]", JMSUtil.toString(message));
        message.setStringProperty("Status", "done");
        assertEquals("[Status=done;]", JMSUtil.toString(message));
    }
}
