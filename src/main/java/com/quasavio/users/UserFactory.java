package com.quasavio.users;

import com.quasavio.kanaha.util.GenericConfig;
import com.quasavio.kanaha.util.exception.CryptoException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The internal user, under which Kanaha connects to JMS and logs in: its name and its password,
 * stored encrypted (AES, Base64) in the settings.
 */
public class UserFactory {

    private static final byte[] KEY = "Kanaha.Internal!".getBytes();

    public static String getInternalUsername() {
        return GenericConfig.getSetting("internal.username");
    }

    public static String getInternalPassword() throws CryptoException {
        return decrypt(GenericConfig.getSetting("internal.password"));
    }

    static String decrypt(String anEncryptedValue) throws CryptoException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(anEncryptedValue)), "UTF-8");
        } catch (Exception ex) {
            throw new CryptoException(ErrorCode.cannotDecryptPassword, ex);
        }
    }
}
