/*
 * Defines the five JMS body formats as fixed constants. The private constructor registers each
 * constant in two shared static maps, one keyed by id and one by name. A type can then be looked
 * up from a stored int or Integer, a name, or a live JMS Message, and unmatched input yields null.
 */
package com.quasavio.kanaha.jms;

import java.util.HashMap;
import java.util.Map;

import javax.jms.BytesMessage;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.StreamMessage;
import javax.jms.TextMessage;

/**
 * Enum to represent JMS message types
 */
public final class JmsMessageType {

    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor" + "\n" +
        "5724-F75" + "\n" +
        "(C) Copyright Example Vendor  2003" + "\n" +
        "All Rights Reserved" + "\n" +
        "US Government Users Restricted Rights -Use, duplication or " + "\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    /**
     * Both maps must be declared above the constants, because static fields initialize in textual
     * order and the constructor writes into them. Moving these lines below the constants would
     * make class initialization fail with a NullPointerException.
     */
    private static Map mapById = new HashMap();
    private static Map mapByName = new HashMap();

    /**
     * Ids 1 to 5 are the only values getJmsMessageType(int) resolves, so any other stored id
     * returns null.
     */
    public static final JmsMessageType BYTES = new JmsMessageType(1, "BYTES", "Format of the JMS message body");
    public static final JmsMessageType MAP = new JmsMessageType(2, "MAP", "Format of the JMS message body");
    public static final JmsMessageType OBJECT = new JmsMessageType(3, "OBJECT", "Format of the JMS message body");
    public static final JmsMessageType STREAM = new JmsMessageType(4, "STREAM", "Format of the JMS message body");
    public static final JmsMessageType TEXT = new JmsMessageType(5, "TEXT", "Format of the JMS message body");
    
    private int id;
    private String name;
    private String description;

    private JmsMessageType(int id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
        mapById.put(new Integer(id), this);
        mapByName.put(name, this);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public static int size() {
        return mapById.size();
    }

    public static JmsMessageType getJmsMessageType(int id) {
        return getJmsMessageType(new Integer(id));
    }

    public static JmsMessageType getJmsMessageType(Integer id) {
        return (JmsMessageType)mapById.get(id);
    }
    
    public static JmsMessageType getJmsMessageType(String name) {
        // Names are stored in upper case and the argument is upper-cased, so "text" finds TEXT,
        // and a null name throws NullPointerException.
        return (JmsMessageType)mapByName.get(name.toUpperCase());
    }
    
    public static JmsMessageType getJmsMessageType(Message message) {
        // Checks run in this order and the first matching interface wins; a null message, or one
        // of none of these types, returns null.
        if (message instanceof BytesMessage) {
            return BYTES;

        } else if (message instanceof MapMessage) {
            return MAP;

        } else if (message instanceof ObjectMessage) {
            return OBJECT;

        } else if (message instanceof StreamMessage) {
            return STREAM;

        } else if (message instanceof TextMessage) {
            return TEXT;

        } else {
            return null;
        }
    }
    
}
