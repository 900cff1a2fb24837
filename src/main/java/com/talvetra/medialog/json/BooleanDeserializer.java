/*
 * Reads a Boolean from a number or a boolean: the number is cut to an int first, so 1.5 gives true
 * and 0.5 gives false. A value that fails both readings gives false, e.g. "yes".
 */
package com.talvetra.medialog.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class BooleanDeserializer implements JsonDeserializer<Boolean> {
    @Override
    public Boolean deserialize(JsonElement element, Type typeOfT, JsonDeserializationContext ctx) throws JsonParseException {
        try {
            return Boolean.valueOf(element.getAsInt() != 0);
        } catch (Exception e) {
            try {
                return Boolean.valueOf(element.getAsBoolean());
            } catch (Exception e2) {
                return Boolean.FALSE;
            }
        }
    }
}
