/* Stand-in for ObjectView JDB, which no registry serves: only what this project calls. */
package com.objectview.jdb;

public class RollbackException extends Exception {

    public RollbackException(String message) {
        super(message);
    }
}
