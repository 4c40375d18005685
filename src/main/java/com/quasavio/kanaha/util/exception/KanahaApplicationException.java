/*
 * Base checked exception whose message is formatted from the error code once, at construction. The
 * constructors all chain down to the String[] form, which fixes the message. The Throwable forms
 * then store the nested exception afterwards.
 */
package com.quasavio.kanaha.util.exception;

/**
 * Checked exception for application errors, with an error code, the parameters of its message and
 * an optional nested exception.
 */
public class KanahaApplicationException extends Exception implements KanahaException {

    private final ErrorCode errorCode;
    private Throwable nestedException = null;

    public KanahaApplicationException(ErrorCode anErrorCode) {
        this(anErrorCode, (String[]) null);
    }

    public KanahaApplicationException(ErrorCode anErrorCode, String aParameter) {
        this(anErrorCode, new String[] {aParameter});
    }

    public KanahaApplicationException(ErrorCode anErrorCode, String[] someParameters) {
        super(anErrorCode.getMessage(someParameters));
        this.errorCode = anErrorCode;
    }

    public KanahaApplicationException(ErrorCode anErrorCode, Throwable anException) {
        this(anErrorCode);
        setNestedException(anException);
    }

    public KanahaApplicationException(ErrorCode anErrorCode, String aParameter, Throwable anException) {
        this(anErrorCode, aParameter);
        setNestedException(anException);
    }

    public void setNestedException(Throwable anException) {
        this.nestedException = anException;
    }

    /**
     * Returns the field, so a cause given through setNestedException is what getCause and the log
     * string report.
     */
    public Throwable getCause() {
        return nestedException;
    }

    public String getLogString() {
        return errorCode.getLogString(getMessage(), nestedException);
    }
}
