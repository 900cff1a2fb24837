/*
 * Caches the DaoFactory from the Room implementation on first request. Double-checked locking on a
 * volatile field means concurrent first callers build it only once, and later calls skip the lock.
 */
package com.albevo.live.repository.db;

import com.albevo.live.repository.db.room.RoomDatabaseFactoryImpl;

public class LazyDaoProvider extends RoomDatabaseFactoryImpl {
    private volatile DaoFactory cachedDaoFactory;

    @Override
    public DaoFactory getDaoFactory() {
        if (cachedDaoFactory == null) {
            synchronized (LazyDaoProvider.class) {
                if (cachedDaoFactory == null) {
                    cachedDaoFactory = super.getDaoFactory();
                }
            }
        }
        return cachedDaoFactory;
    }
}
