/*
 * Eager singleton Gson holder like JsonUtil2, but only the boolean deserializer is registered. A
 * malformed number therefore fails with a JsonSyntaxException instead of becoming zero. It writes
 * null fields on serialization and returns null for empty strings.
 */
package com.talvetra.medialog.json;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class SimpleGson {
    private static SimpleGson instance = new SimpleGson();
    private Gson gson;

    private SimpleGson() {
        GsonBuilder gb = new GsonBuilder();
        gb.registerTypeAdapter(Boolean.class, new BooleanDeserializer());
        gb.registerTypeAdapter(Boolean.TYPE, new BooleanDeserializer());
        gb.setDateFormat("MMM d, yyyy HH:mm:ss");
        gb.serializeNulls();
        this.gson = gb.create();
    }

    public static Gson getGson() {
        return getInstance().gson;
    }

    public static SimpleGson getInstance() {
        return instance;
    }

    /**
     * A null element gives null without calling Gson.
     */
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
     * A null or empty string gives null. For a String target the raw text is returned without
     * parsing.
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
        if (cls.equals(String.class)) {
            return (T) jsonStr;
        }
        return this.gson.fromJson(jsonStr, cls);
    }

    public String toJson(Object src) {
        return this.gson.toJson(src);
    }
}
