package com.quasavio.kanaha.jms;

import java.util.Properties;

/**
 * JMSEntity
 */

public class JMSEntity {
  public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

  /** Indicates this represents a store */
  public final static int TYPE_STORE = 1;
  /** Indicates this represents a server */
  public final static int TYPE_SERVER = 2;
  /** Indicates this represents a connection factory */
  public final static int TYPE_CONNECTION_FACTORY = 3;
  /** Indicates this represents a destination */
  public final static int TYPE_DESTINATION = 4;
  
  /** The entity name */
  private String name;
  /** The entity name, in JNDI */
  private String nameJNDI;
  /** The entity properties */
  private Properties properties=new Properties();

  /** Class constructor for JMSEntity */
  public JMSEntity(){
    // Both names start as null here.
    this(null,null);
  }
  /** Class constructor for JMSEntity */
  JMSEntity(String name, String nameJNDI){
    // Package-private: only classes in this package can set both names at construction.
    this.name=name;
    this.nameJNDI=nameJNDI;
  }
  /** Get the entity name */
  public String getName(){
    return name;
  }
  /** Set the entity name */
  public void setName(String name){
    this.name=name;
  }
  /**
   * @return Returns the nameJNDI.
   */
  public String getNameJNDI() {
    return nameJNDI;
  }
  /**
   * @param nameJNDI The nameJNDI to set.
   */
  public void setNameJNDI(String nameJNDI) {
    this.nameJNDI = nameJNDI;
  }

  /** Get a property */
  public String getProperty(String name){
    // Returns null when the property was never set.
    return properties.getProperty(name);
  }
  /** Set a property */
  public void setProperty(String name,String value){
    // Properties rejects a null name or value with a NullPointerException.
    properties.setProperty(name,value);
  }
}
