/* Stand-in for ObjectView JDB, which no registry serves: only what this project calls. */
package com.objectview.jdb;

import java.util.ArrayList;
import java.util.List;

/**
 * A role of a persistent class: the objects of the target class whose target keys hold the values
 * of this object's foreign keys, one object for cardinality "1", a Vector for "m". Saving an
 * object saves the objects of its "m" roles. The other settings are not used by this stand-in.
 */
public class JDBAssociationMap {

    private final String targetClassName;
    private String targetCardinality;
    private String roleName;
    private final List foreignKeys = new ArrayList();
    private final List targetKeys = new ArrayList();

    public JDBAssociationMap(String targetClassName) {
        this.targetClassName = targetClassName;
    }

    public void setTargetCardinality(String targetCardinality) {
        this.targetCardinality = targetCardinality;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void addForeignKey(String attributeName) {
        foreignKeys.add(attributeName);
    }

    public void addTargetKey(String attributeName) {
        targetKeys.add(attributeName);
    }

    public void setRefreshRole(boolean refreshRole) {
    }

    public void isJoinSelect(boolean joinSelect) {
    }

    public void setGenerateRoles(boolean generateRoles) {
    }

    public void setFindMethodGenerated(boolean findMethodGenerated) {
    }

    public void setParentClassName(String parentClassName) {
    }

    public void setCascadeDeleteStrategy(int strategy) {
    }

    public void setMandatoryRelationship(boolean mandatory) {
    }

    public void setAlwaysSubtyped(boolean alwaysSubtyped) {
    }

    String getTargetClassName() {
        return targetClassName;
    }

    boolean isToMany() {
        return "m".equals(targetCardinality);
    }

    String getRoleName() {
        return roleName;
    }

    List getForeignKeys() {
        return foreignKeys;
    }

    List getTargetKeys() {
        return targetKeys;
    }
}
