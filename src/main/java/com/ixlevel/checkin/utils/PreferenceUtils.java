/*
 * Static facade over the account cache: most methods forward to CacheUtils, often under several
 * alias names that return the same value, and the rest derive edition and permission flags from
 * cached ints and the signed-in Employee. Only clearPreferences opens a SharedPreferences file
 * itself, and only getObject with a Type parses stored JSON here, using Gson. Aliases share one
 * implementation, so changing the underlying call changes every alias at once.
 */
package com.ixlevel.checkin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.Employee;

import java.lang.reflect.Type;
import java.util.List;

public class PreferenceUtils {

    private static CheckInApplication appInstance = CheckInApplication.getInstance();

    /**
     * 清除存储的SharedPreferences
     */
    public static void clearPreferences(Context context) {
        // Opens the store by its fixed name each time; clear followed by commit empties that whole
        // file synchronously, not just one key.
        SharedPreferences pref = context.getSharedPreferences("com_grasp_checkin",
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();

        editor.clear();
        editor.commit();

    }

    // ---- the account cache: the same store as CacheUtils (written at sign-in) ----

    public static int getInt(String key) {
        return CacheUtils.getInt(key);
    }

    /** The int under the key (a stored choice or a data authority), 0 when there is none. */
    public static int getValue(String key) {
        return CacheUtils.getInt(key);
    }

    public static long getLong(String key) {
        return CacheUtils.getLong(key);
    }

    public static boolean getBoolean(String key) {
        return CacheUtils.getBoolean(key);
    }

    public static String getString(String key) {
        return CacheUtils.getString(key);
    }

    public static <T> T getObject(String key, Class<T> classOfT) {
        return CacheUtils.getObject(key, classOfT);
    }

    /** The stored object of the given (generic) type, or null. */
    public static <T> T getObject(String key, Type type) {
        // Returns null for a missing key, an empty string, or JSON that Gson fails to parse, since
        // Gson reports bad syntax with a RuntimeException.
        String json = CacheUtils.getString(key, null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T getObjectByType(String key, Type type) {
        // getObjectByType, get and load are pure aliases of the two getObject overloads; the
        // argument type picks the overload and so decides which parsing path runs.
        return getObject(key, type);
    }

    public static <T> T get(String key, Class<T> classOfT) {
        return getObject(key, classOfT);
    }

    public static <T> T get(String key, Type type) {
        return getObject(key, type);
    }

    public static <T> T load(String key, Class<T> classOfT) {
        return getObject(key, classOfT);
    }

    public static <T> T load(String key, Type type) {
        return getObject(key, type);
    }

    public static <T> List<T> getList(String key, Type type) {
        // Lists are read by CacheUtils.getList with the element Type supplied by the caller, not
        // by the Gson path in getObject above.
        return CacheUtils.getList(key, type);
    }

    public static void putInt(String key, int value) {
        CacheUtils.putInt(key, value);
    }

    public static void putLong(String key, long value) {
        CacheUtils.putLong(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        CacheUtils.putBoolean(key, value);
    }

    public static void putString(String key, String value) {
        CacheUtils.putString(key, value);
    }

    public static void putObject(String key, Object value) {
        CacheUtils.putObject(key, value);
    }

    public static void putList(String key, List<?> value) {
        // Writes through the same CacheUtils.putObject as putObject, so a list is stored like any
        // other object.
        CacheUtils.putObject(key, value);
    }

    public static void put(String key, boolean value) {
        CacheUtils.putBoolean(key, value);
    }

    public static void put(String key, int value) {
        CacheUtils.putInt(key, value);
    }

    public static void put(String key, Object value) {
        CacheUtils.putObject(key, value);
    }

    public static void save(String key, int value) {
        CacheUtils.putInt(key, value);
    }

    public static void save(String key, Object value) {
        CacheUtils.putObject(key, value);
    }

    public static void remove(String key) {
        CacheUtils.remove(key);
    }

    // ---- the signed-in employee ----

    public static Employee getEmployee() {
        // All four employee getters return the same cached Employee from CacheUtils.
        return CacheUtils.getEmployee();
    }

    public static Employee getCurrentEmployee() {
        return CacheUtils.getEmployee();
    }

    public static Employee getCurrentUser() {
        return CacheUtils.getEmployee();
    }

    public static Employee getEmployeeInfo() {
        return CacheUtils.getEmployee();
    }

    /** The employee whose day track MonitorDetailActivity shows from the Visit page: the signed-in one. */
    public static Employee getMonitorDetail() {
        return CacheUtils.getEmployee();
    }

    public static int getEmployeeId() {
        // The four id getters likewise return one value, CacheUtils.getEmployeeId().
        return CacheUtils.getEmployeeId();
    }

    public static int getEmployeeID() {
        return CacheUtils.getEmployeeId();
    }

    public static int getCurrentUserId() {
        return CacheUtils.getEmployeeId();
    }

    public static int getUserId() {
        return CacheUtils.getEmployeeId();
    }

    public static int getCompanyId() {
        return CacheUtils.getCompanyId();
    }

    /** The signed-in employee is the company's administrator. */
    public static boolean isManager() {
        Employee employee = CacheUtils.getEmployee();
        // No cached employee counts as not an administrator.
        return employee != null && employee.IsAdmin;
    }

    // ---- the edition cached at sign-in ("Edition": 1 fast-moving goods, 2 handheld ERP) ----

    public static boolean isHHMode() {
        // Edition values other than 1 and 2, including the 0 returned when nothing is cached, make
        // both isHHMode and isFmcgMode false.
        return CacheUtils.getInt("Edition") == 2;
    }

    public static boolean isHhMode() {
        return isHHMode();
    }

    public static boolean isHHEnabled() {
        return isHHMode();
    }

    public static boolean isHHEdition() {
        return isHHMode();
    }

    public static boolean isHhUser() {
        return isHHMode();
    }

    public static boolean isFmcgMode() {
        return CacheUtils.getInt("Edition") == 1;
    }

    /** Store details are asked for as type 1 (the ERP's) in the handheld edition. */
    public static boolean isDetailTypeOne() {
        // These edition-based flags are isHHMode or isFmcgMode under other names, so for an
        // unknown edition such as 0, isDetailTypeOne and isDetailTypeTwo are both false.
        return isHHMode();
    }

    /** Store details are asked for as type 2 in the fast-moving goods edition. */
    public static boolean isDetailTypeTwo() {
        return isFmcgMode();
    }

    /** Stores are the ERP's business units (with their codes) in the handheld edition. */
    public static boolean isBTypeEnabled() {
        return isHHMode();
    }

    /** The ERP's sales orders are linked in the handheld edition. */
    public static boolean isSalesLinked() {
        return isHHMode();
    }

    /** Sale orders go through the ERP in the handheld edition (and need an operator). */
    public static boolean isSaleOrderRestricted() {
        return isHHMode();
    }

    /** The sale order item is hidden when sale orders go through the ERP and the user is no operator. */
    public static boolean isSalesOrderHidden() {
        // Hidden only when the edition is 2 and ETypeID is empty; in any other edition
        // isSaleOrderRestricted is false, so the item always shows.
        return isSaleOrderRestricted() && getString("ETypeID").isEmpty();
    }

    /** The user holds the store data authority (menu 86). */
    public static boolean isAuthorityEnabled() {
        // Any nonzero value grants the authority; a missing key reads as 0 and so denies it.
        return CacheUtils.getInt("86DataAuthority") != 0;
    }
}
