/* Stand-in for ObjectView JDB, which no registry serves: only what this project calls. */
package com.objectview.jdb;

import java.io.InputStream;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The class maps and the database session, configured by objectview.properties on the class path:
 * jdb.url, jdb.user, jdb.password and jdb.mapInitializers (comma-separated class names).
 */
public class JDBSystem {

    private static JDBSystem instance = null;

    private final Properties settings = new Properties();
    private final Map maps = new HashMap();
    private boolean mapsInitialized = false;
    private JDBSession session = null;

    private JDBSystem() {
        try {
            InputStream in = JDBSystem.class.getResourceAsStream("/objectview.properties");
            try {
                settings.load(in);
            } finally {
                in.close();
            }
        } catch (Exception ex) {
            throw new IllegalStateException("Cannot read objectview.properties", ex);
        }
    }

    public static synchronized JDBSystem getInstance() {
        if (instance == null) {
            instance = new JDBSystem();
        }
        return instance;
    }

    synchronized void addMap(JDBClassMap map) {
        maps.put(map.getJavaName(), map);
    }

    /**
     * @return the map of the persistent class, or null if no initializer defines one.
     */
    public synchronized JDBClassMap getMapForClassName(String javaClassName) {
        if (!mapsInitialized) {
            mapsInitialized = true;
            String[] initializers = settings.getProperty("jdb.mapInitializers", "").split(",");
            for (int i = 0; i < initializers.length; i++) {
                if (initializers[i].trim().length() == 0) continue;
                try {
                    ((JDBMapInitializer) Class.forName(initializers[i].trim()).getDeclaredConstructor().newInstance()).initMaps();
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException("Cannot run the map initializer " + initializers[i], ex);
                }
            }
        }
        return (JDBClassMap) maps.get(javaClassName);
    }

    synchronized JDBSession getSession() throws SQLException {
        if (session == null) {
            session = new JDBSession(DriverManager.getConnection(settings.getProperty("jdb.url"),
                settings.getProperty("jdb.user"), settings.getProperty("jdb.password")));
        }
        return session;
    }
}
