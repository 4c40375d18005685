/*
 * Checks that the proxy runs a privileged action under a JAAS subject: the action reads the
 * subject from the current access-control context and returns its first principal's name, which
 * must equal kanaha.
 */
package com.quasavio.users;

import static org.junit.Assert.assertEquals;

import java.security.AccessController;
import java.security.Principal;
import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;

import org.junit.Test;

public class JaasClientProxyTest {

    @Test
    public void runsTheActionAsTheInternalUser() throws Exception {
        Object name = new JaasClientProxy().run(new PrivilegedExceptionAction() {
            public Object run() {
                Subject subject = Subject.getSubject(AccessController.getContext());
                return ((Principal) subject.getPrincipals().iterator().next()).getName();
            }
        });
        assertEquals("kanaha", name);
    }
}
