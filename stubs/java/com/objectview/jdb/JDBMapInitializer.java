/* Stand-in for ObjectView JDB, which no registry serves: only what this project calls. */
package com.objectview.jdb;

/**
 * Builds the class maps of an application. JDBSystem runs the initializers named by the setting
 * jdb.mapInitializers in objectview.properties when a mapped class is first used.
 */
public abstract class JDBMapInitializer {

    public abstract void initMaps();

    public void addMap(JDBClassMap map) {
        JDBSystem.getInstance().addMap(map);
    }
}
