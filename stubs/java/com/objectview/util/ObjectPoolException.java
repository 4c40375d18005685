/* Stand-in for ObjectView JDB, which no registry serves: only what this project calls. */
package com.objectview.util;

public class ObjectPoolException extends Exception {

    public ObjectPoolException(String message) {
        super(message);
    }
}
