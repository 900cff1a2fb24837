/*
 * Process-wide holder of a single DaoFactoryProvider, created lazily through the static holder
 * class. setFactory must run before any repository is built, or construction fails on a null
 * provider.
 */
package com.albevo.live.repository.db;

public class DaoFactoryRegistry {
    private DaoFactoryProvider factory;

    public static DaoFactoryRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    DaoFactoryProvider getFactory() {
        return factory;
    }

    public void setFactory(DaoFactoryProvider factory) {
        this.factory = factory;
    }

    private DaoFactoryRegistry() {}

    private static class InstanceHolder {
        private static final DaoFactoryRegistry INSTANCE = new DaoFactoryRegistry();
    }
}
