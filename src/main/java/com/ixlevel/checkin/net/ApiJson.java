/*
 * Serializes outgoing requests and parses server responses with Gson. toRequestJson first stamps
 * any BaseIN request with operator, company, device and version fields, plus a random string and a
 * token signed from it, then hands the object to JsonCodec. Parsing by Class goes through
 * JsonCodec and parsing by Type through ReportingJsonCodec. parseList and parseMessages use Gson
 * instances that carry the Date adapter. All of these parse paths return null rather than throw
 * when the JSON is malformed.
 */
package com.ixlevel.checkin.net;

import com.checkin.net.DateAdapter;
import com.checkin.net.JsonHelper;
import com.ixlevel.checkin.entity.FailureReasons;
import com.ixlevel.checkin.entity.Message;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

// 提供转换输入输出的工具类方法
public class ApiJson extends JsonHelper {

    /**
     * Replaced in the static block below; parseMessages is its only reader here, since parseList
     * builds its own local instance.
     */
    private static Gson gson = new Gson();

    static {
        // This builder is built and assigned, so the shared gson field has the Date adapter.
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateAdapter()).create();
    }

    public static String toRequestJson(Object obj) {
        // The request object itself is mutated, so the caller's instance still carries these
        // stamped values after the call.
        if (obj instanceof BaseIN) {
            BaseIN baseIN = (BaseIN) obj;
            baseIN.OperatorID = CacheUtils.getEmployeeId();
            // The token is derived from this exact random value, and both are set on the request
            // together so they stay a matching pair.
            String random = TokenUtils.randomString(6);
            String token = TokenUtils.signToken(random);
            baseIN.RequestVersion = 110300;
            baseIN.RequestTelSnNumber = CacheUtils.getString("IMEI");
            baseIN.CompanyID = CacheUtils.getCompanyId();
            baseIN.setRandom(random);
            baseIN.setToken(token);
        }
        // Objects that are not BaseIN are serialized unchanged, and a null obj yields null.
        return JsonCodec.toJson2(obj);
    }

    public static <T> T parseJson(String src, Class<T> type) {
        return JsonCodec.fromJson(src, type);
    }

    /**
     * 获取输入值
     */
    public static <T> T parseObject(Object src, Class<T> cls) {
        // Any src that is not a String throws ClassCastException here.
        String result = (String) src;
        return parseJson(result, cls);
    }

    public static <T> T parseWithType(String src, Type type) {
        return ReportingJsonCodec.fromJson(src, type);
    }

    public static <T> List<T> parseList(String s, Type type) {
        // A fresh Gson on each call adds the ordinal-based FailureReasons adapter, which the
        // shared instance lacks.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateAdapter())
                .registerTypeAdapter(FailureReasons.class, new FailureReasonsAdapter())
                .create();

        try {
            return gson.fromJson(s, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Reached only after a syntax error, so callers must handle a null list.
        return null;
    }


    /**
     * Uses the shared gson, so Dates in messages use the custom Date adapter.
     */
    public static List<Message> parseMessages(String src) {
        try {
            return gson.fromJson(src, new TypeToken<List<Message>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

}
