package com.quasavio.kanaha.jms;

import com.objectview.jdb.JDBPersistentObject;
import com.objectview.jdb.RollbackException;
import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class definition for JmsMessageProperties
 */
public class JmsMessageProperties extends JDBPersistentObject {

    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor" + "\n" +
        "5724-F75" + "\n" +
        "(C) Copyright Example Vendor  2003" + "\n" +
        "All Rights Reserved" + "\n" + 
        "US Government Users Restricted Rights -Use, duplication or " + "\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
    
    private Integer messageId = null;
    private String propertyName = null;
    private boolean headerProperty = false;
    private String propertyType = null;
    private String value = null;
    private JmsMessage jmsMessage = null;

    public Integer getMessageId() {
        return messageId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public boolean getHeaderProperty() {
        return headerProperty;
    }

    public boolean isHeaderProperty() {
        return getHeaderProperty();
    }
    
    public String getPropertyType() {
        return propertyType;
    }

    public String getValue() {
        return value;
    }

    /**
     * Public Setter for messageId
     */
    public void setMessageId(Integer value) {
        // Like setPropertyName, this leaves the dirty flag untouched. Every other field setter
        // marks the object dirty on change.
        messageId = value;
    }

    /**
     * Public Setter for propertyName
     */
    public void setPropertyName(String value) {
        propertyName = value;
    }

    /**
     * Public Setter for headerProperty
     */
    public void setHeaderProperty(boolean value) {
        
        //
        // Only set the DirtyFlag if we don't know it yet
        //
        if (!isDirtyForMap("com.quasavio.kanaha.jms.JmsMessageProperties") ) {
            // The flag is only ever set to true here, so assigning the current value keeps a clean
            // object clean.
            if (headerProperty != value) {
                setDirtyForMap("com.quasavio.kanaha.jms.JmsMessageProperties", true);
            }
        }

        headerProperty = value;
    }
    
    /**
     * Public Setter for propertyType
     */
    public void setPropertyType(String value) {

        //
        // Only compute the DirtyFlag if we don't know it yet
        //
        if (!isDirtyForMap("com.quasavio.kanaha.jms.JmsMessageProperties") ) {
            setDirtyForMap("com.quasavio.kanaha.jms.JmsMessageProperties", (propertyType == null && value != null) || (propertyType != null && value == null) || (propertyType != null && value != null && !(propertyType.equals(value))));
        }

        propertyType = value;
    }

    /**
     * Public Setter for value
     */
    public void setValue(String value) {

        //
        // Only compute the DirtyFlag if we don't know it yet
        //
        if (!isDirtyForMap("com.quasavio.kanaha.jms.JmsMessageProperties") ) {
            // The parameter named value shadows the field. Dropping the this. prefix would compare
            // the argument with itself and never mark a change.
            setDirtyForMap("com.quasavio.kanaha.jms.JmsMessageProperties", (this.value == null && value != null) || (this.value != null && value == null) || (this.value != null && value != null && !(this.value.equals(value))));
        }

        this.value = value;
    }

    /**
     * Role Accessor for the jmsMessage
     */
    public JmsMessage getJmsMessage() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {

        // The fetched parent replaces the cached reference on every call.
        jmsMessage = (JmsMessage)getRole("jmsMessage", true);
        return jmsMessage;
    }

    /**
     * Role Setter for the jmsMessage; also adds this object to the message's collection
     */
    public void setJmsMessage(JmsMessage value) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {

        // The role is set before the parent's collection is updated, so the back-reference exists
        // when the parent stores this child.
        jmsMessage = value;
        setRole("jmsMessage", value);

        if (value != null) {
            // This keeps both sides of the relation in step. addToJmsMessageProperties skips an
            // element whose key is already present and does not call back here, so there is no
            // loop.
            value.addToJmsMessageProperties(this);
        }

    }

    /**
     * retrieval method in terms of class that returns new instance
     */
    public static JmsMessageProperties retrieve(Hashtable keyDict) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return (JmsMessageProperties)JDBPersistentObject.retrieve( "com.quasavio.kanaha.jms.JmsMessageProperties", keyDict );
    }

    /**
     * Collection retrieval method that returns a Vector.
     */
    public static Vector retrieveAll() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return JDBPersistentObject.retrieveAll( "com.quasavio.kanaha.jms.JmsMessageProperties" );
    }

    /**
     * Retrieve all JmsMessageProperties objects from database.
     * @param customWhereClause A custom where clause.
     * @return Vector with JmsMessageProperties objects.
     */
    public static Vector retrieveAll(String customWhereClause) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return JDBPersistentObject.retrieveAll( "com.quasavio.kanaha.jms.JmsMessageProperties", customWhereClause );
    }

    /**
     * Retrieve all JmsMessageProperties objects from database.
     * @param whereDict Hashtable with attributs as name/value.
     * @return Vector with JmsMessageProperties objects.
     */
    public static Vector retrieveAll(Hashtable whereDict) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return JDBPersistentObject.retrieveAll( "com.quasavio.kanaha.jms.JmsMessageProperties", whereDict );
    }

    /**
     * Retrieve all JmsMessageProperties objects from database.
     * @param whereDict Hashtable with attribute name/object.
     * @param customWhereClause A custom where clause.
     * @return Vector with JmsMessageProperties objects.
     */
    public static Vector retrieveAll(Hashtable whereDict, String customWhereClause) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return JDBPersistentObject.retrieveAll( "com.quasavio.kanaha.jms.JmsMessageProperties", whereDict, customWhereClause );
    }

    /**
     * Retrieve all JmsMessageProperties objects from database.
     * @param whereDict Hashtable with attribute name/object.
     * @param orderBy The order by clause.
     * @param customWhereClause A custom where clause.
     * @return Vector with JmsMessageProperties objects.
     */
    public static Vector retrieveAll(Hashtable whereDict, String orderBy, String customWhereClause) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return JDBPersistentObject.retrieveAll( "com.quasavio.kanaha.jms.JmsMessageProperties", whereDict, orderBy, customWhereClause );
    }

    public static Vector retrieveAllUsingSQL(String sqlString) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return JDBPersistentObject.retrieveAllUsingSQL("com.quasavio.kanaha.jms.JmsMessageProperties", sqlString);
    }    
    
}
