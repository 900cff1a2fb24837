/*
 * An immutable key and value pair. CacheRegistry builds one per put, so replacing a value makes a
 * new record instead of changing an old one.
 */
package app.cache.store;

/**
 * One value kept in CacheRegistry under its key.
 */
public class CacheRecord {

    private final String key;
    private final String value;

    public CacheRecord(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
