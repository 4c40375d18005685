package com.quasavio.kanaha.util.exception;

/**
 * Checked exception for a value that cannot be encrypted or decrypted.
 */
public class CryptoException extends KanahaApplicationException {

    public CryptoException(ErrorCode anErrorCode, Throwable anException) {
        super(anErrorCode, anException);
    }
}
