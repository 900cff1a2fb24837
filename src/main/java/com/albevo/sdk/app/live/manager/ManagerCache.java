/*
 * Holds the one shared list of room managers, created lazily through a holder class. getManagers
 * returns the live list itself, so callers that edit it change the cache; replaceManagers clears
 * it and copies in the new contents.
 */
package com.albevo.sdk.app.live.manager;

import com.albevo.sdk.business.business.live.model.UserCard;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理员列表缓存
 */
public class ManagerCache {

    private ManagerCache() {
    }

    public static ManagerCache getInstance() {
        return ManagerCache.ManagerCacheHolder.INSTANCE;
    }

    private static class ManagerCacheHolder {
        private final static ManagerCache INSTANCE = new ManagerCache();
    }

    private final List<UserCard> managers = new ArrayList<>();

    public List<UserCard> getManagers() {
        return managers;
    }

    public void replaceManagers(List<UserCard> sources) {
        managers.clear();
        managers.addAll(sources);
    }
}
