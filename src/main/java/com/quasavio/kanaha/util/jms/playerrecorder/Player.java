package com.quasavio.kanaha.util.jms.playerrecorder;

import com.quasavio.kanaha.jms.JMSDestination;
import com.quasavio.kanaha.jms.JmsDestinationType;
import com.quasavio.kanaha.jms.JmsMessage;
import com.quasavio.kanaha.jms.JmsMessageProperties;
import com.quasavio.kanaha.jms.JmsMessageType;
import com.quasavio.kanaha.util.XmlSetting;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaException;
import com.quasavio.kanaha.util.jms.JMSConnectionBundle;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.jms.Message;
import javax.jms.TextMessage;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class Player {

    public static final String IBM_COPYRIGHT = 
    		"Licensed Materials - Property of Example Corp\n"
    		+ "5724-F75\n"
    		+ "(C) Copyright Example Corp.  2003\n"
    		+ "All Rights Reserved\n"
    		+ "US Government Users Restricted Rights -Use, duplication or \n"
    		+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private static Logger log = Logger.getLogger(Player.class.getName());

	private static final String NEW_LINE = "";

    /**
     * Create an instance of the Player.
     */
    public Player() {
        super();
    }

    /**
     * Play the JMS message from the XML file.
     * @param xmlFileName the source XML file.
     * @throws PlayerException
     */
    public void playFromFile(String xmlFileName) throws PlayerException {
        if (xmlFileName == null || xmlFileName.length() == 0) {
            throw new PlayerException (ErrorCode.invalidFileName, "");
        }

        // Open the XML file, scan the JMS messages and send them.
        Element rootElement = Player.getRootElement(xmlFileName);

        // Get the list of message elements.
        List xmlMessageElements = rootElement.getChildren();

        // Process each JMS message
        Iterator iterMessage = xmlMessageElements.iterator();
        while(iterMessage.hasNext()) {
            Element messageElement = (Element) iterMessage.next();
            
            // Messages are sent in file order. The first failure stops the loop, and messages
            // already sent stay sent.
            sendMessage(messageElement);
        }
    }

    private Element jmsMessageToXMLElement(JmsMessage aJmsMessage) throws PlayerException {
        Element result = new Element("jms-message");

        Element tempElement = new Element("message-id");
        tempElement.setText("" + aJmsMessage.getMessageId());
        result.addContent(tempElement);

        tempElement = new Element("type");
        // The name written here is looked up again by JmsMessageType.getJmsMessageType when the
        // message is played.
        tempElement.setText(JmsMessageType.getJmsMessageType(aJmsMessage.getMessageType()).getName());
        result.addContent(tempElement);

        tempElement = new Element("destination");
        tempElement.setText(aJmsMessage.getDestination());
        result.addContent(tempElement);

        tempElement = new Element("destination-type");
        tempElement.setText(JmsDestinationType.getJmsDestinationType(aJmsMessage.getDestinationType()).getName());
        result.addContent(tempElement);

        // Add the body only when there is one.
        byte[] bodyAsBytes = aJmsMessage.getBody();
        if (bodyAsBytes != null && bodyAsBytes.length != 0) {
            tempElement = new Element("body");
            tempElement.setText(new String(bodyAsBytes));
            result.addContent(tempElement);
        }

        // Add properties.
        result.addContent(this.jmsMessagePropertiesToXMLElement(aJmsMessage));

        return result;
    }

    private Element jmsMessagePropertiesToXMLElement(JmsMessage aJmsMessage) throws PlayerException {
        Element result = new Element("properties");

        try {
            Collection messageProps = aJmsMessage.getJmsMessageProperties();
            Iterator iterProperty = messageProps.iterator();
            while(iterProperty.hasNext()) {
                JmsMessageProperties jmsProperty = (JmsMessageProperties) iterProperty.next();

                Element propElement = new Element("property");
                // Playback reads this attribute back and rejects a property whose name is missing
                // or empty.
                propElement.setAttribute("name", jmsProperty.getPropertyName());

                Element tempElement = null;
                // Add property type
                tempElement = new Element("type");
                tempElement.setText(jmsProperty.getPropertyType());
                propElement.addContent(tempElement);

                // Add property value
                tempElement = new Element("value");
                tempElement.setText(jmsProperty.getValue());
                propElement.addContent(tempElement);

                // Add the isHeaderProperty flag
                tempElement = new Element("is-header-property");
                // This writes "true" or "false", the form the playback check expects.
                tempElement.setText("" + jmsProperty.isHeaderProperty());
                propElement.addContent(tempElement);

                result.addContent(propElement);
            }
        } catch (Throwable ex) {
            // Any failure while reading properties is reported as unexpectedPlayerError, with the
            // original as the nested exception.
            throw new PlayerException(ErrorCode.unexpectedPlayerError, ex.getMessage(), ex);
        }

        return result;
    }

    /**
     * Extract JMS messages from the database, then write the extracted messages to the specified output file.
     * @param aSQLWhereClause the extraction conditions.
     * @param outputFileName the output file to write the extracted JMS messages.
     * @return the number of extracted JMS messages.
     * @throws PlayerException
     */
    public int extractToFile(String aSQLWhereClause, String outputFileName) throws PlayerException {
        Collection jmsMessages = null;
        int messageCount = 0;

        // Extract JMS messages from the DB:
        try {
            jmsMessages = JmsMessage.retrieveAll(aSQLWhereClause);
            // A null collection is treated the same as zero messages.
            if (jmsMessages != null) messageCount = jmsMessages.size();

            log.info("Player.extractToFile called with SQLWhere='" + aSQLWhereClause + "'. Selected: " + messageCount + " message(s).");

            // The method returns before touching the output file, so an empty selection leaves any
            // existing file as it was.
            if (messageCount == 0) {
                return 0;
            }
        } catch (Throwable ex) {
            throw new PlayerException(ErrorCode.errorLoadingJMSMessage, ex.getMessage(), ex);
        }

        // Create the output file:
        File outFile = new File(outputFileName);

        // Open the output file.
        FileWriter outFileWriter = null;
        try {
            outFileWriter = new FileWriter(outFile, StandardCharsets.UTF_8);

            String newLine = "\r\n"; // Default to Windows style newline characters.

            XMLOutputter outputter = new XMLOutputter();

            // Turn on pretty-print.
            outputter.setNewlines(true);
            outputter.setOmitEncoding(true);
            outputter.setIndent(true);
            outputter.setIndent("\t");

            // Write the beginning of the XML file:
            outFileWriter.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + newLine);
            outFileWriter.write("<jms-messages>" + newLine);
            outFileWriter.flush();

            // Save each JMS message in the output file.
            Iterator iterJmsMessage = jmsMessages.iterator();
            while(iterJmsMessage.hasNext()) {
                JmsMessage jmsMessage = (JmsMessage) iterJmsMessage.next();

                Element messageElement = this.jmsMessageToXMLElement(jmsMessage);

                outputter.output(messageElement, outFileWriter);
                // This writes the line break as text between message elements so that each message
                // starts on its own line.
                outputter.output(newLine, outFileWriter);
                outFileWriter.flush();
            }

            outFileWriter.write("</jms-messages>");
            outFileWriter.flush();

        } catch (PlayerException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw new PlayerException(ErrorCode.unexpectedPlayerError, ex.getMessage(), ex);
        } finally {
            if (outFileWriter != null) {
                try {
                    outFileWriter.close();
                } catch (Throwable ex) {
                    log.debug("Error trying to close file '" + outputFileName + "':" + ex.getMessage(), ex);
                }
            }
        }
        return messageCount;
    }

    /**
     * Extract the selected JMS messages and play them.
     * @param aSQLWhereClause selection criteria
     * @throws PlayerException
     */
    public void playFromDatabase(String aSQLWhereClause) throws PlayerException {
        File outFile = null;
        String outFileName = null;

        // Open the output file.
        try {
            // Create the file in the current directory.
            File currentDirectory = new File(System.getProperty("user.dir"));

            // This creates an empty file with a unique name, such as jms_messages_<digits>.xml, in
            // the working directory. extractToFile then overwrites it.
            outFile = File.createTempFile("jms_messages_", ".xml", currentDirectory);
            outFileName = outFile.getPath(); // Get the full path to the file

        } catch (IOException ex) {
            throw new PlayerException(ErrorCode.cannotCreateFile, ex.getMessage(), ex);
        }

        try {
            int messageCount = extractToFile(aSQLWhereClause, outFileName);

            // The return still runs the finally block, so the temporary file is deleted on every
            // path, including when nothing was selected.
            if (messageCount == 0) return;

            // At this point, the file contains the XML description of all JMS messages extracted from the database. Use it for playing.
            playFromFile(outFileName);
        } finally {
            // Delete the source file
            if (outFile != null) {
                try {
                    outFile.delete();
                } catch (Throwable ex) {
                    log.debug("Error trying to delete file '" + outFileName + "':" + ex.getMessage(), ex);
                }
            }
        }
    }

    /**
     * Return the root element of the XML file.
     * @param aXMLFileName XML file.
     * @return a root element or <b>null</b> if none.
     * @throws PlayerException
     */
    protected static Element getRootElement(String aXMLFileName) throws PlayerException {
        // A null or empty name returns null instead of throwing. playFromFile rejects such names
        // before it gets here.
        if (aXMLFileName == null || aXMLFileName.length() == 0) return null;

        try {
            SAXBuilder builder = new SAXBuilder();
            Document document =  builder.build(new File(aXMLFileName));
            return document.getRootElement();
        } catch (JDOMException ex) {
            // A build failure is reported as invalidXMLFile with the file name as its parameter.
            throw new PlayerException(ErrorCode.invalidXMLFile, aXMLFileName, ex);
        }
    }
    
    /**
     * Create a new message for the specified JMS bundle from the XML element description.
     * @param aMessageElement the message description taken from the XML file.
     * @param aBundle the JMS bundle used when the message is sent.
     * @return a new message.
     * @throws PlayerException
     */
    private Message getJMSMessageFromXMLElement(Element aMessageElement, JMSConnectionBundle aBundle) throws PlayerException {
        Message message = null;

        Element tempElement = null;

        // Create the message.
        tempElement = aMessageElement.getChild("type");
        if (tempElement == null) throw new PlayerException(ErrorCode.missingXMLElement, "type");
        String messageType = tempElement.getText();
        try {
           // The message is created by the bundle that later sends it.
           message = aBundle.createMessage(JmsMessageType.getJmsMessageType(messageType));
           if (aMessageElement.getChild("body") != null) ((TextMessage) message).setText(aMessageElement.getChildText("body"));
        } catch (Throwable ex) {
           throw new PlayerException(ErrorCode.cannotCreateJMSMessage, ex);
        }

        // Get the message properties:
        tempElement = aMessageElement.getChild("properties");
        // The properties element is required even when it has no children. extractToFile always
        // writes one.
        if (tempElement == null) throw new PlayerException(ErrorCode.missingXMLElement, "properties");

        // Now restore all message properties. A property name CANNOT be null or an empty string.
        List propertyList = tempElement.getChildren();
        Iterator iterProperty = propertyList.iterator();
        while (iterProperty.hasNext()) {
            Element propertyElement = (Element) iterProperty.next();

            setMessageProperty(message, propertyElement);
        }
        return message;
    }

    private void setMessageProperty(Message aMessage, Element aPropertyElement) throws PlayerException {
        String propertyName = XmlSetting.getAttrStringValue(aPropertyElement, "name");
        if (propertyName == null || propertyName.length() == 0) {
            throw new PlayerException(ErrorCode.missingXMLElement, "Message property does not have a name.");
        }
        
        // The value is optional (it can be null) so the null check is not required.
        String propertyValue = null;
        Element tempElement = aPropertyElement.getChild("value");
        if (tempElement != null) {
            propertyValue = tempElement.getText();
        }
        
        // Check whether this is a JMS header property.
        tempElement = aPropertyElement.getChild("is-header-property");
        boolean bIsHeaderProperty = false;
        if (tempElement != null) {
            String value = tempElement.getText();
            // Only the text "true", in any case, marks a header property. A missing or different
            // value means an ordinary property.
            if ("true".equalsIgnoreCase(value)) bIsHeaderProperty = true;
        }
        try {
            // Only JMSCorrelationID and JMSType are copied onto the message as headers. A header
            // property with any other name, including JMSReplyTo, is dropped rather than set as a
            // string property.
            if (bIsHeaderProperty) {
                if ("JMSCorrelationID".equalsIgnoreCase(propertyName)) {
                    aMessage.setJMSCorrelationID(propertyValue);
                } else if ("JMSReplyTo".equalsIgnoreCase(propertyName)) {
                    // The JMSReplyTo must be left untouched.
                } else if ("JMSType".equalsIgnoreCase(propertyName)) {
                    aMessage.setJMSType(propertyValue);
                }
            } else {
                // Every non-header property is restored as a String property. The recorded type
                // child is not read here.
                aMessage.setStringProperty(propertyName, propertyValue);
            }
        } catch (Throwable ex) {
            throw new PlayerException(ErrorCode.cannotSetMessageProperty, new String[] {propertyName, propertyValue}, ex);
        }
    }

    /**
     * Send the defined message to the server.
     * @param aMessageElement the message defined as XML element.
     * @throws PlayerException
     */
    private void sendMessage(Element aMessageElement) throws PlayerException {
        // Get the destination name
        Element tempElement = aMessageElement.getChild("destination");
        if (tempElement == null) throw new PlayerException(ErrorCode.missingXMLElement, "destination");
        String destinationPurpose = tempElement.getText();
        JMSDestination jmsDestination = null;
        try {
            // The destination text is used as a JNDI name.
            jmsDestination = JMSDestination.getByJNDIName(destinationPurpose);
        } catch (Throwable ex) {
            throw new PlayerException(ErrorCode.cannotUseJMSDestination, destinationPurpose, ex);
        }

        try {
            sendMessage(aMessageElement, jmsDestination);
        } catch (PlayerException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw new PlayerException(ErrorCode.cannotUseJMSDestination, destinationPurpose, ex);
        }
    }

    /**
     * Each message gets its own bundle, which is disconnected in finally whether the send
     * succeeded or not.
     */
    private void sendMessage(Element aMessageElement, JMSDestination aDestination) throws PlayerException {
        JMSConnectionBundle jmsBundle = null;

        try {
            // Get a bundle ready to use with all JMS components.
            jmsBundle = new JMSConnectionBundle(aDestination);

            Message message = getJMSMessageFromXMLElement(aMessageElement, jmsBundle);
            jmsBundle.sendMessage(message);
        } catch (Throwable ex) {
            // A PlayerException from building the message is caught here too and reported as
            // cannotSendMessage, with the original nested.
            throw new PlayerException(ErrorCode.cannotSendMessage, aDestination.getNameJNDI(), ex);
        } finally {
            try {
                if (jmsBundle != null) {
                    // A disconnect failure is only logged, so it never replaces the exception from
                    // the send.
                    jmsBundle.disconnect();
                }
            } catch (Throwable ex) {
                // Any exception here is NOT fatal, but the log will be useful for determining
                // the problem if it occurs repeatedly
                log.debug(ex);
            }
        }
    }
    
    /**
     * Get the named argument from the argument list. Example: <code>-file=aValue</code>
     * Such a command line will return the value "aValue" if the passed name is "-file". 
     * @param aName the name of the argument.
     * @param anArguments the argument list.
     * @return the value or <b>null</b> if the requested argument is not found.
     */
    private static String getArgument(String aName, String[] anArguments) {
        if (anArguments == null || anArguments.length == 0) return null;
        
        for (int iArgument = 0; iArgument < anArguments.length; iArgument++) {
            String argument = anArguments[iArgument];
            // The first argument that starts with aName wins. "-file=a.xml" gives "a.xml", "-file
            // a.xml" gives "a.xml", and a trailing "-file" gives "". "-filex" is skipped because
            // the next character is not '='.
            if (argument.startsWith(aName)) {
                if (argument.length() == aName.length()) {
                    if (anArguments.length > (iArgument + 1)) {
                        return anArguments[iArgument + 1];
                    } else return "";
                } else {
                    if (argument.charAt(aName.length()) == '=') {
                        return argument.substring(aName.length() + 1);
                    }
                }
            }
        }
        return null;
    }
    
    private static void displayUsage() {
        System.out.println("Usage:");
        System.out.println("Player -file=<source file name>");
    }
    
    /**
     * Command line entry point: plays the messages of the file given with <code>-file</code>.
     * @param args the command line arguments.
     */
    public static void main(String[] args) {
        try {
            // System.exit does not return, so the code below only runs with a usable argument
            // list.
            if (args == null || args.length == 0) {
                displayUsage();
                System.exit(1);
            }
            
            String sourceFileName = getArgument("-file", args);
            if (sourceFileName == null) {
                displayUsage();
                System.exit(1);
            }
    
            new Player().playFromFile(sourceFileName);
        } catch (Exception ex) {
            // For a KanahaException, the log string goes to stdout, stderr and the log. Any other
            // exception is printed with its stack trace instead.
            if (ex instanceof KanahaException) {
                KanahaException kEx = (KanahaException) ex;
                System.out.println(kEx.getLogString());
                System.err.println(kEx.getLogString());
                log.error(kEx.getLogString());
            } else {
                ex.printStackTrace();
                System.out.println(ex.getMessage());
                System.err.println(ex.getMessage());
                log.error(ex);
            }
            System.exit(1);
        }
    }

}
