/*
 * Encrypts a string with AES in CBC mode with PKCS7 padding, using a key and IV built from fixed
 * UTF-8 string constants, and returns the ciphertext as Base64 text; any failure is printed and
 * yields null.
 */
package com.ixlevel.checkin.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {

    public static String encryptAes(String plainText) {
        try {
            IvParameterSpec iv = new IvParameterSpec("AES_IV_16_BYTES_".getBytes("UTF-8"));//使用CBC模式，需要一个向量iv

            SecretKeySpec keyspec = new SecretKeySpec("AES_KEY_16_BYTES".getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");

            cipher.init(Cipher.ENCRYPT_MODE, keyspec, iv);

            //加密
            byte[] bResult = cipher.doFinal(plainText.getBytes());
            // Base64.DEFAULT wraps long output into lines and ends the text with a newline, so
            // callers comparing or embedding the result see those breaks.
            bResult = Base64.encode(bResult, Base64.DEFAULT);


            String result = new String(bResult);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
