/* Stand-in for ObjectView JDB, which no registry serves: only what this project calls. */
package com.objectview.jdb;

public class UnexpectedValueRuntimeException extends RuntimeException {

    public UnexpectedValueRuntimeException(String message) {
        super(message);
    }
}
