// Stand-in for the maker's network library com.checkin.net (not served): Gson adapter for the
// service's dates, written as "/Date(<milliseconds since 1970 UTC><+hhmm>)/".
package com.checkin.net;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads and writes java.util.Date in the service's form "/Date(1472202428520+0800)/": the number
 * is milliseconds since 1970 UTC, the offset (optional) names the writer's time zone and does not
 * change the instant. A bare JSON number is read as milliseconds too.
 */
public class DateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
    private static final Pattern DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (!json.isJsonPrimitive()) {
            throw new JsonParseException("Not a date: " + json);
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isNumber()) {
            return new Date(primitive.getAsLong());
        }
        String text = primitive.getAsString().trim();
        if (text.isEmpty()) {
            return null;
        }
        Matcher m = DATE.matcher(text);
        if (m.find()) {
            return new Date(Long.parseLong(m.group(1)));
        }
        try {
            return new Date(Long.parseLong(text));
        } catch (NumberFormatException e) {
            throw new JsonParseException("Not a date: " + text, e);
        }
    }

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        if (src == null) {
            return JsonNull.INSTANCE;
        }
        int offsetMinutes = TimeZone.getDefault().getOffset(src.getTime()) / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        int abs = Math.abs(offsetMinutes);
        return new JsonPrimitive(String.format("/Date(%d%c%02d%02d)/", src.getTime(), sign, abs / 60, abs % 60));
    }
}
