/*
 * Stand-in for the backend's database: in-memory tables of JSON rows, seeded with one company
 * (see seed()), that the stand-in server's methods read and change.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

public final class Store {

    /** The seeded company and its sign-in account (the README names them). */
    public static final int COMPANY_ID = 65547;
    public static final String COMPANY_NAME = "演示公司";
    public static final String EMPLOYEE_NAME = "张三";
    public static final String PASSWORD = "123456";
    public static final String PHONE = "13800000000";

    private final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(30000);

    Store() {
        seed();
    }

    private void seed() {
        JsonObject company = insert("Company", row("ID", COMPANY_ID, "Name", COMPANY_NAME,
                "DBName", "demo", "Edition", 2, "ExpiringTime", "2027-12-31 00:00:00"));
        insert("EmployeeGroup", row("ID", 1, "CompanyID", COMPANY_ID, "ParID", 0, "Level", 1, "Name", "销售一部"));
        insert("EmployeeGroup", row("ID", 2, "CompanyID", COMPANY_ID, "ParID", 0, "Level", 1, "Name", "销售二部"));
        insert("Employee", row("ID", 20650, "CompanyID", COMPANY_ID, "GroupID", 1, "GroupName", "销售一部",
                "Name", EMPLOYEE_NAME, "PassWord", PASSWORD, "TelNumber", PHONE, "PhoneNum", PHONE,
                "IsAdmin", true, "ETypeID", "00001", "PinYin", "zhangsan", "FirstLetters", "ZS",
                "ClientMenuPermissions", -1));
        insert("Employee", row("ID", 20651, "CompanyID", COMPANY_ID, "GroupID", 1, "GroupName", "销售一部",
                "Name", "李四", "PassWord", "654321", "TelNumber", "13900000000", "PhoneNum", "13900000000",
                "ETypeID", "00002", "PinYin", "lisi", "FirstLetters", "LS"));
        insert("Employee", row("ID", 20652, "CompanyID", COMPANY_ID, "GroupID", 2, "GroupName", "销售二部",
                "Name", "王五", "PassWord", "111111", "TelNumber", "13700000000", "PhoneNum", "13700000000",
                "ETypeID", "00003", "PinYin", "wangwu", "FirstLetters", "WW"));
        company.addProperty("AdminID", 20650);
    }

    /** A new id, above the seeded ones. */
    public int nextId() {
        return ids.incrementAndGet();
    }

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row, giving it a new "ID" when it has none (or 0); returns the stored row. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        JsonElement id = row.get("ID");
        if (id == null || id.isJsonNull() || (id.isJsonPrimitive() && id.getAsJsonPrimitive().isNumber() && id.getAsInt() == 0)) {
            row.addProperty("ID", nextId());
        }
        table(table).add(row);
        return row;
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) if (test.test(row)) out.add(row);
        return out;
    }

    /** The first row whose field equals the value (compared as text), or null. */
    public synchronized JsonObject find(String table, String field, Object value) {
        for (JsonObject row : table(table)) {
            JsonElement v = row.get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) return row;
        }
        return null;
    }

    /** Copies the given fields onto the row with the same "ID"; returns it, or null if none. */
    public synchronized JsonObject update(String table, JsonObject changes) {
        JsonObject row = find(table, "ID", changes.get("ID").getAsString());
        if (row != null) for (Map.Entry<String, JsonElement> e : changes.entrySet()) row.add(e.getKey(), e.getValue());
        return row;
    }

    public synchronized boolean delete(String table, String field, Object value) {
        JsonObject row = find(table, field, value);
        return row != null && table(table).remove(row);
    }

    // ---- building answers ----

    /** A JSON object from alternating names and values (values: JsonElement, String, Number, Boolean, or anything Gson writes). */
    public static JsonObject row(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], StandInServer.GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    public static JsonObject ok(Object... kv) {
        JsonObject o = row(kv);
        o.addProperty("Result", "ok");
        return o;
    }

    /** A business failure: the app shows Result as the message. */
    public static JsonObject fail(String message) {
        return row("Result", message);
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r.deepCopy());
        return a;
    }

    /** Text of a field, or "" when absent (or when there is no row). */
    public static String text(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    public static int integer(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() || v.getAsString().isEmpty() ? 0 : v.getAsInt();
    }

    public static double decimal(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() || v.getAsString().isEmpty() ? 0 : v.getAsDouble();
    }

    /** "yyyy-MM-dd HH:mm:ss", the form the app's date strings use. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** A date in the server's JSON form, "/Date(ms+0800)/". */
    public static String jsonDate(long millis) {
        return "/Date(" + millis + "+0800)/";
    }
}
