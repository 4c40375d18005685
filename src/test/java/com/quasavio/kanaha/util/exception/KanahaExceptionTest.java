/*
 * Checks the exact log strings the error codes build. Parameters are filled into the text, a plain
 * nested exception shows as its toString and a nested Kanaha exception as its own full log string.
 * A null cause adds nothing.
 */
package com.quasavio.kanaha.util.exception;

import static org.junit.Assert.assertEquals;

import com.quasavio.kanaha.util.jms.playerrecorder.PlayerException;

import javax.jms.JMSException;

import org.junit.Test;

public class KanahaExceptionTest {

    @Test
    public void logStringCarriesCodeParametersAndNestedCause() {
        PlayerException property = new PlayerException(ErrorCode.cannotSetMessageProperty,
            new String[] {"Status", "done"}, new JMSException("read-only"));
        assertEquals("cannotSetMessageProperty: Cannot set the message property Status to done."
            + " Nested exception: javax.jms.JMSException: read-only", property.getLogString());

        PlayerException send = new PlayerException(ErrorCode.cannotSendMessage, "queue/A", property);
        assertEquals("cannotSendMessage: Cannot send the JMS message to queue/A. Nested exception: "
            + property.getLogString(), send.getLogString());
        assertEquals(property, send.getCause());

        // With no parameters and a null cause, the trailing space is trimmed and no nested part is
        // appended.
        assertEquals("cannotCreateJMSMessage: Cannot create a JMS message.",
            new PlayerException(ErrorCode.cannotCreateJMSMessage, (Throwable) null).getLogString());

        KanahaSystemException system = new KanahaSystemException(ErrorCode.deClassMapNotFound, "a.B");
        assertEquals("deClassMapNotFound: No class map is defined for the class a.B.", system.getLogString());
    }
}
