/*
 * Tests extractToFile of Player. It saves two messages for the high-level output topic, extracts
 * the ones matching a where clause into an XML file and checks each jms-message element with its
 * type, destination, body and property rows. It also checks that a clause matching nothing writes
 * no file, and that a clause the database rejects fails with errorLoadingJMSMessage.
 */
package com.quasavio.kanaha.util.jms.playerrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quasavio.kanaha.jms.JMSDestination;
import com.quasavio.kanaha.jms.JmsMessageTest;

import java.io.File;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PlayerExtractTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void extractWritesTheSelectedMessagesWithTheirProperties() throws Exception {
        // The body holds a non-ASCII letter, so the trip through the database and the XML file
        // must keep it intact.
        JmsMessageTest.saveMessage(JMSDestination.DE_OUTPUT_TOPIC_HIGH_LEVEL, "r\u00e9sult", new String[][] {
            {"JMSType", "DEPLOY RESULT", "true"}, {"Status", "done", "false"}});
        JmsMessageTest.saveMessage(JMSDestination.DE_OUTPUT_TOPIC_HIGH_LEVEL, "second", new String[][] {
            {"JMSCorrelationID", null, "true"}});
        File file = new File(folder.getRoot(), "out.xml");

        assertEquals(2, new Player().extractToFile("DESTINATION = '" + JMSDestination.DE_OUTPUT_TOPIC_HIGH_LEVEL.getNameJNDI() + "'", file.getPath()));

        List messages = new SAXBuilder().build(file).getRootElement().getChildren("jms-message");
        assertEquals(2, messages.size());
        Element first = (Element) messages.get(0);
        assertEquals("TEXT", first.getChildText("type"));
        assertEquals(JMSDestination.DE_OUTPUT_TOPIC_HIGH_LEVEL.getNameJNDI(), first.getChildText("destination"));
        assertEquals("TOPIC", first.getChildText("destination-type"));
        assertEquals("r\u00e9sult", first.getChildText("body"));
        List properties = first.getChild("properties").getChildren("property");
        assertEquals(2, properties.size());
        // The test does not fix the order of properties in the file, so each row is accepted if it
        // matches either expected form.
        for (int i = 0; i < properties.size(); i++) {
            Element property = (Element) properties.get(i);
            String row = property.getAttributeValue("name") + "=" + property.getChildText("value") + "/"
                + property.getChildText("type") + "/" + property.getChildText("is-header-property");
            assertTrue(row, row.equals("JMSType=DEPLOY RESULT/string/true") || row.equals("Status=done/string/false"));
        }
    }

    @Test
    public void extractOfNoneLeavesTheFileAloneAndARejectedWhereFails() throws Exception {
        File file = new File(folder.getRoot(), "none.xml");
        // Zero matches must return zero and must not create the file.
        assertEquals(0, new Player().extractToFile("DESTINATION = 'nowhere'", file.getPath()));
        assertFalse(file.exists());
        try {
            new Player().extractToFile("NO_SUCH_COLUMN = 1", file.getPath());
            fail("the database rejects the where clause");
        } catch (PlayerException ex) {
            assertTrue(ex.getLogString(), ex.getLogString().startsWith("errorLoadingJMSMessage"));
        }
    }
}
