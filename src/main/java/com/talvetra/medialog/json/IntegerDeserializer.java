/*
 * Gson deserializer that returns 0 when the element is null or cannot be read as an int, logging
 * the requested type instead of throwing. A fractional number is truncated by getAsInt, so 2.9
 * becomes 2.
 */
package com.talvetra.medialog.json;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class IntegerDeserializer implements JsonDeserializer<Integer> {
    @Override
    public Integer deserialize(JsonElement element, Type typeOfT, JsonDeserializationContext ctx) throws JsonParseException {
        Integer result = 0;
        if (element == null) {
            return result;
        }
        try {
            result = Integer.valueOf(element.getAsInt());
        } catch (Exception e) {
            Log.e("medialog-json", "IntSerializer:" + typeOfT.toString());
        }
        return result;
    }
}
