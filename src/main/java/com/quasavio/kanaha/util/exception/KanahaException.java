package com.quasavio.kanaha.util.exception;

/**
 * An exception of Kanaha, checked or not, that can be written to the log.
 */
public interface KanahaException {

    /**
     * @return the error code, the message with its parameters and the nested exception's message.
     */
    String getLogString();
}
