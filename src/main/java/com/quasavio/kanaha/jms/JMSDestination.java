package com.quasavio.kanaha.jms;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * JMS Destinations
 */

public class JMSDestination extends JMSEntity {
  public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
  
  /** Deployment Engine Queue */
  public final static JMSDestination DE_INPUT_QUEUE     = new JMSDestination("java:comp/env/jms/factory/DeploymentEngine/Requests",
                                                                             "java:comp/env/jms/destination/DeploymentEngine/Requests",
                                                                             null,
                                                                             JmsDestinationType.QUEUE,
                                                                             false);
  /** Deployment Engine High Level Output Topic */
  public final static JMSDestination DE_OUTPUT_TOPIC_HIGH_LEVEL = new JMSDestination("java:comp/env/jms/factory/DeploymentEngine/HighLevelOutput",
                                                                             "java:comp/env/jms/destination/DeploymentEngine/HighLevelOutput",
                                                                             null,
                                                                             JmsDestinationType.TOPIC,
                                                                             false);
  /** Deployment Engine Private Queue */
  public final static JMSDestination DE_PRIVATE_QUEUE   = new JMSDestination("java:comp/env/jms/factory/DeploymentEngine/PrivateRequests",
                                                                             "java:comp/env/jms/destination/DeploymentEngine/PrivateRequests",
                                                                             null,
                                                                             JmsDestinationType.QUEUE,
                                                                             false);
  /** List of known destinations, filled by the constructor */
  private static Map destinations;

  /** Get JMSDestination using its JNDI name 
   * @param jndiName The JNDI name of requested JMS destination
   * @return The desired instance of JMSDestination
   */
  public static JMSDestination getByJNDIName(String jndiName){
    // Keyed by the destination JNDI name given at construction, not by the connection factory
    // name. An unknown name returns null.
    return (JMSDestination) destinations.get(jndiName);
  }
  
  /** Get the destinations map 
   * @return The destinations map */
  private synchronized Map getDestinationsMap(){
    // The constants above are built during static initialization before this field is set. The
    // first constructor call finds null and creates the map. Giving the declaration an initializer
    // would run after the constants and discard their entries.
    if(destinations==null){
      destinations=Collections.synchronizedMap(new HashMap());
    }
    return destinations;
  }
  /** Get the current destinations collection
   * @return The current destinations collection */
  public static Collection getDestinations(){
    // A live view of the synchronized map: iterate it only while holding a lock on the map.
    return destinations.values();
  }

  /** The connection factory JNDI name */
  private final String connectionFactoryJNDIName;
  /** The client id, this may be NULL */
  private final String clientId;
  /** The type of destination */
  private final JmsDestinationType type;
  /** Whether this destination is recorded */
  private final boolean bIsRecorded;

  /** Private constructor for JMSDestination */
  private JMSDestination(String connectionFactoryJNDIName,
                         String destinationJNDIName,
                         String clientId,
                         JmsDestinationType type,
                         boolean bIsRecorded
  ){
    // The destination JNDI name serves as both name and JNDI name. A second destination with the
    // same name replaces the first in the map.
    super(destinationJNDIName,destinationJNDIName);
    this.connectionFactoryJNDIName = connectionFactoryJNDIName;
    this.clientId                  = clientId;
    this.type                      = type;
    this.bIsRecorded               = bIsRecorded;

    //  Install the JMS destination into the map
    getDestinationsMap().put(
      destinationJNDIName,
      this);
  }

  /**
   * @return Returns the connectionFactoryJNDIName.
   */
  public String getConnectionFactoryJNDIName() {
    return this.connectionFactoryJNDIName;
  }
  /**
   * @return Returns the clientId.
   */
  public String getClientId() {
    return clientId;
  }
  /**
   * @return Returns the type.
   */
  public JmsDestinationType getType() {
    return this.type;
  }
  /** Get whether this destination was recorded */
  public boolean isRecorded() {
    return this.bIsRecorded;
  }

  /** hashCode - Make sure equal objects have the same hashCode */
  public int hashCode() {
    // Only the JNDI name counts for hashing and equality; factory, client id, type and the
    // recorded flag are ignored.
    return this.getNameJNDI().hashCode();
  }

  /** equals - Make sure equal objects report true */
  public boolean equals(Object obj) {
    boolean result=false;
    // instanceof is false for null, so equals(null) returns false.
    if(obj instanceof JMSDestination){
      JMSDestination other = (JMSDestination) obj;

      result=other.getNameJNDI().equals(
        this.getNameJNDI());
    }
    return result;
  }
}
