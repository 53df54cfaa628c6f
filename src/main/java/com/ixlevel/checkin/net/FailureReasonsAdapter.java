/*
 * Maps FailureReasons to and from its enum ordinal as a JSON integer for Gson.
 */
package com.ixlevel.checkin.net;

import com.ixlevel.checkin.entity.FailureReasons;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class FailureReasonsAdapter implements
        JsonSerializer<FailureReasons>, JsonDeserializer<FailureReasons> {

    @Override
    public FailureReasons deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Values at or past the constant count decode to null; with three constants, 0 to 2 decode
        // and 3 gives null.
        if (json.getAsInt() < FailureReasons.values().length) {
            return FailureReasons.values()[json.getAsInt()];
        }
        return null;
    }

    @Override
    public JsonElement serialize(FailureReasons src, Type typeOfSrc, JsonSerializationContext context) {
        // Because the ordinal is written, reordering the enum constants changes the numbers
        // exchanged.
        return new JsonPrimitive(src.ordinal());
    }
}
