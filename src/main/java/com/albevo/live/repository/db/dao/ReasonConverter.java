/*
 * Converts a list of ReasonEntity to a JSON string and back, using one shared Gson instance.
 */
package com.albevo.live.repository.db.dao;

import androidx.room.TypeConverter;

import com.albevo.sdk.business.repository.feedback.data.ReasonEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Stores a feedback category's reasons as one JSON text column.
 */
public class ReasonConverter {

    private static final Gson GSON = new Gson();

    /**
     * The captured generic type lets Gson build ReasonEntity objects on read; with a raw List it
     * would return generic maps instead.
     */
    private static final Type REASON_LIST_TYPE = new TypeToken<List<ReasonEntity>>() {
    }.getType();

    @TypeConverter
    public static String fromReasons(List<ReasonEntity> reasons) {
        return GSON.toJson(reasons, REASON_LIST_TYPE);
    }

    @TypeConverter
    public static List<ReasonEntity> toReasons(String json) {
        return GSON.fromJson(json, REASON_LIST_TYPE);
    }
}
