/*
 * Encrypts a UTF-8 string with DES in ECB mode with PKCS5 padding and returns the ciphertext as
 * one line of Base64.
 */
package com.beltetix.app.exercise.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密（DES/ECB/PKCS5Padding + Base64），与 DefaultDataBase 的解密一致
 */
public class DesUtil {

    public static String encrypt(String data, String key) throws Exception {
        // DESKeySpec uses only the first 8 bytes of the key's UTF-8 form, so a key shorter than 8
        // bytes throws and bytes past the eighth have no effect.
        DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
        // Padding rounds up to whole 8-byte blocks, so a 5-byte text gives 8 bytes of ciphertext,
        // which Base64 turns into 12 characters with no line breaks.
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
