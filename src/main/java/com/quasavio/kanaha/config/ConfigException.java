/*
 * Defines the exception raised for configuration failures, built on KanahaApplicationException.
 * Each constructor forwards an ErrorCode, and optionally one supplementary message or an array of
 * them, to the superclass. The constructors that also take a cause attach it in one of two ways:
 * either passed straight to the superclass constructor or set afterward.
 */
package com.quasavio.kanaha.config;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

/**
 * Configuration exception
 */

public class ConfigException extends KanahaApplicationException {
  public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

  /**
   * ConfigException
   */
  public ConfigException(ErrorCode errCode) {
    super(errCode);
  }

  /**
   * ConfigException
   */
  public ConfigException(ErrorCode errCode, String suppMessage) {
    super(errCode, suppMessage);
  }

  /**
   * ConfigException
   */
  public ConfigException(ErrorCode errCode, String suppMessage, Throwable nestedException) {
    super(errCode, suppMessage);
    // The cause is attached after super runs, through setNestedException, because the superclass
    // call used here takes only the message.
    this.setNestedException(nestedException);
  }

  /**
   * ConfigException
   */
  public ConfigException(ErrorCode errCode, String[] suppMessages) {
    super(errCode, suppMessages);
  }
  
  /**
   * ConfigException
   */
  public ConfigException(ErrorCode errCode, String[] suppMessages, Throwable nestedException) {
    super(errCode, suppMessages);
    // As with the single-message variant, the cause is set separately once the messages are in
    // place.
    this.setNestedException(nestedException);
  }

  /**
   * ConfigException
   */
  public ConfigException(ErrorCode errCode, Throwable nestedException) {
    // Here the cause goes straight to the superclass constructor, with no supplementary message.
    super(errCode, nestedException);
  }

  
}
