/*
 * Gson deserializer that returns 0.0 when the element is null or cannot be read as a double, e.g.
 * "abc". It logs the requested type and does not throw. A numeric string such as "1.5" gives 1.5.
 */
package com.talvetra.medialog.json;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class DoubleDeserializer implements JsonDeserializer<Double> {
    @Override
    public Double deserialize(JsonElement element, Type typeOfT, JsonDeserializationContext ctx) throws JsonParseException {
        Double result = Double.valueOf(0.0d);
        if (element == null) {
            return result;
        }
        try {
            result = Double.valueOf(element.getAsDouble());
        } catch (Exception e) {
            Log.e("medialog-json", "DoubleSerializer:" + typeOfT.toString());
        }
        return result;
    }
}
