/*
 * Gson deserializer that returns 0.0f when the element is null or cannot be read as a float. It
 * logs the requested type instead of throwing. A double too large for a float, such as 1e40,
 * becomes Infinity.
 */
package com.talvetra.medialog.json;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class FloatDeserializer implements JsonDeserializer<Float> {
    @Override
    public Float deserialize(JsonElement element, Type typeOfT, JsonDeserializationContext ctx) throws JsonParseException {
        Float result = Float.valueOf(0.0f);
        if (element == null) {
            return result;
        }
        try {
            result = Float.valueOf(element.getAsFloat());
        } catch (Exception e) {
            Log.e("medialog-json", "FloatSerializer:" + typeOfT.toString());
        }
        return result;
    }
}
