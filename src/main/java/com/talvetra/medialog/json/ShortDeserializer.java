/*
 * Gson deserializer that returns 0 when the element is null or cannot be read as a short, logging
 * the requested type instead of throwing. An out-of-range number wraps: 70000 becomes 4464.
 */
package com.talvetra.medialog.json;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ShortDeserializer implements JsonDeserializer<Short> {
    @Override
    public Short deserialize(JsonElement element, Type typeOfT, JsonDeserializationContext ctx) throws JsonParseException {
        Short result = (short) 0;
        if (element == null) {
            return result;
        }
        try {
            result = Short.valueOf(element.getAsShort());
        } catch (Exception e) {
            Log.e("medialog-json", "ShortSerializer:" + typeOfT.toString());
        }
        return result;
    }
}
