/*
 * Runs a privileged action under the JAAS subject of the internal user. It reads the user name,
 * decrypts the password from the settings and logs in with a handler that answers the name and
 * password prompts. It then runs the action through Subject.doAs and logs out. A decryption
 * failure becomes a LoginException that carries the crypto exception's log string.
 */
package com.quasavio.users;

import com.quasavio.kanaha.util.exception.CryptoException;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * Runs an action as the internal user: logs in through JAAS with the login configuration entry
 * KanahaClient, runs the action as the subject and logs out.
 */
public class JaasClientProxy {

    private static final String LOGIN_CONFIGURATION = "KanahaClient";

    public Object run(PrivilegedExceptionAction anAction) throws LoginException, PrivilegedActionException {
        final String username = UserFactory.getInternalUsername();
        final char[] password;
        try {
            password = UserFactory.getInternalPassword().toCharArray();
        } catch (CryptoException ex) {
            throw new LoginException(ex.getLogString());
        }

        // The handler answers only name and password callbacks. Any other callback the configured
        // login modules ask for aborts the login with UnsupportedCallbackException.
        LoginContext loginContext = new LoginContext(LOGIN_CONFIGURATION, new CallbackHandler() {
            public void handle(Callback[] callbacks) throws UnsupportedCallbackException {
                for (int i = 0; i < callbacks.length; i++) {
                    if (callbacks[i] instanceof NameCallback) {
                        ((NameCallback) callbacks[i]).setName(username);
                    } else if (callbacks[i] instanceof PasswordCallback) {
                        ((PasswordCallback) callbacks[i]).setPassword(password);
                    } else {
                        throw new UnsupportedCallbackException(callbacks[i]);
                    }
                }
            }
        });
        loginContext.login();
        // Login fails before this try, so there is then nothing to log out. Logout sits in finally
        // so the subject is released even when the action throws.
        try {
            return Subject.doAs(loginContext.getSubject(), anAction);
        } finally {
            loginContext.logout();
        }
    }
}
