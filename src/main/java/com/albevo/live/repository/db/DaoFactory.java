/*
 * Abstracts how repositories reach storage: a single lookup keyed by class, which LocalRepository
 * uses to get the KyRoom instance.
 */
package com.albevo.live.repository.db;

public interface DaoFactory {
    /**
     * Returns an instance of the given class, e.g. the Room database.
     * @param clazz class of the requested instance (e.g., KyRoom.class)
     * @return instance of that class
     */
    <T> T getDao(Class<T> clazz);

}
