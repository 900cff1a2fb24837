package com.albevo.sdk.basic.utils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import app.account.UserSession;

import java.lang.reflect.Type;

/**
 * <pre>
 *     desc   : gson 工具类
 * </pre>
 */
public class JsonUtils {

    /**
     * A single shared Gson with default settings. Gson instances are thread-safe, so concurrent
     * calls can share it.
     */
    private static Gson gson = new Gson();

    /**
     * 把json字符串解析成类对象
     *
     * @param json  待解析字符串
     * @param clazz 类对象
     * @return 解析后的类对象实例
     *
     *
     * @throws JsonSyntaxException json解析出错, 如果json不合法|非json格式字符串
     */
    public static <T> T fromJson(String json, Class<T> clazz) throws JsonSyntaxException {
        // A null json string returns null instead of throwing.
        return gson.fromJson(json, clazz);
    }

    /**
     * 解析json字符串为一个范型对象
     *
     * @param json 待解析json字符串
     * @return 解析后的对象实例
     *
     * @throws JsonSyntaxException json解析出错, 如果json不合法|非json格式字符串
     */
    public static <T> T fromJsonType(String json, Type type) throws JsonSyntaxException {
        return gson.fromJson(json, type);
    }

    /**
     * 把json字符串解析成类对象
     *
     * @param json  待解析字符串
     * @param clazz 类对象
     * @return 解析后的类对象实例, 或者null
     */
    @Nullable
    public static <T> T fromJsonOrNull(String json, Class<T> clazz) {
        // Any exception, whether bad syntax or a type mismatch, becomes null. The stack trace is
        // printed only in dev mode. Null or empty input also gives null, so the two cases cannot
        // be told apart.
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            if (UserSession.INSTANCE.isDevMode()) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * 解析json字符串为一个范型对象
     *
     * @param json 待解析json字符串
     * @return 解析后的对象实例, 或者null
     */
    @Nullable
    public static <T> T fromJsonTypeOrNull(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            if (UserSession.INSTANCE.isDevMode()) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * 把对象解析成json字符串
     *
     * @param object 待解析对象
     * @return 解析后的json字符串
     *
     * @throws JsonIOException json解析异常
     */
    public static String toJson(Object object) throws JsonIOException {
        // Default Gson leaves out null fields. A null object serialises to "null".
        return gson.toJson(object);
    }

    /**
     * 把对象解析成json字符串
     *
     * @param object 待解析对象
     * @return 解析后的json字符串
     */
    public static String toJsonOrEmpty(Object object) {
        // Failure gives "", which differs from the "null" that a null object produces.
        try {
            return gson.toJson(object);
        } catch (Exception e) {
            if (UserSession.INSTANCE.isDevMode()) {
                e.printStackTrace();
            }
            return "";
        }
    }
}
