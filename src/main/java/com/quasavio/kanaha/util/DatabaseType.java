package com.quasavio.kanaha.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The database products that Kanaha runs on.
 */
public final class DatabaseType {

    /** Known database types, indexed by name */
    private static Map mapByName = new HashMap();

    public static final DatabaseType DB2Database = new DatabaseType("DB2");
    public static final DatabaseType OracleDatabase = new DatabaseType("Oracle");

    private DatabaseType(String name) {
        mapByName.put(name.toUpperCase(), this);
    }

    /**
     * @return the database type of this name, in any case, otherwise null.
     */
    public static DatabaseType getDatabaseType(String name) {
        return (DatabaseType) mapByName.get(name.toUpperCase());
    }
}
