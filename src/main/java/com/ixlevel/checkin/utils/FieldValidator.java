/*
 * The static checks reject null, trim the text, then require a full regex match. The instance
 * methods supply the device values some requests carry. The instance is a lazily created singleton
 * built under the class lock, so concurrent first calls share one object; init only forces that
 * creation.
 */
package com.ixlevel.checkin.utils;

import com.ixlevel.checkin.net.TokenUtils;

import java.util.regex.Pattern;

/**
 * Checks of typed contact fields (mobile numbers, phone numbers, QQ numbers, e-mail addresses),
 * and the device values that some requests carry.
 */
public class FieldValidator {
    /**
     * Exactly eleven digits starting with 1; separators and country codes are not accepted.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /** A mobile number, or a fixed line with an optional area code and extension. */
    private static final Pattern PHONE = Pattern.compile("^(1\\d{10}|(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?)$");
    /**
     * Five to twelve digits with no leading zero.
     */
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,11}$");
    /**
     * A local part of word characters, dots, plus or minus, then a domain that needs at least one
     * dot-separated label after the first, so a domain with no dot fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private static FieldValidator instance;

    public static synchronized FieldValidator getInstance() {
        if (instance == null) {
            instance = new FieldValidator();
        }
        return instance;
    }

    /** Creates the shared instance ahead of its first use. */
    public static void init() {
        getInstance();
    }

    /** An 11-digit mobile number starting with 1. */
    public static boolean isPhoneNumber(String text) {
        return text != null && MOBILE.matcher(text.trim()).matches();
    }

    public static boolean isValidPhone(String text) {
        return isPhoneNumber(text);
    }

    /** A mobile or fixed-line number. */
    public static boolean isValidNumber(String text) {
        return text != null && PHONE.matcher(text.trim()).matches();
    }

    public static boolean isQQ(String text) {
        return text != null && QQ.matcher(text.trim()).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean isValidEmail(String text) {
        return isEmail(text);
    }

    /** The device id that sign-in sends as TelSnNumber. */
    public String getTelSnNumber() {
        return DeviceInfo.getInstance().getImei();
    }

    /** A request signature, as the API client signs each request. */
    public String getToken() {
        // Each call signs a newly drawn six-character string from TokenUtils.randomString.
        return TokenUtils.signToken(TokenUtils.randomString(6));
    }
}
