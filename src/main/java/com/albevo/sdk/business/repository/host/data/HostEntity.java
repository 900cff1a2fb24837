/*
 * Holds a map of domains and a flag for replacing domains, and exposes both only through getters.
 */
package com.albevo.sdk.business.repository.host.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.LinkedHashMap;

public class HostEntity implements Entity {

    private static final long serialVersionUID = 2636769228746736953L;

    /**
     * The LinkedHashMap keeps keys in their JSON order, and Gson throws on a duplicate key.
     */
    private LinkedHashMap<String, String> domains;
    private boolean replaceDomainEnabled;

    public LinkedHashMap<String, String> getDomains() {
        return domains;
    }

    public boolean isReplaceDomainEnabled() {
        return replaceDomainEnabled;
    }
}
