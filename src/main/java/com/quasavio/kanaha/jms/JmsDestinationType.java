package com.quasavio.kanaha.jms;

import java.util.HashMap;
import java.util.Map;

/**
 * JMS Destination Types
 */

public final class JmsDestinationType {
  public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

  /** Known destination types, indexed by Integer id */
  private static Map mapById = new HashMap();
  /** Known destination types, indexed by Name */
  private static Map mapByName = new HashMap();

  /** JMS Queue messaging for point to point communications */
  public final static JmsDestinationType QUEUE= new JmsDestinationType(1,"QUEUE","JMS Queue messaging for point to point communications");
  /** JMS Topic messaging for publish and subscribe communications */
  public final static JmsDestinationType TOPIC= new JmsDestinationType(2,"TOPIC","JMS Topic messaging for publish and subscribe communications");

  /** The destination type id */
  private int id;
  /** The destination type name */
  private String name;
  /** Any comments */
  private String description;

  /** Private constructor for JmsDestinationType, so that we can enumerate the possible values */
  private JmsDestinationType(
    int id,
    String name,
    String description){

    this.id=id;
    this.name=name;
    this.description=description;
    // The maps are declared above QUEUE and TOPIC so they exist when this runs. Moving them below
    // the constants would make this throw during class initialization.
    mapById.put(new Integer(id),this);
    // The name is stored as given, but lookup by name upper-cases it, so a type is only found by
    // name if its name is upper case.
    mapByName.put(name,this);
  }

  /** @return The id of this JMS destination type
   */
  public int getId(){return this.id;}
  /** @return The name of this JMS destination type
   */
  public String getName(){return this.name;}
  /** @return The description of this JMS destination type
   */
  public String getDescription(){return this.description;}

  /** Get the number of JMS destination types supported
   * @return The number of JMS destination types supported
   */
  public static int size(){
    // 2 while QUEUE and TOPIC are the only types.
    return mapById.size();
  }

  /** Client code should only retrieve the JMS destination type
   * @param id The id of the destination type we are looking for
   * @return The JmsDestinationType identified by id
   */
  public static JmsDestinationType getJmsDestinationType(int id){
    // Ids other than 1 and 2 return null.
    return getJmsDestinationType(new Integer(id));
  }
  /**
   * Get a JMS destination type for an id
   *
   * @param id The id of the destination type we are looking for
   * @return The JmsDestinationType identified by id, otherwise null
   */
  public static JmsDestinationType getJmsDestinationType(Integer id){
    return (JmsDestinationType)mapById.get(id);
  }
  /** Get a jms destination type for a name
   * @param name The requested name for the destination type.
   * @return The JmsDestinationType identified by this name, otherwise null
   */
  public static JmsDestinationType getJmsDestinationType(String name){
    // "queue" finds QUEUE; a null name throws a NullPointerException.
    return (JmsDestinationType)mapByName.get(name.toUpperCase());
  }
  

}
