/*
 * Tests that a JMS message saved with its property rows can be found again by id, by where clause
 * and by SQL. It also checks that property rows can be deleted and added, and that a sequence is
 * refused for a class without a class map. The static saveMessage helper is used by the player
 * tests too, to put messages into the database.
 */
package com.quasavio.kanaha.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quasavio.kanaha.util.exception.KanahaSystemException;

import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class JmsMessageTest {

    /** Saves a TEXT message the way Recorder.recordMessage builds one. */
    public static JmsMessage saveMessage(JMSDestination destination, String body, String[][] properties) throws Exception {
        JmsMessage message = new JmsMessage();
        message.setDestination(destination.getNameJNDI());
        message.setDestinationType(destination.getType().getId());
        message.setMessageType(JmsMessageType.TEXT.getId());
        // The body is stored as the bytes of the platform default charset.
        message.setBody(body.getBytes());
        message.setDatetime(new Timestamp(System.currentTimeMillis()));
        Vector rows = new Vector();
        // Each properties row is name, value and header flag as text. Every property is saved with
        // type string, and a null value stays null.
        for (int i = 0; i < properties.length; i++) {
            JmsMessageProperties row = new JmsMessageProperties();
            row.setPropertyName(properties[i][0]);
            row.setValue(properties[i][1]);
            row.setPropertyType("string");
            row.setHeaderProperty(Boolean.parseBoolean(properties[i][2]));
            rows.add(row);
        }
        message.setJmsMessageProperties(rows);
        message.saveAll();
        return message;
    }

    @Test
    public void savedMessageComesBackWithItsPropertyRows() throws Exception {
        JmsMessage saved = saveMessage(JMSDestination.DE_PRIVATE_QUEUE, "hello", new String[][] {
            {"JMSType", "DEPLOY RESULT", "true"}, {"JMSCorrelationID", null, "true"}, {"Status", "done", "false"}});
        Integer id = saved.getMessageId();
        assertNotNull(id);
        // A second save must get a larger id than the first, so ids have to rise from one save to
        // the next.
        assertTrue(saveMessage(JMSDestination.DE_PRIVATE_QUEUE, "next", new String[0][]).getMessageId().intValue() > id.intValue());

        JmsMessage found = JmsMessage.findByPrimaryKey(id);
        assertEquals("hello", new String(found.getBody()));
        assertEquals(JMSDestination.DE_PRIVATE_QUEUE.getNameJNDI(), found.getDestination());
        assertEquals(JmsDestinationType.QUEUE.getId(), found.getDestinationType());
        assertEquals(JmsMessageType.TEXT.getId(), found.getMessageType());
        assertEquals(saved.getDatetime(), found.getDatetime());
        assertEquals(1, JmsMessage.retrieveAll("MESSAGE_ID = " + id).size());
        assertEquals(1, JmsMessage.retrieveAllUsingSQL("select * from JMS_MESSAGE where MESSAGE_ID = " + id).size());

        // The expected order, JMSCorrelationID first and Status third with JMSType between, is the
        // alphabetical order of the names.
        Vector rows = found.getJmsMessageProperties("PROPERTY_NAME");
        assertEquals(3, rows.size());
        JmsMessageProperties row = (JmsMessageProperties) rows.get(0);
        assertEquals("JMSCorrelationID", row.getPropertyName());
        assertEquals(null, row.getValue());
        assertEquals(true, row.isHeaderProperty());
        row = (JmsMessageProperties) rows.get(2);
        // The row also carries the id of the message it belongs to.
        assertEquals("Status/done/string/false/" + id, row.getPropertyName() + "/" + row.getValue() + "/"
            + row.getPropertyType() + "/" + row.isHeaderProperty() + "/" + row.getMessageId());

        // After the Status row is deleted, only two rows with this message id remain, and the rows
        // still loaded keep their link back to the message.
        found.deleteJmsMessageProperties(row);
        Hashtable keys = new Hashtable();
        keys.put("messageId", id);
        assertEquals(2, JmsMessageProperties.retrieveAll(keys).size());
        assertEquals(id, ((JmsMessageProperties) rows.get(0)).getJmsMessage().getMessageId());

        // A freshly retrieved message gets one new row, and saveAll must insert it, bringing the
        // count back to three.
        JmsMessage again = JmsMessage.retrieve(id);
        JmsMessageProperties added = new JmsMessageProperties();
        added.setPropertyName("WorkflowID");
        again.addToJmsMessageProperties(added);
        again.saveAll();
        assertEquals(3, JmsMessage.retrieve(id).getJmsMessageProperties().size());
    }

    @Test
    public void sequenceOfAClassWithoutMapIsRefused() {
        try {
            // JMSEntity has no class map, so the generator must throw the unchecked exception
            // whose log string starts with deClassMapNotFound.
            SequenceGenerator.getNewSequencedId("com.quasavio.kanaha.jms.JMSEntity", "MESSAGE_ID", null);
            fail("a class without map has no sequence");
        } catch (KanahaSystemException ex) {
            assertTrue(ex.getLogString().startsWith("deClassMapNotFound"));
        }
    }
}
