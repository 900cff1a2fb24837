/*
 * Gson deserializer that returns 0L when the element is null or cannot be read as a long, e.g.
 * "abc". It logs the requested type instead of throwing. A numeric string such as "12" gives 12.
 */
package com.talvetra.medialog.json;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class LongDeserializer implements JsonDeserializer<Long> {
    @Override
    public Long deserialize(JsonElement element, Type typeOfT, JsonDeserializationContext ctx) throws JsonParseException {
        Long result = 0L;
        if (element == null) {
            return result;
        }
        try {
            result = Long.valueOf(element.getAsLong());
        } catch (Exception e) {
            Log.e("medialog-json", "LongSerializer:" + typeOfT.toString());
        }
        return result;
    }
}
