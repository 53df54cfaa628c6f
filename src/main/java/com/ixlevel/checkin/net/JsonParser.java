package com.ixlevel.checkin.net;

/**
 * 解析接口返回的json（回调收到的response对象即json字符串）
 */
public class JsonParser {

    /**
     * 把返回值解析为指定类型；为空或解析失败时返回null
     */
    public static <T> T parse(Object src, Class<T> cls) {
        if (src == null) {
            return null;
        }
        return JsonCodec.fromJson(src.toString(), cls);
    }

    public static <T> T fromJson(Object src, Class<T> cls) {
        return parse(src, cls);
    }

    public static <T> T fromObject(Object src, Class<T> cls) {
        return parse(src, cls);
    }

    /**
     * 对象转为json字符串（离线保存用）
     */
    public static String toJson(Object obj) {
        return ReportingJsonCodec.toJson(obj);
    }
}
