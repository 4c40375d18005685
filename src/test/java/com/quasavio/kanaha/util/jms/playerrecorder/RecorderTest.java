/*
 * Checks how the recorder handles a topic it does not record. A log4j appender on the recorder's
 * logger collects each rendered message, so the test can see the log line saying recording is
 * disabled for the high-level output topic. A text message sent to that topic must leave the count
 * of stored messages unchanged. A message with no destination must fail with a RecorderException.
 */
package com.quasavio.kanaha.util.jms.playerrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quasavio.kanaha.jms.JMSDestination;
import com.quasavio.kanaha.jms.JmsMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.activemq.command.ActiveMQTextMessage;
import org.apache.activemq.command.ActiveMQTopic;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class RecorderTest {

    @Test
    public void recordingSkipsTheTopicsThatAreNotRecorded() throws Exception {
        final List logged = new ArrayList();
        Logger log = Logger.getLogger(Recorder.class.getName());
        AppenderSkeleton appender = new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                logged.add(event.getRenderedMessage());
            }
            public void close() {
            }
            public boolean requiresLayout() {
                return false;
            }
        };
        log.addAppender(appender);
        try {
            Recorder.startTopicRecording();
            assertTrue(logged.toString(), logged.contains("Recording is disabled for topic '"
                + JMSDestination.DE_OUTPUT_TOPIC_HIGH_LEVEL.getNameJNDI() + "'."));

            // The count is taken before recording so the check below compares against it rather
            // than a fixed number.
            int saved = JmsMessage.retrieveAll().size();
            ActiveMQTextMessage message = new ActiveMQTextMessage();
            message.setJMSDestination(new ActiveMQTopic("DeploymentEngine.HighLevelOutput"));
            message.setText("result");
            Recorder.recordMessage(message);
            assertEquals(saved, JmsMessage.retrieveAll().size());

            try {
                Recorder.recordMessage(new ActiveMQTextMessage());
                fail("a message without destination cannot be recorded");
            } catch (RecorderException ex) {
                assertTrue(ex.getLogString().startsWith("cannotSaveJMSMessage"));
            }
            Recorder.stopTopicRecording();
        } finally {
            // Removing the appender in finally stops it from collecting later log output, even
            // when an assertion fails.
            log.removeAppender(appender);
        }
    }
}
