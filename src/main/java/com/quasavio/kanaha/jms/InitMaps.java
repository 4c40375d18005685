/*
 * Registers object-relational mappings for two persistent classes, JmsMessage and
 * JmsMessageProperties, with the inherited map table. initMaps runs the two builders in turn. Each
 * builder creates a JDBClassMap naming a table and Java class, sets the caching and session flags,
 * and adds an association to the other class keyed on messageId. It then adds one attribute map
 * per column with its saver and retriever binder classes, and finishes by calling addMap. Together
 * the two maps describe a one-to-many link: one message row owns many property rows that share its
 * MESSAGE_ID.
 */
package com.quasavio.kanaha.jms;

import com.objectview.jdb.JDBAssociationMap;
import com.objectview.jdb.JDBAttributeMap;
import com.objectview.jdb.JDBClassMap;
import com.objectview.jdb.JDBMapInitializer;

/**
 * InitMaps
 */
public class InitMaps extends JDBMapInitializer {
	public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * Does no setup itself; the maps are only built when initMaps or one of the two builders is
	 * called.
	 */
	public InitMaps() {
		super();
	}

	/**
	 * Builds the message map before the properties map; both builders are public, so either can
	 * also be run alone, and each registers its own class map when it finishes.
	 */
	public void initMaps() {
		initJmsMessageMap();
		initJmsMessagePropertiesMap();
	}

	/**
	 * Describes table JMS_MESSAGE: an auto-incrementing integer key, a binary body, a timestamp, a
	 * destination string and two int codes, plus the many-valued link to JmsMessageProperties.
	 */
	public void initJmsMessageMap() {
		//
		// Create the JDBClassMap and set its persistent class name and 
		// database table name.
		//	
		JDBClassMap theClassMap = new JDBClassMap();
		theClassMap.setDatabaseName("JMS_MESSAGE");
		theClassMap.setJavaName("com.quasavio.kanaha.jms.JmsMessage");

		//
		// Set the superclass, broker and map initializer class names.
		//	
		theClassMap.setJavaSuperclassName("com.objectview.jdb.JDBPersistentObject");
		theClassMap.setBrokerClassName("DEFAULT_TO_RUNTIME");
		// Names this same class as the map initializer for JmsMessage; the properties map does the
		// same.
		theClassMap.setMapInitializerClassName("com.quasavio.kanaha.jms.InitMaps");

		//
		// Assign cache attributes of the map.
		//
		theClassMap.isCacheUsed(false);
		theClassMap.isGlobalCache(false);
		theClassMap.setGlobalWeakCache(false);
		theClassMap.isTableCache(false);

		theClassMap.isReadOnly(false);
		theClassMap.isView(false);
		theClassMap.isInternallyManagedDBsession(true);
		theClassMap.setMixedManagedDBsession(false);

		//
		// Set Maximum cache size, and caching criteria
		//
		theClassMap.limitInstancesTo(1000000);
		theClassMap.setAdditionalWhereClause("");
		theClassMap.setUsedSetNull(true);

		JDBAssociationMap theAssociationMap = null;
		JDBAttributeMap theAttributeMap = null;

		// -------- ASSOCIATION MAP ---------
		theAssociationMap = new JDBAssociationMap("com.quasavio.kanaha.jms.JmsMessageProperties");
		// Cardinality "m" lets one JmsMessage relate to many JmsMessageProperties; the reverse
		// association in initJmsMessagePropertiesMap uses "1".
		theAssociationMap.setTargetCardinality("m");
		theAssociationMap.setRoleName("jmsMessageProperties");
		// Foreign key and target key are both messageId, so rows join where MESSAGE_ID is equal on
		// both tables; renaming that attribute means changing all four key calls across both maps
		// as well as both attribute maps.
		theAssociationMap.addForeignKey("messageId");
		theAssociationMap.addTargetKey("messageId");
		theAssociationMap.setRefreshRole(false);
		theAssociationMap.isJoinSelect(false);
		theAssociationMap.setGenerateRoles(true);
		theAssociationMap.setFindMethodGenerated(false);
		theAssociationMap.setParentClassName("com.quasavio.kanaha.jms.JmsMessage");
		// Cascade delete strategy 0 and a mandatory relationship match the reverse association
		// exactly; keep the two sides in step when changing either.
		theAssociationMap.setCascadeDeleteStrategy(0);
		theAssociationMap.setMandatoryRelationship(true);
		theAssociationMap.setAlwaysSubtyped(true);
		theClassMap.addAssociation(theAssociationMap);
		// -------- END ASSOCIATION MAP ---------

		// -------- ATTRIBUTE MAP ---------
		theAttributeMap = new JDBAttributeMap();
		theAttributeMap.setJavaName("messageId");
		theAttributeMap.setDatabaseName("MESSAGE_ID");
		// The key goes through the Integer binders, whereas destinationType and messageType below
		// use the primitive int binders.
		theAttributeMap.setAttributeSaverClass("com.objectview.binders.JDBIntegerSaver");
		theAttributeMap.setAttributeRetrieverClass("com.objectview.binders.JDBIntegerRetriever");
		theAttributeMap.isPrimaryKey(true);
		// This is the only key in the document marked auto-incrementing; it is paired with the
		// pre-insert expression below, which names JmsMessage and getNewObjectId, and it is also
		// marked not nullable.
		theAttributeMap.isAutoIncrementor(true);
		theAttributeMap.setPreInsertAutoIncrementorSQL("@GUID(com.quasavio.kanaha.jms.JmsMessage, getNewObjectId)");
		theAttributeMap.setNotNullable(true);
		theClassMap.addAttribute(theAttributeMap);
		// -------- END ATTRIBUTE MAP ---------

		// -------- ATTRIBUTE MAP ---------
		theAttributeMap = new JDBAttributeMap();
		theAttributeMap.setJavaName("body");
		theAttributeMap.setDatabaseName("BODY");
		// The body is stored through the binary binders rather than as text.
		theAttributeMap.setAttributeSaverClass("com.objectview.binders.JDBBinarySaver");
		theAttributeMap.setAttributeRetrieverClass("com.objectview.binders.JDBBinaryRetriever");
		theClassMap.addAttribute(theAttributeMap);
		// -------- END ATTRIBUTE MAP ---------

		// -------- ATTRIBUTE MAP ---------
		theAttributeMap = new JDBAttributeMap();
		theAttributeMap.setJavaName("datetime");
		theAttributeMap.setDatabaseName("DATETIME");
		// datetime is saved and read through the timestamp binders.
		theAttributeMap.setAttributeSaverClass("com.objectview.binders.JDBTimestampSaver");
		theAttributeMap.setAttributeRetrieverClass("com.objectview.binders.JDBTimestampRetriever");
		theClassMap.addAttribute(theAttributeMap);
		// -------- END ATTRIBUTE MAP ---------

		// -------- ATTRIBUTE MAP ---------
		theAttributeMap = new JDBAttributeMap();
		theAttributeMap.setJavaName("destination");
		theAttributeMap.setDatabaseName("DESTINATION");
		theAttributeMap.setAttributeSaverClass("com.objectview.binders.JDBStringSaver");
		theAttributeMap.setAttributeRetrieverClass("com.objectview.binders.JDBStringRetriever");
		theClassMap.addAttribute(theAttributeMap);
		// -------- END ATTRIBUTE MAP ---------

		// -------- ATTRIBUTE MAP ---------
		theAttributeMap = new JDBAttributeMap();
		theAttributeMap.setJavaName("destinationType");
		theAttributeMap.setDatabaseName("DESTINATION_TYPE");
		// destinationType and messageType are plain int columns; this map gives their values no
		// meaning of their own.
		theAttributeMap.setAttributeSaverClass("com.objectview.binders.JDBintSaver");
		theAttributeMap.setAttributeRetrieverClass("com.objectview.binders.JDBintRetriever");
		theClassMap.addAttribute(theAttributeMap);
		// -------- END ATTRIBUTE MAP ---------

		// -------- ATTRIBUTE MAP ---------
		theAttributeMap = new JDBAttributeMap();
		theAttributeMap.setJavaName("messageType");
		theAttributeMap.setDatabaseName("MESSAGE_TYPE");
		theAttributeMap.setAttributeSaverClass("com.objectview.binders.JDBintSaver");
		theAttributeMap.setAttributeRetrieverClass("com.objectview.binders.JDBintRetriever");
		theClassMap.addAttribute(theAttributeMap);
		// -------- END ATTRIBUTE MAP ---------

		//
		// Add the class map to the table.
		//
		addMap(theClassMap);
	}

	/**
	 * Describes table JMS_MESSAGE_PROPERTIES: one row per named property of a message, with a
	 * header flag, a type string and a string value, plus the single-valued link back to
	 * JmsMessage.
	 */
	public void initJmsMessagePropertiesMap() {
		//
		// Create the JDBClassMap and set its persistent class name and 
		// database table name.
		//	
		JDBClassMap theClassMap = new JDBClassMap();
		theClassMap.setDatabaseName("JMS_MESSAGE_PROPERTIES");
		theClassMap.setJavaName("com.quasavio.kanaha.jms.JmsMessageProperties");

		//
		// Set the superclass, broker and map initializer class names.
		//	
		theClassMap.setJavaSuperclassName("com.objectview.jdb.JDBPersistentObject");
		theClassMap.setBrokerClassName("DEFAULT_TO_RUNTIME");
		theClassMap.setMapInitializerClassName("com.quasavio.kanaha.jms.InitMaps");

		//
		// Assign cache attributes of the map.
		//
		theClassMap.isCacheUsed(false);
		theClassMap.isGlobalCache(false);
		theClassMap.setGlobalWeakCache(false);
		theClassMap.isTableCache(false);

		theClassMap.isReadOnly(false);
		theClassMap.isView(false);
		theClassMap.isInternallyManagedDBsession(true);
		theClassMap.setMixedManagedDBsession(false);

		//
		// Set Maximum cache size, and caching criteria
		//
		theClassMap.limitInstancesTo(1000000);
		theClassMap.setAdditionalWhereClause("");
		theClassMap.setUsedSetNull(true);

		JDBAssociationMap theAssociationMap = null;
		JDBAttributeMap theAttributeMap = null;

		// -------- ASSOCIATION MAP ---------
		theAssociationMap = new JDBAssociationMap("com.quasavio.kanaha.jms.JmsMessage");
		// Cardinality "1" points each property row at exactly one JmsMessage, mirroring the "m"
		// side in the message map.
		theAssociationMap.setTargetCardinality("1");
		theAssociationMap.setRoleName("jmsMessage");
		theAssociationMap.addForeignKey("messageId");
		theAssociationMap.addTargetKey("messageId");
		theAssociationMap.setRefreshRole(false);
		theAssociationMap.isJoinSelect(false);
		theAssociationMap.setGenerateRoles(true);
		theAssociationMap.setFindMethodGenerated(false);
		// The parent class is JmsMessage here too, so both association maps name the message as
		// the parent.
		theAssociationMap.setParentClassName("com.quasavio.kanaha.jms.JmsMessage");
		theAssociationMap.setCascadeDeleteStrategy(0);
		theAssociationMap.setMandatoryRelationship(true);
		theAssociationMap.setAlwaysSubtyped(true);
		theClassMap.addAssociation(theAssociationMap);
		// -------- END ASSOCIATION MAP ---------

		// -------- ATTRIBUTE MAP ---------
		theAttributeMap = new JDBAttributeMap();
		theAttributeMap.setJavaName("messageId");
		theAttributeMap.setDatabaseName("MESSAGE_ID");
		theAttributeMap.setAttributeSaverClass("com.objectview.binders.JDBIntegerSaver");
		theAttributeMap.setAttributeRetrieverClass("com.objectview.binders.JDBIntegerRetriever");
		// messageId is a key part here but, unlike in JMS_MESSAGE, is not marked
		// auto-incrementing, so this mapping generates no value for it.
		theAttributeMap.isPrimaryKey(true);
		theClassMap.addAttribute(theAttributeMap);
		// -------- END ATTRIBUTE MAP ---------

		// -------- ATTRIBUTE MAP ---------
		theAttributeMap = new JDBAttributeMap();
		theAttributeMap.setJavaName("propertyName");
		theAttributeMap.setDatabaseName("PROPERTY_NAME");
		theAttributeMap.setAttributeSaverClass("com.objectview.binders.JDBStringSaver");
		theAttributeMap.setAttributeRetrieverClass("com.objectview.binders.JDBStringRetriever");
		// With both messageId and propertyName in the primary key, a message holds each property
		// name at most once; for example, two Status rows for message 7 would share the key (7,
		// Status).
		theAttributeMap.isPrimaryKey(true);
		theClassMap.addAttribute(theAttributeMap);
		// -------- END ATTRIBUTE MAP ---------

		// -------- ATTRIBUTE MAP ---------
		theAttributeMap = new JDBAttributeMap();
		theAttributeMap.setJavaName("headerProperty");
		theAttributeMap.setDatabaseName("HEADER_PROPERTY");
		// The boolean headerProperty is kept in a string column, converted by the
		// boolean-to-string saver and the from-string retriever.
		theAttributeMap.setAttributeSaverClass("com.objectview.binders.JDBbooleanToStringSaver");
		theAttributeMap.setAttributeRetrieverClass("com.objectview.binders.JDBbooleanFromStringRetriever");
		theClassMap.addAttribute(theAttributeMap);
		// -------- END ATTRIBUTE MAP ---------

		// -------- ATTRIBUTE MAP ---------
		theAttributeMap = new JDBAttributeMap();
		theAttributeMap.setJavaName("propertyType");
		theAttributeMap.setDatabaseName("PROPERTY_TYPE");
		theAttributeMap.setAttributeSaverClass("com.objectview.binders.JDBStringSaver");
		theAttributeMap.setAttributeRetrieverClass("com.objectview.binders.JDBStringRetriever");
		theClassMap.addAttribute(theAttributeMap);
		// -------- END ATTRIBUTE MAP ---------

		// -------- ATTRIBUTE MAP ---------
		theAttributeMap = new JDBAttributeMap();
		// Every value goes through the string binders regardless of propertyType, which is itself
		// just another string column.
		theAttributeMap.setJavaName("value");
		theAttributeMap.setDatabaseName("VALUE");
		theAttributeMap.setAttributeSaverClass("com.objectview.binders.JDBStringSaver");
		theAttributeMap.setAttributeRetrieverClass("com.objectview.binders.JDBStringRetriever");
		theClassMap.addAttribute(theAttributeMap);
		// -------- END ATTRIBUTE MAP ---------


		//
		// Add the class map to the table.
		//
		addMap(theClassMap);
	}
}
