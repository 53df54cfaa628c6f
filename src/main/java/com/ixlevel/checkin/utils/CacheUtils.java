/*
 * Every method opens the default MMKV store afresh, so MMKV must be initialised before the first
 * call. Plain values go straight to MMKV; objects and lists go through one shared Gson instance.
 * The account checks (employee, edition, ERP operator) read keys that sign-in writes, and decode
 * or parse them again on every call. Missing keys give fixed defaults (0, false, "", null) instead
 * of errors.
 */
package com.ixlevel.checkin.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.pushentity.PushResponseParams;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The local cache of the signed-in account: what sign-in (LoginActivity, manager/LoginHandler)
 * stores and every screen reads back (employee, company, ERP account set, edition, settings).
 * It is the same MMKV store that MmkvUtils uses; objects and lists are kept as Gson JSON, so a
 * value written by one of the two classes is read by the other.
 */
public class CacheUtils {
    private static final Gson gson = new Gson();

    /** Cleared by sign-in before the employee record is compared and replaced. */
    public static boolean flag;

    /** Push channel parameters received before sign-in; sign-in binds them to the employee. */
    public static PushResponseParams pushParams;

    private static MMKV store() {
        return MMKV.defaultMMKV();
    }

    // ---- plain values ----

    public static void putBoolean(String key, boolean value) {
        store().encode(key, value);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return store().decodeBool(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        store().encode(key, value);
    }

    /**
     * Writes an int under a key of the account's cache; the first argument is the account slot, and
     * the cache holds one account (slot 0).
     */
    public static void putIntAt(int slot, String key, int value) {
        // Every slot writes to the same key: putIntAt(1, k, 5) and putInt(k, 5) store the same
        // value.
        putInt(key, value);
    }

    /** 0 when the key is not there. */
    public static int getInt(String key) {
        return store().decodeInt(key, 0);
    }

    public static void putLong(String key, long value) {
        store().encode(key, value);
    }

    /** 0 when the key is not there. */
    public static long getLong(String key) {
        return store().decodeLong(key, 0L);
    }

    public static void putString(String key, String value) {
        // A null value removes the key, so getString then returns its default rather than null.
        if (value == null) {
            remove(key);
        } else {
            store().encode(key, value);
        }
    }

    /** "" when the key is not there. */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        // The default is returned only when the key is absent. A stored "" comes back as "".
        return store().decodeString(key, defaultValue);
    }

    public static void remove(String key) {
        store().removeValueForKey(key);
    }

    /** Writes what is pending to storage. */
    public static void commit() {
        // sync asks MMKV to flush its data to disk now.
        store().sync();
    }

    // ---- objects and lists (Gson JSON) ----

    /** Stores the object as JSON; null removes the key. */
    public static void putObject(String key, Object value) {
        if (value == null) {
            remove(key);
        } else {
            store().encode(key, gson.toJson(value));
        }
    }

    /** The stored object, or null when the key is not there or its JSON does not parse. */
    public static <T> T getObject(String key, Class<T> classOfT) {
        // The read uses a null default, so an absent key and a stored empty string both give null.
        String json = store().decodeString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, classOfT);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The stored list; type must be the full list type (e.g. a TypeToken of List of X). Null when
     * the key is not there or its JSON does not parse.
     */
    public static <T> List<T> getList(String key, Type type) {
        String json = store().decodeString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- the signed-in account ----

    /** The signed-in employee (stored by LoginHandler under "EmployeeInfo"), or null. */
    public static Employee getEmployee() {
        // Each call reads and parses the stored JSON again, and getEmployeeId and getCompanyId
        // each do the same.
        return getObject("EmployeeInfo", Employee.class);
    }

    /** The signed-in employee's id, 0 before sign-in. */
    public static int getEmployeeId() {
        Employee employee = getEmployee();
        return employee == null ? 0 : employee.ID;
    }

    /** The signed-in employee's company id, 0 before sign-in. */
    public static int getCompanyId() {
        Employee employee = getEmployee();
        return employee == null ? 0 : employee.CompanyID;
    }

    /** The company name typed at sign-in; LoginActivity also reads it back under "companyname". */
    public static void setCompanyName(String companyName) {
        putString("companyname", companyName);
    }

    public static String getCompanyName() {
        return getString("companyname", "");
    }

    // ---- edition and ERP account set ----

    /**
     * True when the account is linked to the ERP (handheld edition), the edition that sign-in
     * caches under "Edition" as 2; the ERP account sets are then fetched.
     */
    public static boolean isGraspEnabled() {
        // An absent Edition reads as 0, so this is false before sign-in.
        return getInt("Edition") == 2;
    }

    /**
     * True when the linked ERP is the basic ("HH") product: the version text that GetGraspInfoList
     * returned and sign-in cached under "GraspVersion" starts with HH. Its settings are kept under
     * "hhDefaultSetting".
     */
    public static boolean isBasicEdition() {
        // graspVersion trims and uppercases the value, so a cached " hh-x" counts as basic. An
        // empty value matches neither this check nor isTopEdition.
        return graspVersion().startsWith("HH");
    }

    /**
     * True when the linked ERP is the top ("FX") product: the cached "GraspVersion" starts with FX.
     * Its settings are kept under "fxDefaultSetting".
     */
    public static boolean isTopEdition() {
        return graspVersion().startsWith("FX");
    }

    /**
     * True only for a bought, non-trial account: sign-in caches the account's trial flag under
     * "ISTRIAL" (true for a trial); no cached flag (no sign-in yet) counts as not paid.
     */
    public static boolean isPaidEdition() {
        // There are three cases: no ISTRIAL key gives false, ISTRIAL true gives false, and only a
        // stored false gives true.
        return store().containsKey("ISTRIAL") && !getBoolean("ISTRIAL", true);
    }

    /** True when the signed-in user has no ERP operator (ETypeID) of their own. */
    public static boolean isDefaultEType() {
        // A missing key reads as "", and a value made only of spaces counts as empty too.
        return TextUtils.isEmpty(getString("ETypeID").trim());
    }

    /** True when the signed-in user is an ERP operator (has an ETypeID). */
    public static boolean isETypeEnabled() {
        return !isDefaultEType();
    }

    /** The print field layout can be edited for the basic ERP product's documents. */
    public static boolean canEditPrintFields() {
        return isBasicEdition();
    }

    private static String graspVersion() {
        // getString gives "" for a missing key, so trim and toUpperCase always receive a string.
        // Locale.ROOT keeps the uppercase the same whatever the device language.
        return getString("GraspVersion").trim().toUpperCase(java.util.Locale.ROOT);
    }
}
