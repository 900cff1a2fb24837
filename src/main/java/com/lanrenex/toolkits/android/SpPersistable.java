/*
 * Pairs a save and a get method for each of String, double, float, int, long and boolean, all
 * addressed by key; every getter also takes a default value from the caller.
 */
package com.lanrenex.toolkits.android;

/**
 * 键值存储的读写接口
 */
public interface SpPersistable {

    void saveString(String key, String value);

    void saveDouble(String key, double value);

    void saveFloat(String key, float value);

    void saveInt(String key, int value);

    void saveLong(String key, long value);

    void saveBoolean(String key, boolean value);

    String getString(String key, String defaultValue);

    double getDouble(String key, double defaultValue);

    float getFloat(String key, float defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    boolean getBoolean(String key, boolean defaultValue);
}
