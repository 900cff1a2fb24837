/*
 * Source of a DaoFactory; DaoFactoryRegistry stores one, and each repository asks it once.
 */
package com.albevo.live.repository.db;

public interface DaoFactoryProvider {
    DaoFactory getDaoFactory();
}
