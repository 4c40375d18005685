package com.quasavio.kanaha.util.jms.playerrecorder;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

/**
 * Exception to be thrown for application specific reasons in the JMS Player and Recorder.
 */
public class PlayerException extends KanahaApplicationException {

    public static final String IBM_COPYRIGHT = 
    		"Licensed Materials - Property of Example Corp\n"
    		+ "5724-F75\n"
    		+ "(C) Copyright Example Corp.  2003\n"
    		+ "All Rights Reserved\n"
    		+ "US Government Users Restricted Rights -Use, duplication or \n"
    		+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";


    /**
     * Constructor for Player Exception.
     * @param anErrorCode error code for this exception.
     * @see ErrorCode
     */
    public PlayerException(ErrorCode anErrorCode) {
        super(anErrorCode);
    }

    /**
     * Constructor for Player Exception.
     * @param anErrorCode error code for this exception.
     * @param aMessage message parameter.
     * @see ErrorCode
     */
    public PlayerException(ErrorCode anErrorCode, String aMessage) {
        super(anErrorCode, aMessage);
    }

    /**
     * Constructor for Player Exception.
     * @param anErrorCode error code for this exception.
     * @param aMessage message parameter.
     * @param anException the nested exception.
     * @see ErrorCode
     */
    public PlayerException(ErrorCode anErrorCode, String aMessage, Throwable anException) {
        super(anErrorCode, aMessage);
        // The nested exception is attached after construction, so the code and message text come
        // only from anErrorCode and aMessage.
        setNestedException(anException);
    }

    /**
     * Constructor for Player Exception.
     * @param anErrorCode error code for this exception.
     * @param someParameters message parameters.
     * @see ErrorCode
     */
    public PlayerException(ErrorCode anErrorCode, String[] someParameters) {
        super(anErrorCode, someParameters);
    }

    /**
     * Constructor for Player Exception.
     * @param anErrorCode error code for this exception.
     * @param someParameters message parameters.
     * @param anException the nested exception.
     * @see ErrorCode
     */
    public PlayerException(ErrorCode anErrorCode, String[] someParameters, Throwable anException) {
        super(anErrorCode, someParameters);
        // This works the same way as the String form: the parameters build the text, and the
        // exception is attached afterwards. Player passes {propertyName, propertyValue}, and the
        // value may be null.
        setNestedException(anException);
    }

    /**
     * Constructor for Player Exception.
     * @param anErrorCode error code for this exception.
     * @param anException the nested exception.
     * @see ErrorCode
     */
    public PlayerException(ErrorCode anErrorCode, Throwable anException) {
        // Only this form hands the exception to the superclass constructor. How it is used there
        // is up to KanahaApplicationException.
        super(anErrorCode, anException);
    }
    
}
