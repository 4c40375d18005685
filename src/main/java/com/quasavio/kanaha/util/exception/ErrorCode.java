/*
 * Defines the error codes that Kanaha exceptions carry, each pairing a code name with a
 * MessageFormat pattern. An exception constructor calls getMessage with its parameters to build
 * the text it hands to its superclass. Later getLogString puts the code name in front of that text
 * and appends the nested exception, asking a nested Kanaha exception for its own log string. The
 * constructor is private, so the public constants are the only instances and codes can be compared
 * by identity.
 */
package com.quasavio.kanaha.util.exception;

import java.text.MessageFormat;

/**
 * Error codes of the Kanaha exceptions. Each code has a message text whose {0}, {1}... take the
 * parameters that the exception was given.
 */
public final class ErrorCode {

    public static final ErrorCode deClassMapNotFound = new ErrorCode("deClassMapNotFound", "No class map is defined for the class {0}.");
    public static final ErrorCode deSequenceGeneratorException = new ErrorCode("deSequenceGeneratorException", "Cannot get a new id from the database sequence.");
    public static final ErrorCode unexpectedKanahaException = new ErrorCode("unexpectedKanahaException", "Unexpected error: {0}");
    public static final ErrorCode cannotGetJNDIContext = new ErrorCode("cannotGetJNDIContext", "Cannot get a JNDI initial context.");
    public static final ErrorCode cannotUseJMSDestination = new ErrorCode("cannotUseJMSDestination", "Cannot use the JMS destination {0}.");
    public static final ErrorCode cannotCreateJMSMessage = new ErrorCode("cannotCreateJMSMessage", "Cannot create a JMS message. {0}");
    public static final ErrorCode invalidMessageType = new ErrorCode("invalidMessageType", "Invalid JMS message type: {0}");
    public static final ErrorCode cannotSendMessage = new ErrorCode("cannotSendMessage", "Cannot send the JMS message to {0}.");
    public static final ErrorCode invalidFileName = new ErrorCode("invalidFileName", "Invalid file name: {0}");
    public static final ErrorCode unexpectedPlayerError = new ErrorCode("unexpectedPlayerError", "Unexpected error in the JMS player: {0}");
    public static final ErrorCode errorLoadingJMSMessage = new ErrorCode("errorLoadingJMSMessage", "Cannot load the JMS messages from the database: {0}");
    public static final ErrorCode cannotCreateFile = new ErrorCode("cannotCreateFile", "Cannot create a file: {0}");
    public static final ErrorCode invalidXMLFile = new ErrorCode("invalidXMLFile", "Invalid XML file: {0}");
    public static final ErrorCode missingXMLElement = new ErrorCode("missingXMLElement", "Missing XML element: {0}");
    public static final ErrorCode cannotSetMessageProperty = new ErrorCode("cannotSetMessageProperty", "Cannot set the message property {0} to {1}.");
    public static final ErrorCode cannotSaveJMSMessage = new ErrorCode("cannotSaveJMSMessage", "Cannot save the JMS message: {0}");
    public static final ErrorCode unexpectedRecorderError = new ErrorCode("unexpectedRecorderError", "Unexpected error in the JMS recorder: {0}");
    public static final ErrorCode cannotDecryptPassword = new ErrorCode("cannotDecryptPassword", "Cannot decrypt the stored password.");

    private final String name;
    private final String messageText;

    private ErrorCode(String name, String messageText) {
        this.name = name;
        this.messageText = messageText;
    }

    /**
     * @return the message text with the parameters in place; a parameter that is not given is
     *         left empty.
     */
    public String getMessage(String[] someParameters) {
        // Only two argument slots exist. A pattern using {0} and {1} therefore always gets a
        // value: missing parameters stay empty strings and any past the second are dropped. For
        // example cannotSetMessageProperty with {"Status", "done"} gives "Cannot set the message
        // property Status to done."
        Object[] arguments = new Object[] {"", ""};
        if (someParameters != null) {
            // Copies at most two parameters, and a null array leaves both slots empty. A null
            // element inside the array is copied as null, which MessageFormat prints as the text
            // null.
            System.arraycopy(someParameters, 0, arguments, 0, Math.min(someParameters.length, arguments.length));
        }
        // The trim removes the space left when an empty parameter ends the text.
        // unexpectedKanahaException with no parameter formats to "Unexpected error: " and is
        // returned as "Unexpected error:".
        return MessageFormat.format(messageText, arguments).trim();
    }

    /**
     * @return the code, the message with its parameters and the nested exception's message, the
     *         log string of a nested Kanaha exception.
     */
    String getLogString(String aMessage, Throwable aNestedException) {
        // The layout is "code: message", followed by " Nested exception: " and the nested part
        // only when a nested exception is given.
        StringBuffer logString = new StringBuffer(name).append(": ").append(aMessage);
        // A nested Kanaha exception contributes its whole log string, so a chain of wrapped Kanaha
        // exceptions reads as one line with every code in order. Any other throwable contributes
        // its toString, for example "javax.jms.JMSException: read-only".
        if (aNestedException instanceof KanahaException) {
            logString.append(" Nested exception: ").append(((KanahaException) aNestedException).getLogString());
        } else if (aNestedException != null) {
            logString.append(" Nested exception: ").append(aNestedException);
        }
        return logString.toString();
    }
}
