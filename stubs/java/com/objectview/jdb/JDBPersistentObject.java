/* Stand-in for ObjectView JDB, which no registry serves: only what this project calls. */
package com.objectview.jdb;

import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Superclass of the mapped classes: saves, deletes and retrieves them through the broker of their
 * class map, and keeps their roles and dirty flags.
 */
public abstract class JDBPersistentObject {

    private boolean persistent = false;
    private final Map dirtyFlags = new HashMap();
    private final Map roles = new HashMap();

    public boolean isPersistent() {
        return persistent;
    }

    void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public boolean isDirtyForMap(String mapName) {
        return Boolean.TRUE.equals(dirtyFlags.get(mapName));
    }

    public void setDirtyForMap(String mapName, boolean dirty) {
        dirtyFlags.put(mapName, Boolean.valueOf(dirty));
    }

    /**
     * Inserts a new object, taking its key from the pre-insert rule, or updates a changed one,
     * then saves the objects of its "m" roles with this object's key in their foreign key.
     */
    public void saveAll() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        JDBClassMap map = classMap(getClass().getName());
        if (!persistent) {
            map.getBroker().insert(this);
            persistent = true;
        } else if (isDirtyForMap(map.getJavaName())) {
            map.getBroker().update(this);
        }
        setDirtyForMap(map.getJavaName(), false);

        for (Iterator i = map.getAssociations().iterator(); i.hasNext();) {
            JDBAssociationMap association = (JDBAssociationMap) i.next();
            Vector children = association.isToMany() ? (Vector) roles.get(association.getRoleName()) : null;
            if (children == null) continue;
            JDBClassMap childMap = classMap(association.getTargetClassName());
            for (Iterator iterChild = children.iterator(); iterChild.hasNext();) {
                JDBPersistentObject child = (JDBPersistentObject) iterChild.next();
                for (int k = 0; k < association.getForeignKeys().size(); k++) {
                    Object key = JDBBroker.getValue(this, map.getAttribute((String) association.getForeignKeys().get(k)));
                    JDBBroker.setValue(child, childMap.getAttribute((String) association.getTargetKeys().get(k)), key);
                }
                child.saveAll();
            }
        }
    }

    /**
     * Deletes the object's row; ConcurrencyException if it is no longer there.
     */
    public void delete() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException, ConcurrencyException {
        if (classMap(getClass().getName()).getBroker().delete(this) == 0) {
            throw new ConcurrencyException("The row of this " + getClass().getName() + " is no longer in the database");
        }
        persistent = false;
    }

    protected Object getRole(String roleName, boolean load) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return getRole(roleName, null, null, load);
    }

    /**
     * @return the role as it was set or last loaded; a persistent object loads it from the
     *         database the first time, or each time with an order or a where clause.
     */
    protected Object getRole(String roleName, String customOrderBy, String customWhere, boolean load) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        JDBAssociationMap association = classMap(getClass().getName()).getAssociation(roleName);
        if (association == null) throw new ObjectAccessException("No role " + roleName + " in " + getClass().getName());
        boolean filtered = customOrderBy != null || customWhere != null;
        if (load && persistent && (filtered || !roles.containsKey(roleName))) {
            JDBClassMap map = classMap(getClass().getName());
            JDBClassMap targetMap = classMap(association.getTargetClassName());
            Hashtable whereDict = new Hashtable();
            for (int k = 0; k < association.getForeignKeys().size(); k++) {
                Object key = JDBBroker.getValue(this, map.getAttribute((String) association.getForeignKeys().get(k)));
                if (key != null) whereDict.put(association.getTargetKeys().get(k), key);
            }
            Vector targets = targetMap.getBroker().retrieveAll(whereDict, customOrderBy, customWhere);
            roles.put(roleName, association.isToMany() ? targets : (targets.isEmpty() ? null : targets.get(0)));
        } else if (!roles.containsKey(roleName) && association.isToMany()) {
            roles.put(roleName, new Vector());
        }
        return roles.get(roleName);
    }

    protected void setRole(String roleName, Object value) {
        roles.put(roleName, value);
    }

    /**
     * @return the values of the primary-key attributes, joined by '|'.
     */
    public Object uniqueSignaturePK() throws ObjectAccessException {
        StringBuffer signature = new StringBuffer();
        for (Iterator i = classMap(getClass().getName()).getAttributes().iterator(); i.hasNext();) {
            JDBAttributeMap attribute = (JDBAttributeMap) i.next();
            if (attribute.isPrimaryKey()) {
                signature.append(signature.length() == 0 ? "" : "|").append(JDBBroker.getValue(this, attribute));
            }
        }
        return signature.toString();
    }

    /**
     * @return the primary-key signatures of the objects of the collection.
     */
    public Vector collectionAsUniquePK(List objects) throws ObjectAccessException {
        Vector signatures = new Vector();
        for (Iterator i = objects.iterator(); i.hasNext();) {
            signatures.add(((JDBPersistentObject) i.next()).uniqueSignaturePK());
        }
        return signatures;
    }

    public static JDBPersistentObject retrieve(String javaClassName, Hashtable keyDict) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        Vector objects = retrieveAll(javaClassName, keyDict);
        return objects.isEmpty() ? null : (JDBPersistentObject) objects.get(0);
    }

    public static Vector retrieveAll(String javaClassName) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return retrieveAll(javaClassName, null, null, null);
    }

    public static Vector retrieveAll(String javaClassName, String customWhereClause) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return retrieveAll(javaClassName, null, null, customWhereClause);
    }

    public static Vector retrieveAll(String javaClassName, Hashtable whereDict) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return retrieveAll(javaClassName, whereDict, null, null);
    }

    public static Vector retrieveAll(String javaClassName, Hashtable whereDict, String customWhereClause) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return retrieveAll(javaClassName, whereDict, null, customWhereClause);
    }

    public static Vector retrieveAll(String javaClassName, Hashtable whereDict, String orderBy, String customWhereClause) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return classMap(javaClassName).getBroker().retrieveAll(whereDict, orderBy, customWhereClause);
    }

    public static Vector retrieveAllUsingSQL(String javaClassName, String sqlString) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return classMap(javaClassName).getBroker().retrieveAllUsingSQL(sqlString);
    }

    private static JDBClassMap classMap(String javaClassName) throws ObjectAccessException {
        JDBClassMap map = JDBSystem.getInstance().getMapForClassName(javaClassName);
        if (map == null) throw new ObjectAccessException("No class map for " + javaClassName);
        return map;
    }
}
