/* Stand-in for ObjectView JDB, which no registry serves: only what this project calls. */
package com.objectview.jdb;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Maps a field of a persistent class to a column. The binder class names give the conversion:
 * Integer, int, String, Binary, Timestamp, and boolean stored as the string true or false.
 */
public class JDBAttributeMap {

    private String javaName;
    private String databaseName;
    private String saverClass;
    private String retrieverClass;
    private boolean primaryKey = false;
    private boolean autoIncrementor = false;
    private String preInsertAutoIncrementorSQL = null;

    public void setJavaName(String javaName) {
        this.javaName = javaName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public void setAttributeSaverClass(String saverClass) {
        this.saverClass = saverClass;
    }

    public void setAttributeRetrieverClass(String retrieverClass) {
        this.retrieverClass = retrieverClass;
    }

    public void isPrimaryKey(boolean primaryKey) {
        this.primaryKey = primaryKey;
    }

    public void isAutoIncrementor(boolean autoIncrementor) {
        this.autoIncrementor = autoIncrementor;
    }

    public void setPreInsertAutoIncrementorSQL(String preInsertAutoIncrementorSQL) {
        this.preInsertAutoIncrementorSQL = preInsertAutoIncrementorSQL;
    }

    /** The schema holds the constraint. */
    public void setNotNullable(boolean notNullable) {
    }

    String getJavaName() {
        return javaName;
    }

    String getDatabaseName() {
        return databaseName;
    }

    boolean isPrimaryKey() {
        return primaryKey;
    }

    boolean isAutoIncrementor() {
        return autoIncrementor;
    }

    String getPreInsertAutoIncrementorSQL() {
        return preInsertAutoIncrementorSQL;
    }

    void bind(PreparedStatement statement, int index, Object value) throws SQLException {
        if (saverClass.endsWith("booleanToStringSaver")) {
            statement.setString(index, String.valueOf(value));
        } else if (saverClass.endsWith("BinarySaver")) {
            statement.setBytes(index, (byte[]) value);
        } else {
            statement.setObject(index, value);
        }
    }

    Object read(ResultSet resultSet, int column) throws SQLException {
        if (retrieverClass.endsWith("IntegerRetriever")) {
            int value = resultSet.getInt(column);
            return resultSet.wasNull() ? null : Integer.valueOf(value);
        } else if (retrieverClass.endsWith("intRetriever")) {
            return Integer.valueOf(resultSet.getInt(column));
        } else if (retrieverClass.endsWith("BinaryRetriever")) {
            return resultSet.getBytes(column);
        } else if (retrieverClass.endsWith("TimestampRetriever")) {
            return resultSet.getTimestamp(column);
        } else if (retrieverClass.endsWith("booleanFromStringRetriever")) {
            return Boolean.valueOf(resultSet.getString(column));
        }
        return resultSet.getString(column);
    }
}
