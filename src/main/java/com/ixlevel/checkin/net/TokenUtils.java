/*
 * Builds the random strings and signatures that RequestSender's postInput methods stamp into each
 * BaseIN.
 */
package com.ixlevel.checkin.net;

import com.ixlevel.checkin.utils.HashUtils;

import java.util.Random;

/**
 * token生成工具类
 */

public class TokenUtils {
    /**
     * Each of the len characters is drawn independently from sourceStr.
     */
    public static String randomString(int len) {
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        String sourceStr = "abcdefghigklmnopkrstuvwxyzABCDEFGHIGKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < len; i++) {
            sb.append(sourceStr.charAt(random.nextInt(sourceStr.length())));
        }
        return sb.toString();
    }

    /**
     * The signature depends only on random, so the same random always gives the same token.
     */
    public static String signToken(String random) {
        String privateKey = "YOUR_SIGN_KEY_PREFIX" + random + "YOUR_SIGN_KEY_SUFFIX";
        return HashUtils.hash(privateKey);
    }
}
