/* Stand-in for ObjectView JDB, which no registry serves: only what this project calls. */
package com.objectview.jdb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Maps a persistent class to a table: its attributes and its roles. This stand-in keeps no cache,
 * so the cache, session and view settings are not used.
 */
public class JDBClassMap {

    private String databaseName;
    private String javaName;
    private String additionalWhereClause = "";
    private final List attributes = new ArrayList();
    private final List associations = new ArrayList();

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public void setJavaName(String javaName) {
        this.javaName = javaName;
    }

    public void setJavaSuperclassName(String name) {
    }

    public void setBrokerClassName(String name) {
    }

    public void setMapInitializerClassName(String name) {
    }

    public void isCacheUsed(boolean value) {
    }

    public void isGlobalCache(boolean value) {
    }

    public void setGlobalWeakCache(boolean value) {
    }

    public void isTableCache(boolean value) {
    }

    public void isReadOnly(boolean value) {
    }

    public void isView(boolean value) {
    }

    public void isInternallyManagedDBsession(boolean value) {
    }

    public void setMixedManagedDBsession(boolean value) {
    }

    public void limitInstancesTo(int count) {
    }

    public void setUsedSetNull(boolean value) {
    }

    /** A condition added to every select of this class; empty for none. */
    public void setAdditionalWhereClause(String additionalWhereClause) {
        this.additionalWhereClause = additionalWhereClause;
    }

    public void addAssociation(JDBAssociationMap association) {
        associations.add(association);
    }

    public void addAttribute(JDBAttributeMap attribute) {
        attributes.add(attribute);
    }

    public JDBBroker getBroker() {
        return new JDBBroker(this);
    }

    /**
     * @return the attribute whose value a new object gets before it is inserted, or null.
     */
    public JDBAttributeMap getAutoIncrementor() {
        for (Iterator i = attributes.iterator(); i.hasNext();) {
            JDBAttributeMap attribute = (JDBAttributeMap) i.next();
            if (attribute.isAutoIncrementor()) return attribute;
        }
        return null;
    }

    String getDatabaseName() {
        return databaseName;
    }

    String getJavaName() {
        return javaName;
    }

    String getAdditionalWhereClause() {
        return additionalWhereClause;
    }

    List getAttributes() {
        return attributes;
    }

    JDBAttributeMap getAttribute(String javaName) {
        for (Iterator i = attributes.iterator(); i.hasNext();) {
            JDBAttributeMap attribute = (JDBAttributeMap) i.next();
            if (attribute.getJavaName().equals(javaName)) return attribute;
        }
        return null;
    }

    List getAssociations() {
        return associations;
    }

    JDBAssociationMap getAssociation(String roleName) {
        for (Iterator i = associations.iterator(); i.hasNext();) {
            JDBAssociationMap association = (JDBAssociationMap) i.next();
            if (association.getRoleName().equals(roleName)) return association;
        }
        return null;
    }
}
