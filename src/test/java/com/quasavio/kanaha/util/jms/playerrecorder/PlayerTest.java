package com.quasavio.kanaha.util.jms.playerrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quasavio.kanaha.jms.JMSDestination;
import com.quasavio.kanaha.jms.JmsMessage;
import com.quasavio.kanaha.jms.JmsMessageTest;
import com.quasavio.kanaha.util.jms.JMSQueueSynchReceiver;
import com.quasavio.kanaha.util.jms.ResultCollector;

import java.io.File;
import java.io.FileWriter;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.TextMessage;

import org.apache.activemq.broker.BrokerService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests Player both from the command line and through its methods. An embedded broker named
 * localhost is started once with a TCP connector, so a separate java process can reach it. XML
 * files of jms-message elements are built in a temporary folder, and the sent messages are read
 * back from the input queue and the high-level output topic. Other tests cover the usage text and
 * exit code, the error codes for files and destinations that cannot be played, and replay of a
 * saved message from the database.
 */
public class PlayerTest {

    private static final String QUEUE = JMSDestination.DE_INPUT_QUEUE.getNameJNDI();
    private static final String TOPIC = JMSDestination.DE_OUTPUT_TOPIC_HIGH_LEVEL.getNameJNDI();

    /** The broker of vm://localhost, which the command line reaches over TCP. */
    private static BrokerService broker;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startBroker() throws Exception {
        broker = new BrokerService();
        broker.setBrokerName("localhost");
        // Without persistence and JMX the broker stays in memory. Port 0 lets the system pick a
        // free port, which player reads back from the connector.
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.addConnector("tcp://localhost:0");
        broker.start();
    }

    @AfterClass
    public static void stopBroker() throws Exception {
        broker.stop();
    }

    /**
     * Wraps the given jms-message elements in a jms-messages root and returns the path of the new
     * file.
     */
    private String file(String messages) throws Exception {
        File file = folder.newFile();
        FileWriter writer = new FileWriter(file);
        writer.write("<jms-messages>" + messages + "</jms-messages>");
        writer.close();
        return file.getPath();
    }

    /**
     * The body is passed as ready-made XML, so an empty string leaves the body element out.
     */
    private static String message(String type, String destination, String body, String properties) {
        return "<jms-message><type>" + type + "</type><destination>" + destination + "</destination>" + body
            + "<properties>" + properties + "</properties></jms-message>";
    }

    private static String property(String name, String value, String isHeader) {
        return "<property name=\"" + name + "\"><type>string</type><value>" + value + "</value><is-header-property>"
            + isHeader + "</is-header-property></property>";
    }

    /**
     * Starts a new JVM on the test class path running Player's main with one argument, with the
     * JNDI provider URL pointed at the broker's TCP address. Standard error is merged into the
     * output so the usage text can be read from one stream.
     */
    private Process player(String argument) throws Exception {
        URI tcp = broker.getTransportConnectors().get(0).getConnectUri();
        return new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"), "-Djava.naming.provider.url=" + tcp,
            Player.class.getName(), argument).redirectErrorStream(true).start();
    }

    @Test
    public void commandLinePlaysAFileOntoTheQueueAndTheTopic() throws Exception {
        // The file holds a TEXT message for the queue and a MAP message without body for the
        // topic. Their header rows become JMSType and JMSCorrelationID, and the other rows become
        // string properties.
        String file = file(message("TEXT", QUEUE, "<body>deploy A</body>", property("JMSType", "TRANSLATED DEPLOY", "true")
                + property("JMSCorrelationID", "req-1", "true") + property("RequestID", "1", "false"))
            + message("MAP", TOPIC, "", property("JMSType", "DEPLOY RESULT", "true")
                + property("JMSCorrelationID", "req-1", "true") + property("Status", "done", "false")));
        // Receiver and subscriber are opened before the process runs, so the topic message is not
        // missed.
        JMSQueueSynchReceiver receiver = ResultCollector.openReceiver(JMSDestination.DE_INPUT_QUEUE);
        ResultCollector results = new ResultCollector();
        try {
            // The process must end with exit code 0 before the messages are read.
            assertEquals(0, player("-file=" + file).waitFor());

            Message request = ResultCollector.receive(receiver);
            assertEquals("deploy A", ((TextMessage) request).getText());
            assertEquals("TRANSLATED DEPLOY/req-1/1", request.getJMSType() + "/" + request.getJMSCorrelationID()
                + "/" + request.getStringProperty("RequestID"));
            Message result = results.next();
            assertTrue(result instanceof MapMessage);
            assertEquals("DEPLOY RESULT/req-1/done", result.getJMSType() + "/" + result.getJMSCorrelationID()
                + "/" + result.getStringProperty("Status"));
        } finally {
            receiver.close();
            results.close();
        }
    }

    @Test
    public void commandLineWithoutFileShowsUsageAndFails() throws Exception {
        // An argument other than -file must print the usage and end with exit code 1.
        Process process = player("-other=x");
        assertEquals(1, process.waitFor());
        assertTrue(new String(process.getInputStream().readAllBytes()).startsWith("Usage:"));
    }

    private static void assertPlayFails(String fileName, String logString) {
        try {
            new Player().playFromFile(fileName);
            fail("expected " + logString);
        } catch (PlayerException ex) {
            assertTrue(ex.getLogString(), ex.getLogString().startsWith(logString));
        }
    }

    @Test
    public void playRefusesWhatItCannotSend() throws Exception {
        // An empty name fails before any file is read. A missing file and an unclosed element both
        // fail as invalid XML.
        assertPlayFails("", "invalidFileName");
        assertPlayFails(new File(folder.getRoot(), "missing.xml").getPath(), "invalidXMLFile");
        assertPlayFails(file("<jms-message>"), "invalidXMLFile");
        // A missing destination is reported directly, not nested in a send failure.
        assertPlayFails(file("<jms-message><type>TEXT</type><properties/></jms-message>"),
            "missingXMLElement: Missing XML element: destination");
        // A missing properties element surfaces only while sending, so it arrives nested in
        // cannotSendMessage. A property with an empty name below fails the same way.
        assertPlayFails(file("<jms-message><type>TEXT</type><destination>" + QUEUE + "</destination></jms-message>"),
            "cannotSendMessage: Cannot send the JMS message to " + QUEUE + ". Nested exception: missingXMLElement");
        // A destination the player does not know fails with cannotUseJMSDestination, with the name
        // as parameter.
        assertPlayFails(file(message("TEXT", "jms/unknown", "", "")),
            "cannotUseJMSDestination: Cannot use the JMS destination jms/unknown.");
        assertPlayFails(file(message("TEXT", QUEUE, "", property("", "x", "false"))),
            "cannotSendMessage: Cannot send the JMS message to " + QUEUE + ". Nested exception: missingXMLElement");
    }

    @Test
    public void playFromDatabaseReplaysTheSelectedMessagesAndRemovesItsFile() throws Exception {
        JmsMessage saved = JmsMessageTest.saveMessage(JMSDestination.DE_INPUT_QUEUE, "replayed", new String[][] {
            {"JMSType", "TRANSLATED DEPLOY", "true"}, {"JMSCorrelationID", null, "true"}, {"RequestID", "7", "false"}});
        JMSQueueSynchReceiver receiver = ResultCollector.openReceiver(JMSDestination.DE_INPUT_QUEUE);
        try {
            // The where clause selects only the message just saved.
            new Player().playFromDatabase("MESSAGE_ID = " + saved.getMessageId());

            Message replayed = ResultCollector.receive(receiver);
            assertEquals("replayed", ((TextMessage) replayed).getText());
            // The header and string properties saved with the message must come back on the
            // replayed one.
            assertEquals("TRANSLATED DEPLOY/7", replayed.getJMSType() + "/" + replayed.getStringProperty("RequestID"));
        } finally {
            receiver.close();
        }
        // No file whose name starts with jms_messages_ may remain in the working directory after
        // the replay.
        assertEquals(0, Files.list(Paths.get(System.getProperty("user.dir")))
            .filter(path -> path.getFileName().toString().startsWith("jms_messages_")).count());
    }
}
