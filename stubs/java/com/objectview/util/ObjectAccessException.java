/* Stand-in for ObjectView JDB, which no registry serves: only what this project calls. */
package com.objectview.util;

public class ObjectAccessException extends Exception {

    public ObjectAccessException(String message) {
        super(message);
    }
}
