/*
 * Stand-in for the application server's client login module (JAAS): it takes the name and the
 * password from the callback handler, refuses an empty one, and gives the subject a principal of
 * that name. It checks the password against no user registry.
 */
package appserver;

import com.sun.security.auth.UserPrincipal;

import java.security.Principal;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

public class ClientLoginModule implements LoginModule {

    private Subject subject;
    private CallbackHandler callbackHandler;
    private Principal principal;

    public void initialize(Subject subject, CallbackHandler callbackHandler, Map sharedState, Map options) {
        this.subject = subject;
        this.callbackHandler = callbackHandler;
    }

    public boolean login() throws LoginException {
        NameCallback name = new NameCallback("name: ");
        PasswordCallback password = new PasswordCallback("password: ", false);
        try {
            callbackHandler.handle(new Callback[] {name, password});
        } catch (Exception ex) {
            throw new LoginException(ex.toString());
        }
        if (name.getName() == null || name.getName().length() == 0
            || password.getPassword() == null || password.getPassword().length == 0) {
            throw new FailedLoginException("A name and a password are required");
        }
        principal = new UserPrincipal(name.getName());
        return true;
    }

    public boolean commit() {
        subject.getPrincipals().add(principal);
        return true;
    }

    public boolean abort() {
        principal = null;
        return true;
    }

    public boolean logout() {
        subject.getPrincipals().remove(principal);
        return true;
    }
}
