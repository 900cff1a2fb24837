/*
 * Looks up its fixed key in CacheRegistry on every resolve call and returns the record's value, or
 * null when no record exists.
 */
package app.cache.event;

import app.cache.store.CacheRecord;
import app.cache.store.CacheRegistry;

public class CodeResolver {

    private String key;

    public CodeResolver(String key) {
        this.key = key;
    }

    public String resolve() {
        CacheRecord record = CacheRegistry.find(key);
        return record != null ? record.getValue() : null;
    }
}
