/*
 * Default HTTP headers kept two ways: a list in insertion order, which HeaderInterceptor walks to
 * add headers, and a map for lookup by name.
 */
package com.albevo.sdk.basic.http.framework.repository.http.base;

import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HeaderCollection {
    private final ArrayList<HeaderEntry> headerList;

    private final Map<String, HeaderEntry> headerMap;

    public HeaderCollection( ) {
        headerList = new ArrayList<HeaderEntry>(5);
        headerMap = new HashMap<String, HeaderEntry>(5);
    }

    public final String getHeaderValue(String key) {
        HeaderEntry headerEntry = headerMap.get(key);
        return headerEntry != null ? headerEntry.getValue() : "";
    }

    public final ArrayList<HeaderEntry> getHeaderList() {
        return headerList;
    }

    /**
     * Empty keys are ignored. Adding the same key twice keeps both entries in the list, so both
     * are sent, while the map and getHeaderValue see only the later one; a key that was never
     * added yields an empty string.
     */
    public final HeaderCollection add(String key, String value) {
        if (StringUtils.isNotEmpty(key)) {
            HeaderEntry entry = new HeaderEntry(key, value);
            headerList.add(entry);
            headerMap.put(key, entry);
        }
        return this;
    }
}
