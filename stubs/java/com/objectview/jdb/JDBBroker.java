/* Stand-in for ObjectView JDB, which no registry serves: only what this project calls. */
package com.objectview.jdb;

import com.objectview.util.ObjectAccessException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Reads and writes the objects of one class map over JDBC.
 */
public class JDBBroker {

    private final JDBClassMap map;

    JDBBroker(JDBClassMap map) {
        this.map = map;
    }

    /**
     * Runs the query and returns the first column of its first row as the attribute's type, or
     * null if it selects no row.
     */
    public Object getAttributeValueUsingSQL(String sql, JDBAttributeMap attribute, JDBSession session) throws SQLException, RollbackException {
        if (session == null) session = JDBSystem.getInstance().getSession();
        PreparedStatement statement = session.getConnection().prepareStatement(sql);
        try {
            ResultSet resultSet = statement.executeQuery();
            return resultSet.next() ? attribute.read(resultSet, 1) : null;
        } finally {
            statement.close();
        }
    }

    /**
     * Selects the objects whose attributes hold the values of the where dictionary, that meet the
     * custom where clause, in the order given.
     */
    Vector retrieveAll(Hashtable whereDict, String orderBy, String customWhereClause) throws SQLException, ObjectAccessException {
        StringBuffer sql = new StringBuffer("SELECT * FROM ").append(map.getDatabaseName());
        List attributes = new ArrayList();
        List values = new ArrayList();
        if (whereDict != null) {
            for (Iterator i = whereDict.entrySet().iterator(); i.hasNext();) {
                Map.Entry entry = (Map.Entry) i.next();
                JDBAttributeMap attribute = map.getAttribute((String) entry.getKey());
                if (attribute == null) throw new ObjectAccessException("No attribute " + entry.getKey() + " in the map of " + map.getJavaName());
                sql.append(values.isEmpty() ? " WHERE " : " AND ").append(attribute.getDatabaseName()).append(" = ?");
                attributes.add(attribute);
                values.add(entry.getValue());
            }
        }
        String[] conditions = new String[] {customWhereClause, map.getAdditionalWhereClause()};
        for (int i = 0; i < conditions.length; i++) {
            if (conditions[i] != null && conditions[i].trim().length() > 0) {
                sql.append(sql.indexOf(" WHERE ") < 0 ? " WHERE (" : " AND (").append(conditions[i]).append(")");
            }
        }
        if (orderBy != null && orderBy.trim().length() > 0) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        PreparedStatement statement = connection().prepareStatement(sql.toString());
        try {
            for (int i = 0; i < values.size(); i++) {
                ((JDBAttributeMap) attributes.get(i)).bind(statement, i + 1, values.get(i));
            }
            return toObjects(statement.executeQuery());
        } finally {
            statement.close();
        }
    }

    /**
     * Runs the query and makes an object of each row from the mapped columns that it selects.
     */
    Vector retrieveAllUsingSQL(String sql) throws SQLException, ObjectAccessException {
        PreparedStatement statement = connection().prepareStatement(sql);
        try {
            return toObjects(statement.executeQuery());
        } finally {
            statement.close();
        }
    }

    void insert(JDBPersistentObject object) throws SQLException, ObjectAccessException {
        JDBAttributeMap key = map.getAutoIncrementor();
        if (key != null && getValue(object, key) == null && key.getPreInsertAutoIncrementorSQL() != null) {
            setValue(object, key, newObjectId(key.getPreInsertAutoIncrementorSQL()));
        }
        List attributes = map.getAttributes();
        StringBuffer columns = new StringBuffer();
        StringBuffer parameters = new StringBuffer();
        for (int i = 0; i < attributes.size(); i++) {
            columns.append(i == 0 ? "" : ", ").append(((JDBAttributeMap) attributes.get(i)).getDatabaseName());
            parameters.append(i == 0 ? "?" : ", ?");
        }
        execute("INSERT INTO " + map.getDatabaseName() + " (" + columns + ") VALUES (" + parameters + ")", object, attributes);
    }

    void update(JDBPersistentObject object) throws SQLException, ObjectAccessException {
        List attributes = new ArrayList();
        StringBuffer sql = new StringBuffer("UPDATE ").append(map.getDatabaseName()).append(" SET ");
        for (Iterator i = map.getAttributes().iterator(); i.hasNext();) {
            JDBAttributeMap attribute = (JDBAttributeMap) i.next();
            if (!attribute.isPrimaryKey()) {
                sql.append(attributes.isEmpty() ? "" : ", ").append(attribute.getDatabaseName()).append(" = ?");
                attributes.add(attribute);
            }
        }
        execute(sql.append(primaryKeyCondition(attributes)).toString(), object, attributes);
    }

    /**
     * @return the number of rows deleted.
     */
    int delete(JDBPersistentObject object) throws SQLException, ObjectAccessException {
        List attributes = new ArrayList();
        return execute("DELETE FROM " + map.getDatabaseName() + primaryKeyCondition(attributes), object, attributes);
    }

    /** Adds the primary-key attributes to the list and returns their where clause. */
    private String primaryKeyCondition(List attributes) {
        StringBuffer condition = new StringBuffer(" WHERE ");
        String and = "";
        for (Iterator i = map.getAttributes().iterator(); i.hasNext();) {
            JDBAttributeMap attribute = (JDBAttributeMap) i.next();
            if (attribute.isPrimaryKey()) {
                condition.append(and).append(attribute.getDatabaseName()).append(" = ?");
                and = " AND ";
                attributes.add(attribute);
            }
        }
        return condition.toString();
    }

    private int execute(String sql, JDBPersistentObject object, List attributes) throws SQLException, ObjectAccessException {
        PreparedStatement statement = connection().prepareStatement(sql);
        try {
            for (int i = 0; i < attributes.size(); i++) {
                JDBAttributeMap attribute = (JDBAttributeMap) attributes.get(i);
                attribute.bind(statement, i + 1, getValue(object, attribute));
            }
            return statement.executeUpdate();
        } finally {
            statement.close();
        }
    }

    /**
     * Runs a pre-insert rule of the form @GUID(class, method): the class's static
     * method(String javaClassName, JDBSession session) gives the new key.
     */
    private Object newObjectId(String rule) throws SQLException, ObjectAccessException {
        String[] classAndMethod = rule.substring(rule.indexOf('(') + 1, rule.lastIndexOf(')')).split(",");
        try {
            Method method = Class.forName(classAndMethod[0].trim()).getMethod(classAndMethod[1].trim(), new Class[] {String.class, JDBSession.class});
            return method.invoke(null, new Object[] {map.getJavaName(), JDBSystem.getInstance().getSession()});
        } catch (InvocationTargetException ex) {
            if (ex.getCause() instanceof RuntimeException) throw (RuntimeException) ex.getCause();
            throw new ObjectAccessException("The rule " + rule + " failed: " + ex.getCause());
        } catch (ReflectiveOperationException ex) {
            throw new ObjectAccessException("Cannot run the rule " + rule + ": " + ex);
        }
    }

    private Vector toObjects(ResultSet resultSet) throws SQLException, ObjectAccessException {
        Set columns = new HashSet();
        ResultSetMetaData metaData = resultSet.getMetaData();
        for (int i = 1; i <= metaData.getColumnCount(); i++) {
            columns.add(metaData.getColumnLabel(i).toUpperCase());
        }
        Vector objects = new Vector();
        while (resultSet.next()) {
            JDBPersistentObject object;
            try {
                object = (JDBPersistentObject) Class.forName(map.getJavaName()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException ex) {
                throw new ObjectAccessException("Cannot create an object of " + map.getJavaName() + ": " + ex);
            }
            for (Iterator i = map.getAttributes().iterator(); i.hasNext();) {
                JDBAttributeMap attribute = (JDBAttributeMap) i.next();
                if (columns.contains(attribute.getDatabaseName().toUpperCase())) {
                    setValue(object, attribute, attribute.read(resultSet, resultSet.findColumn(attribute.getDatabaseName())));
                }
            }
            object.setPersistent(true);
            objects.add(object);
        }
        return objects;
    }

    private static Connection connection() throws SQLException {
        return JDBSystem.getInstance().getSession().getConnection();
    }

    static Object getValue(Object object, JDBAttributeMap attribute) throws ObjectAccessException {
        try {
            return field(object, attribute.getJavaName()).get(object);
        } catch (IllegalAccessException ex) {
            throw new ObjectAccessException(ex.toString());
        }
    }

    static void setValue(Object object, JDBAttributeMap attribute, Object value) throws ObjectAccessException {
        try {
            field(object, attribute.getJavaName()).set(object, value);
        } catch (IllegalAccessException ex) {
            throw new ObjectAccessException(ex.toString());
        }
    }

    private static Field field(Object object, String name) throws ObjectAccessException {
        for (Class c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ex) {
                // look in the superclass
            }
        }
        throw new ObjectAccessException("No field " + name + " in " + object.getClass().getName());
    }
}
