/*
 * Checks the internal user name and password that the user factory gives, and that decrypting a
 * plain password fails with a CryptoException whose log string starts with cannotDecryptPassword.
 */
package com.quasavio.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.quasavio.kanaha.util.exception.CryptoException;

import org.junit.Test;

public class UserFactoryTest {

    @Test
    public void givesTheShippedUserAndRefusesAValueThatDoesNotDecrypt() throws Exception {
        assertEquals("kanaha", UserFactory.getInternalUsername());
        assertEquals("kanaha-internal", UserFactory.getInternalPassword());
        try {
            UserFactory.decrypt("kanaha-internal");
            fail("a plain password must not decrypt");
        } catch (CryptoException ex) {
            assertEquals(true, ex.getLogString().startsWith("cannotDecryptPassword"));
        }
    }
}
