/*
 * Encrypts a UTF-8 string with DES and returns the cipher bytes as ASCII Base64 text, all in one
 * call.
 */
package com.telmeno.obd;

import java.io.ByteArrayOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import base64.Base64OutputStream;

/**
 * DES (ECB, PKCS5 padding) with an 8-character key; the cipher text is returned as Base64.
 */
public class DesCipher {

    public static String encrypt(String plain, String key) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec reads the first 8 key bytes. A key shorter than 8 UTF-8 bytes throws
        // InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        byte[] encrypted = cipher.doFinal(plain.getBytes("UTF-8"));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Base64OutputStream base64 = new Base64OutputStream(out, 0);
        base64.write(encrypted);
        // The stream is closed before reading so that everything it buffered reaches out.
        base64.close();
        return out.toString("US-ASCII");
    }
}
