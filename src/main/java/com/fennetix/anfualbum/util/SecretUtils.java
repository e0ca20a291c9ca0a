/*
 * Turns text into AES ciphertext and back, with one fixed key built once from a constant string
 * and AES in ECB mode with PKCS5 padding. encrypt takes the UTF-8 bytes, encrypts them and
 * Base64-encodes the result without line breaks; decrypt reverses each step. Any failure, such as
 * text that is not Base64 or will not decrypt, is rethrown as an unchecked IllegalStateException.
 */
package com.fennetix.anfualbum.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the remembered email and password with AES before they are stored, as Base64 text.
 */
public class SecretUtils {

    private static final SecretKeySpec KEY = new SecretKeySpec(
            "anfualbum.secret".getBytes(StandardCharsets.UTF_8), "AES");

    public static String encrypt(String plain) {
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String secret) {
        try {
            byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(secret, Base64.NO_WRAP));
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, KEY);
        return cipher;
    }
}
