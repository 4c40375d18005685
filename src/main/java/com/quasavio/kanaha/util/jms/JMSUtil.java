/*
 * Formats a message's properties as text in enumeration order; for example, properties a=1 and b=x
 * give "[a=1;b=x;]". Each value is read with getStringProperty, and a JMSException ends the list
 * by appending the exception's text before the closing bracket.
 */
package com.quasavio.kanaha.util.jms;

import java.util.Enumeration;

import javax.jms.JMSException;
import javax.jms.Message;

public class JMSUtil {
	public static final String toString(Message msg) {
		StringBuffer buffer = new StringBuffer("[");
		try {
			Enumeration e = msg.getPropertyNames();
			while (e.hasMoreElements()) {
				String name = (String) e.nextElement();
				buffer.append(name).append('=');
				buffer.append(msg.getStringProperty(name)).append(';');
			}
		} catch(JMSException e) {
			buffer.append(e);
		}
		buffer.append("]");
		return buffer.toString();
	}
}
