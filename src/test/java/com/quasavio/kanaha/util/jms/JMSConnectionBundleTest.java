/*
 * Sends two map messages through a bundle for the input queue, disconnecting after each, and a
 * text message through a bundle for the high-level output topic. It then reads them back with a
 * queue receiver and a deploy result subscriber. It also checks that the bundle refuses to create
 * a STREAM message.
 */
package com.quasavio.kanaha.util.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quasavio.kanaha.jms.JMSDestination;
import com.quasavio.kanaha.jms.JmsMessageType;

import javax.jms.MapMessage;
import javax.jms.TextMessage;

import org.junit.Test;

public class JMSConnectionBundleTest {

    @Test
    public void sendsToAQueueAndToATopic() throws Exception {
        // Receiver and subscriber are opened before sending, because a non-durable topic
        // subscriber only gets messages sent while it is listening.
        JMSQueueSynchReceiver receiver = ResultCollector.openReceiver(JMSDestination.DE_INPUT_QUEUE);
        ResultCollector results = new ResultCollector();
        try {
            JMSConnectionBundle queue = new JMSConnectionBundle(JMSDestination.DE_INPUT_QUEUE);
            MapMessage map = (MapMessage) queue.createMessage(JmsMessageType.MAP);
            map.setString("server", "s1");
            queue.sendMessage(map);
            queue.disconnect();
            // A message is created and sent again after disconnect, so the same bundle must be
            // usable without a new instance.
            map = (MapMessage) queue.createMessage(JmsMessageType.MAP);
            map.setString("server", "s2");
            queue.sendMessage(map);
            queue.disconnect();

            JMSConnectionBundle topic = new JMSConnectionBundle(JMSDestination.DE_OUTPUT_TOPIC_HIGH_LEVEL);
            TextMessage text = topic.createTextMessage();
            text.setText("done");
            topic.sendMessage(text);
            try {
                topic.createMessage(JmsMessageType.STREAM);
                fail("STREAM is not a type that the bundle creates");
            } catch (JMSConnectorException ex) {
                assertTrue(ex.getLogString().startsWith("invalidMessageType: Invalid JMS message type: STREAM"));
            }
            topic.disconnect();

            assertEquals("s1", ((MapMessage) ResultCollector.receive(receiver)).getString("server"));
            assertEquals("s2", ((MapMessage) ResultCollector.receive(receiver)).getString("server"));
            assertEquals("done", ((TextMessage) results.next()).getText());
        } finally {
            receiver.close();
            results.close();
        }
        // Both must report closed after the finally block has closed them.
        assertTrue(receiver.isClosed() && results.isClosed());
    }
}
