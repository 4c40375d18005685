/*
 * Declares an empty class with no fields or methods.
 */
package com.quasavio.kanaha.util.jms;

public class TopicHelper {}
