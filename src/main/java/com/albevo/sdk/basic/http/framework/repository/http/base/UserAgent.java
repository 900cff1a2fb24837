/*
 * Builds a User-Agent string from name/version products added in order; HeaderInterceptor sends
 * the result on each request.
 */
package com.albevo.sdk.basic.http.framework.repository.http.base;

import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class UserAgent {
    private final ArrayList<HeaderEntry> products;

    public UserAgent() {
        products = new ArrayList<HeaderEntry>();
    }

    /**
     * Joins each product as name/value followed by a space, keeping only the first product of each
     * name, then drops the final space. For example, adding a/1, b/2 and a/3 gives "a/1 b/2", and
     * no products give an empty string.
     */
    public final String build() {
        final ArrayList<HeaderEntry> lst = products;
        if (lst.isEmpty()) {
            return "";
        }

        final int count = lst.size();
        final StringBuilder sb = new StringBuilder();
        final Set<String> nameSet = new HashSet<String>(count);
        for (int i = 0; i < count; ++i) {
            final HeaderEntry entry = lst.get(i);
            final String name = entry.getName();
            if (!nameSet.contains(name)) {
                nameSet.add(name);
                sb.append(name).append("/").append(entry.getValue()).append(" ");
            }
        }
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Empty names are dropped; the version is stored as given.
     */
    public final UserAgent addProduct(String name, String version) {
        if (StringUtils.isNotEmpty(name)) {
            products.add(new HeaderEntry(name, version));
        }
        return this;
    }
}
