/*
 * Base class for key-value stores backed by one private SharedPreferences file, whose name each
 * subclass supplies through getPreferenceName(). The save methods write through an editor with
 * apply(), which updates the in-memory values at once and writes to disk asynchronously. The get
 * methods read the same keys back and fall back to a caller-supplied default. The preferences
 * field is assigned only inside initialized(Context), so that must run before any save or get.
 */
package com.lanrenex.toolkits.android;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class AbsSpPersistent implements SpPersistable {

    private SharedPreferences sharedPreferences;

    public AbsSpPersistent() {
    }

    /**
     * Calling this constructor always throws, so subclasses must chain to the no-argument
     * constructor.
     */
    public AbsSpPersistent(Context context) {
        throw new UnsupportedOperationException("can not newInstance directly");
    }

    protected abstract String getPreferenceName();

    private void initialized(Context context) {
        sharedPreferences = context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
    }

    @Override
    public void saveString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    @Override
    public void saveDouble(String key, double value) {
        // SharedPreferences has no double type, so the double is stored as its raw 64-bit pattern
        // in a long slot. Read it back with getDouble; getLong on the same key returns the bits,
        // not the number.
        sharedPreferences.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    @Override
    public void saveFloat(String key, float value) {
        sharedPreferences.edit().putFloat(key, value).apply();
    }

    @Override
    public void saveInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    @Override
    public void saveLong(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    @Override
    public void saveBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }


    /**
     * An alias for saveString, as putInt and putLong are for their own types; each one commits
     * through apply().
     */
    public void putString(String key, String value) {
        saveString(key, value);
    }

    public void putInt(String key, int value) {
        saveInt(key, value);
    }

    public void putLong(String key, long value) {
        saveLong(key, value);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        // The default is turned into bits before the lookup and back into a double afterwards, so
        // a missing key returns defaultValue unchanged.
        return Double.longBitsToDouble(sharedPreferences.getLong(key, Double.doubleToLongBits(defaultValue)));
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return sharedPreferences.getFloat(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }
}
