package com.quasavio.kanaha.util;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings of Kanaha, read once from kanaha.properties on the class path.
 */
public class GenericConfig {

    private static final String SETTINGS_FILE = "/kanaha.properties";

    private static Properties settings = null;

    /**
     * @return the value of the setting, or null if it is not set.
     */
    public static synchronized String getSetting(String name) {
        if (settings == null) {
            Properties loaded = new Properties();
            try {
                InputStream in = GenericConfig.class.getResourceAsStream(SETTINGS_FILE);
                try {
                    loaded.load(in);
                } finally {
                    in.close();
                }
            } catch (Exception ex) {
                throw new KanahaSystemException(ErrorCode.unexpectedKanahaException, "Cannot read " + SETTINGS_FILE, ex);
            }
            settings = loaded;
        }
        return settings.getProperty(name);
    }

    /**
     * @return the type of the database that holds the DCM and the recorded messages.
     */
    public static DatabaseType getDCMDatabaseType() {
        return DatabaseType.getDatabaseType(getSetting("dcm.database.type"));
    }
}
