/*
 * Reversible AES/CBC encryption of strings to Base64 text and back. The key and IV both come from
 * a SHA-256 digest of a constant seed, so equal input always gives equal output.
 */
package com.baidu.platformsdk.protocol.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存密码用的AES加解密，密钥由固定种子派生
 */
public class CryptoUtils {
    private static final String SEED = "com.baidu.platformsdk.prefs";

    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Encryption failures surface as unchecked exceptions, unlike decrypt, which swallows
            // its failures.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 无法解密时返回null
     */
    public static String decrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Malformed Base64 throws IllegalArgumentException, which is caught below along with
            // padding and key errors.
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        // The 32-byte digest is split in two: the first 16 bytes form the AES-128 key and the last
        // 16 the IV.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(SEED.getBytes(StandardCharsets.UTF_8));
        // A new Cipher is built on every call, since Cipher instances are not thread-safe.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(key, 16, 16));
        return cipher;
    }
}
