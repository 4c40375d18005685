/*
 * Unchecked counterpart of the application exception. It formats its message from the error code
 * at construction and passes the nested exception to RuntimeException as its cause. getLogString
 * then reads that cause back through getCause.
 */
package com.quasavio.kanaha.util.exception;

/**
 * Unchecked exception for system errors, thrown from methods that declare no exception.
 */
public class KanahaSystemException extends RuntimeException implements KanahaException {

    private final ErrorCode errorCode;

    public KanahaSystemException(ErrorCode anErrorCode, String aParameter) {
        this(anErrorCode, aParameter, null);
    }

    public KanahaSystemException(ErrorCode anErrorCode, Throwable anException) {
        // With no parameter, both message slots stay empty.
        super(anErrorCode.getMessage(null), anException);
        this.errorCode = anErrorCode;
    }

    public KanahaSystemException(ErrorCode anErrorCode, String aParameter, Throwable anException) {
        super(anErrorCode.getMessage(new String[] {aParameter}), anException);
        this.errorCode = anErrorCode;
    }

    public String getLogString() {
        return errorCode.getLogString(getMessage(), getCause());
    }
}
