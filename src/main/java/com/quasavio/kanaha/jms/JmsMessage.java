package com.quasavio.kanaha.jms;

import com.objectview.jdb.ConcurrencyException;
import com.objectview.jdb.JDBPersistentObject;
import com.objectview.jdb.JDBSession;
import com.objectview.jdb.RollbackException;
import com.objectview.jdb.UnexpectedValueRuntimeException;
import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class definition for JmsMessage
 */
public class JmsMessage extends JDBPersistentObject {

    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor" + "\n" +
        "5724-F75" + "\n" +
        "(C) Copyright Example Vendor  2003" + "\n" +
        "All Rights Reserved" + "\n" + 
        "US Government Users Restricted Rights -Use, duplication or " + "\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    /**
     * Persistent fields mirror the columns named by the FLD_ constants. The ATTR_ constants give
     * the attribute names the mapping layer uses, such as the "messageId" key in the lookups
     * below.
     */
    private Integer messageId = null;
    private byte[] body = null;
    private Timestamp datetime = null;
    private String destination = null;
    private int destinationType = 0;
    private int messageType = 0;
    public static final String FLD_MESSAGE_ID = "MESSAGE_ID";
    public static final String ATTR_messageId = "messageId";
    public static final String FLD_BODY = "BODY";
    public static final String ATTR_body = "body";
    public static final String FLD_DATETIME = "DATETIME";
    public static final String ATTR_datetime = "datetime";
    public static final String FLD_DESTINATION = "DESTINATION";
    public static final String ATTR_destination = "destination";
    public static final String FLD_DESTINATION_TYPE = "DESTINATION_TYPE";
    public static final String ATTR_destinationType = "destinationType";    
    public static final String FLD_MESSAGE_TYPE = "MESSAGE_TYPE";
    public static final String ATTR_messageType = "messageType";

    private Vector jmsMessageProperties = null;

    public Integer getMessageId() {
        return messageId;
    }

    public byte[] getBody() {
        return body;
    }

    public Timestamp getDatetime() {
        return datetime;
    }

    public String getDestination() {
        return destination;
    }
    
    public int getDestinationType() {
        return destinationType;
    }    

    public int getMessageType() {
        return messageType;
    }

    /**
     * Public Setter for messageId
     */
    public void setMessageId(Integer value) {
        // Unlike the other field setters, this one leaves the dirty flag untouched, so changing
        // only the id does not mark the object changed.
        messageId = value;
    }

    /**
     * Public Setter for body
     */
    public void setBody(byte[] value) {

        //
        // Only compute the DirtyFlag if we don't know it yet
        //
        if (!isDirtyForMap("com.quasavio.kanaha.jms.JmsMessage")) {
            // Once the flag is true, no setter resets it and later calls skip the comparison. A
            // byte array's equals is identity, so a new array with the same bytes still counts as
            // a change.
            setDirtyForMap("com.quasavio.kanaha.jms.JmsMessage", (body == null && value != null) || (body != null && value == null) || (body != null && value != null && !(body.equals(value))));
        }

        body = value;
    }

    /**
     * Public Setter for datetime
     */
    public void setDatetime(Timestamp value) {

        //
        // Only compute the DirtyFlag if we don't know it yet
        //
        if (!isDirtyForMap("com.quasavio.kanaha.jms.JmsMessage")) {
            // The null checks treat null-to-null as unchanged and any null-to-value or
            // value-to-null step as a change.
            setDirtyForMap("com.quasavio.kanaha.jms.JmsMessage", (datetime == null && value != null) || (datetime != null && value == null) || (datetime != null && value != null && !(datetime.equals(value))));
        }

        datetime = value;
    }

    /**
     * Public Setter for destination
     */
    public void setDestination(String value) {

        //
        // Only compute the DirtyFlag if we don't know it yet
        //
        if (!isDirtyForMap("com.quasavio.kanaha.jms.JmsMessage")) {
            setDirtyForMap("com.quasavio.kanaha.jms.JmsMessage", (destination == null && value != null) || (destination != null && value == null) || (destination != null && value != null && !(destination.equals(value))));
        }

        destination = value;
    }

    /**
     * Public Setter for destinationType
     */
    public void setDestinationType(int value) {

        //
        // Only compute the DirtyFlag if we don't know it yet
        //
        if (!isDirtyForMap("com.quasavio.kanaha.jms.JmsMessage") && (destinationType != value)) {
            // Primitive fields compare with !=, so assigning the current value never sets the
            // flag.
            setDirtyForMap("com.quasavio.kanaha.jms.JmsMessage", true);
        }

        destinationType = value;
    }    

    /**
     * Public Setter for messageType
     */
    public void setMessageType(int value) {

        //
        // Only compute the DirtyFlag if we don't know it yet
        //
        if (!isDirtyForMap("com.quasavio.kanaha.jms.JmsMessage") && (messageType != value)) {
            setDirtyForMap("com.quasavio.kanaha.jms.JmsMessage", true);
        }

        messageType = value;
    }

    /**
     * Role Accessor with sorting and a custom where clause for collection jmsMessageProperties
     */
    public Vector getJmsMessageProperties(String customOrderBy, String customWhere) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {

        // Each accessor overwrites the cached collection with what getRole returns.
        // addToJmsMessageProperties relies on this field being non-null after a load.
        jmsMessageProperties = (Vector)getRole("jmsMessageProperties", customOrderBy, customWhere, true);
        return jmsMessageProperties;
    }

    /**
     * Role Accessor with just sorting for collection jmsMessageProperties
     */
    public Vector getJmsMessageProperties(String customOrderBy) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {

        jmsMessageProperties = (Vector)getRole("jmsMessageProperties", customOrderBy, null, true);
        return jmsMessageProperties;
    }

    /**
     * Role Accessor for collection jmsMessageProperties
     */
    public Vector getJmsMessageProperties() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {

        jmsMessageProperties = (Vector)getRole("jmsMessageProperties", true);
        return jmsMessageProperties;
    }

    /**
     * Role Setter for collection jmsMessageProperties
     */
    public void setJmsMessageProperties(Vector value) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {

        // The cached field and the role are updated together so both refer to the same vector.
        jmsMessageProperties = value;
        setRole("jmsMessageProperties", value);
    }

    /**
     * addTo Role Setter for collection jmsMessageProperties
     */
    public void addToJmsMessageProperties(JmsMessageProperties aJmsMessageProperties) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {

        //
        // Dont allow nulls
        //
        if (aJmsMessageProperties == null) {
            // Null children are rejected up front because the duplicate check below needs
            // uniqueSignaturePK from the element.
            throw new UnexpectedValueRuntimeException("Cannot add null element to jmsMessageProperties");
        } else {

            //
            // Read existing collection from the database if this managing object
            // has a valid database id.
            //
            if (jmsMessageProperties == null) {
                // A null cache on a persistent parent means the collection was never loaded. If
                // the new child is already persistent, the load is skipped, the cache stays null
                // and the add below does nothing.
                if (isPersistent()) {

                    //
                    // If the new collection element is not persistent yet, the
                    // vector must be retrieved to avoid duplication PK errors.
                    // If the collection element is already persistent,
                    // the addElement will not be performed if duplication exist.
                    //
                    if (!aJmsMessageProperties.isPersistent() ) {
                        getJmsMessageProperties();
                    }
                } else {
                    // A transient parent has no rows to read, so it starts with an empty
                    // collection.
                    jmsMessageProperties = new Vector();
                }
            }

            //
            // Only add the new object if it is not already in the collection
            //
            if (jmsMessageProperties != null && !collectionAsUniquePK(jmsMessageProperties).contains(aJmsMessageProperties.uniqueSignaturePK())) {

                // Elements match on their primary-key signature, not object identity, so a second
                // instance with the same key is ignored. setJmsMessageProperties is called again
                // to push the grown vector through setRole.
                jmsMessageProperties.addElement(aJmsMessageProperties);
                setJmsMessageProperties(jmsMessageProperties);
            }
        }
    }

    /**
     * deleteFrom Role Setter for collection jmsMessageProperties
     */
    public void deleteJmsMessageProperties(JmsMessageProperties childObject) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException, ConcurrencyException {

        //
        // If the managing object is not persistent it is no needed
        // to read the collection first since it must be null or a
        // new one.
        //
        if (isPersistent()) {

            // Removing child from the parent, throws JDBC operation exeptions on fails
            Vector objs = getJmsMessageProperties();

            //
            // Check if contains before creating a rollback point.
            //
            int index = objs.indexOf(childObject);
            // The element is removed from memory first and put back at the same index if the
            // database delete fails, so the collection keeps its order and matches the stored
            // rows. A transient parent is left unchanged.
            if (index != -1) {
                objs.removeElementAt(index);
                // A child that was never persisted is only dropped from the collection; no delete
                // is issued.
                try {

                    // Deleting child from the database
                    if (childObject.isPersistent()) {
                        childObject.delete();
                    }
                } catch (SQLException e) {
                    // Each checked failure restores the element before rethrowing the same
                    // exception to the caller.
                    objs.insertElementAt(childObject, index);
                    throw e;
                } catch (RollbackException e) {
                    objs.insertElementAt(childObject, index);
                    throw e;
                } catch (ObjectAccessException e) {
                    objs.insertElementAt(childObject, index);
                    throw e;
                } catch (ObjectPoolException e) {
                    objs.insertElementAt(childObject, index);
                    throw e;
                } catch (ConcurrencyException e) {
                    objs.insertElementAt(childObject, index);
                    throw e;
                }
            }
        }
    }

    /**
     * Retrieval method in terms of class that returns new instance
     */
    public static JmsMessage retrieve(Hashtable keyDict) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {

        return (JmsMessage)JDBPersistentObject.retrieve("com.quasavio.kanaha.jms.JmsMessage", keyDict);
    }

    /**
     * Retrieval method wrappers that calls the superclass find by primary key method
     */
    public static JmsMessage findByPrimaryKey(Integer messageId) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {

        // A null key throws ObjectAccessException before any query runs. retrieve(Integer) below
        // follows the same rule.
        Hashtable keyDict = new Hashtable(1);
        if (messageId != null) {
            keyDict.put("messageId", messageId);
        } else {
            throw new ObjectAccessException("Cannot retrieve based on null primary key values");
        }

        return (JmsMessage)JDBPersistentObject.retrieve("com.quasavio.kanaha.jms.JmsMessage", keyDict);
    }

    /**
     * Retrieval method wrappers that calls the superclass find by primary key method
     */
    public static JmsMessage retrieve(Integer messageId) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {

        Hashtable keyDict = new Hashtable(1);
        if (messageId != null) {
            keyDict.put("messageId", messageId);
        } else {
            throw new ObjectAccessException("Cannot retrieve based on null primary key values");
        }

        return (JmsMessage)JDBPersistentObject.retrieve("com.quasavio.kanaha.jms.JmsMessage", keyDict);
    }

    /**
     * Collection retrieval method that returns a Vector.
     */
    public static Vector retrieveAll() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {

        return JDBPersistentObject.retrieveAll("com.quasavio.kanaha.jms.JmsMessage");
    }

    /**
     * Retrieve all JmsMessage objects from database.
     * @param customWhereClause A custom where clause.
     * @return Vector with JmsMessage objects.
     */
    public static Vector retrieveAll(String customWhereClause) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {

        return JDBPersistentObject.retrieveAll("com.quasavio.kanaha.jms.JmsMessage", customWhereClause);
    }

    /**
     * Retrieve all JmsMessage objects from database.
     * @param whereDict Hashtable with attributs as name/value.
     * @return Vector with JmsMessage objects.
     */
    public static Vector retrieveAll(Hashtable whereDict) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {

        return JDBPersistentObject.retrieveAll("com.quasavio.kanaha.jms.JmsMessage", whereDict);
    }

    /**
     * Retrieve all JmsMessage objects from database.
     * @param whereDict Hashtable with attribute name/object.
     * @param customWhereClause A custom where clause.
     * @return Vector with JmsMessage objects.
     */
    public static Vector retrieveAll(Hashtable whereDict, String customWhereClause) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {

        return JDBPersistentObject.retrieveAll("com.quasavio.kanaha.jms.JmsMessage", whereDict, customWhereClause);
    }

    /**
     * Retrieve all JmsMessage objects from database.
     * @param whereDict Hashtable with attribute name/object.
     * @param orderBy The order by clause.
     * @param customWhereClause A custom where clause.
     * @return Vector with JmsMessage objects.
     */
    public static Vector retrieveAll(Hashtable whereDict, String orderBy, String customWhereClause) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {

        return JDBPersistentObject.retrieveAll("com.quasavio.kanaha.jms.JmsMessage", whereDict, orderBy, customWhereClause);
    }

    public static Vector retrieveAllUsingSQL(String sqlString) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return JDBPersistentObject.retrieveAllUsingSQL( "com.quasavio.kanaha.jms.JmsMessage", sqlString );
    }
    

    /**
     * Delegates ID generation to the SequenceGenerator class
     */
    public static Object getNewObjectId(String javaClassName, JDBSession session) {
        // The sequence name matches the MESSAGE_ID column, so the next sequence value becomes the
        // new primary key.
        return SequenceGenerator.getNewSequencedId( javaClassName, "MESSAGE_ID", session );
    }
}
