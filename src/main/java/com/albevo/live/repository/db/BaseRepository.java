/*
 * Gives each repository the DaoFactory taken from the registry's provider at construction. A
 * provider must be registered first, or the constructor throws NullPointerException.
 */
package com.albevo.live.repository.db;

public abstract class BaseRepository {
    protected static final int DEFAULT_ERROR_CODE = 1;
    private DaoFactory daoFactory;

    protected BaseRepository() {
        initDaoFactory();
    }

    private void initDaoFactory() {
        // Get the active factory
        daoFactory = DaoFactoryRegistry.getInstance()
                .getFactory()
                .getDaoFactory();
    }

    protected final DaoFactory requireDaoFactory() {
        return daoFactory;
    }
}
