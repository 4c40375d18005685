/* Stand-in for ObjectView JDB, which no registry serves: only what this project calls. */
package com.objectview.jdb;

public class ConcurrencyException extends Exception {

    public ConcurrencyException(String message) {
        super(message);
    }
}
