/*
 * Eager singleton that holds one Gson instance set up with lenient deserializers for boolean,
 * double, float, int, long and short. Bad numbers become zero and bad booleans become false,
 * instead of failing the whole parse. Null fields are written out on serialization, and the
 * helpers return null for empty input.
 */
package com.talvetra.medialog.json;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class JsonUtil2 {
    private static JsonUtil2 instance = new JsonUtil2();
    private Gson gson;

    private JsonUtil2() {
        GsonBuilder gb = new GsonBuilder();
        // Gson matches adapters by exact type, so the boxed class and the primitive TYPE are each
        // registered.
        gb.registerTypeAdapter(Boolean.class, new BooleanDeserializer());
        gb.registerTypeAdapter(Boolean.TYPE, new BooleanDeserializer());
        gb.registerTypeAdapter(Double.class, new DoubleDeserializer());
        gb.registerTypeAdapter(Double.TYPE, new DoubleDeserializer());
        gb.registerTypeAdapter(Float.class, new FloatDeserializer());
        gb.registerTypeAdapter(Float.TYPE, new FloatDeserializer());
        gb.registerTypeAdapter(Integer.class, new IntegerDeserializer());
        gb.registerTypeAdapter(Integer.TYPE, new IntegerDeserializer());
        gb.registerTypeAdapter(Long.class, new LongDeserializer());
        gb.registerTypeAdapter(Long.TYPE, new LongDeserializer());
        gb.registerTypeAdapter(Short.class, new ShortDeserializer());
        gb.registerTypeAdapter(Short.TYPE, new ShortDeserializer());
        gb.setDateFormat("MMM d, yyyy HH:mm:ss");
        // Without this, toJson would leave out fields whose value is null.
        gb.serializeNulls();
        this.gson = gb.create();
    }

    public static Gson getGson() {
        return getInstance().gson;
    }

    public static JsonUtil2 getInstance() {
        return instance;
    }

    public <T> T fromElement(JsonElement el, Class<T> cls) throws JsonSyntaxException {
        if (el == null) {
            return null;
        }
        return this.gson.fromJson(el, cls);
    }

    public <T> T fromElementType(JsonElement el, Type cls) throws JsonSyntaxException {
        return this.gson.fromJson(el, cls);
    }

    /**
     * Returns null for a null or empty string. When the target is String, the raw text is returned
     * unparsed, even if it is not valid JSON.
     */
    public <T> T fromString(String jsonStr, Class<T> cls) throws JsonSyntaxException {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        if (cls.equals(String.class)) {
            return (T) jsonStr;
        }
        return this.gson.fromJson(jsonStr, cls);
    }

    public <T> T fromStringType(String jsonStr, Type cls) throws JsonSyntaxException {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        // This matches only when the Type is the String class itself, not a parameterized type.
        if (cls.equals(String.class)) {
            return (T) jsonStr;
        }
        return this.gson.fromJson(jsonStr, cls);
    }

    public String toJson(Object src) {
        return this.gson.toJson(src);
    }
}
