/* Stand-in for ObjectView JDB, which no registry serves: only what this project calls. */
package com.objectview.jdb;

import java.sql.Connection;

/**
 * A database session: the JDBC connection that the mapped objects are read and saved through.
 */
public class JDBSession {

    private final Connection connection;

    JDBSession(Connection connection) {
        this.connection = connection;
    }

    Connection getConnection() {
        return connection;
    }
}
