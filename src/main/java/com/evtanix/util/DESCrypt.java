/*
 * Encrypts and decrypts bytes and strings with DES, using a key taken from a string, and offers
 * static Base64 helpers that pass null through. The string methods chain the steps:
 * encryptToString turns text into bytes, encrypts them and Base64-encodes the result, and
 * decryptToString reverses that order. The key bytes are the only instance state, since each crypt
 * call builds a fresh key and Cipher.
 */
package com.evtanix.util;

import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESCrypt {
    /**
     * Key bytes in the platform default charset; DESKeySpec throws if there are fewer than 8 and
     * uses only the first 8.
     */
    public byte[] key;

    public DESCrypt(String key) {
        this.key = key.getBytes();
    }

    public static String encodeBase64(byte[] data) {
        if (data == null) {
            return null;
        }
        return Base64.encodeToString(data, 0);
    }

    public static String encodeBase64NoWrap(byte[] data) {
        if (data == null) {
            return null;
        }
        return Base64.encodeToString(data, -1);
    }

    public byte[] decrypt(byte[] data) throws Exception {
        SecureRandom secureRandom = new SecureRandom();
        DESKeySpec keySpec = new DESKeySpec(this.key);
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
        Cipher instance = Cipher.getInstance("DES");
        // Mode 2 is Cipher.DECRYPT_MODE; plain "DES" takes the provider's default mode and
        // padding, the same ones encrypt gets because both name the same transformation.
        instance.init(2, secretKey, secureRandom);
        return instance.doFinal(data);
    }

    public byte[] encrypt(byte[] data) throws Exception {
        SecureRandom secureRandom = new SecureRandom();
        DESKeySpec keySpec = new DESKeySpec(this.key);
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
        Cipher instance = Cipher.getInstance("DES");
        // Mode 1 is Cipher.ENCRYPT_MODE.
        instance.init(1, secretKey, secureRandom);
        return instance.doFinal(data);
    }

    public static byte[] decodeBase64(String text) throws IOException {
        if (text == null) {
            return null;
        }
        return Base64.decode(text, 0);
    }

    public static byte[] decodeBase64NoWrap(String text) throws IOException {
        if (text == null) {
            return null;
        }
        return Base64.decode(text, -1);
    }

    /**
     * The bytes become text in the platform default charset, the same charset encryptToString uses
     * to turn text into bytes.
     */
    public String decryptToString(String text) throws Exception {
        return new String(decrypt(decodeBase64(text)));
    }

    /**
     * A null text throws NullPointerException at getBytes.
     */
    public String encryptToString(String text) throws Exception {
        return encodeBase64(encrypt(text.getBytes()));
    }

    public String decryptToString(String text, String charsetName) throws Exception {
        return new String(decrypt(decodeBase64(text)), charsetName);
    }
}
