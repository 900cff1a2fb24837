/*
 * Keeps CacheRecords in one static concurrent map shared by every thread of the process.
 */
package app.cache.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide store of cached values by key.
 */
public class CacheRegistry {

    private static final Map<String, CacheRecord> records = new ConcurrentHashMap<>();

    public static void put(String key, String value) {
        // A later put under the same key replaces the record. A null key throws
        // NullPointerException, because ConcurrentHashMap rejects null keys.
        records.put(key, new CacheRecord(key, value));
    }

    /**
     * Null when nothing is stored under the key.
     */
    public static CacheRecord find(String key) {
        return key == null ? null : records.get(key);
    }
}
