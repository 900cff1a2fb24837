/*
 * Process-wide singleton, built lazily on the first getInstance call through the nested holder
 * class, that keeps the repository provider and service registry taken from an AppComponent. Both
 * stay null until init runs, and each later init call replaces them.
 */
package app.live.base;

import app.repository.RepositoryProvider;

public class AppContext {
    public static AppContext getInstance() {
        return Holder.instance;
    }

    private AppContext() {
    }

    private RepositoryProvider database;
    private ServiceRegistry session;

    public ServiceRegistry getSession() {
        return session;
    }

    public RepositoryProvider getDatabase() {
        return database;
    }

    private static class Holder {
        static final AppContext instance = new AppContext();
    }

    public void init(AppComponent appComponent) {
        database = appComponent.getRepositoryProvider();
        session = appComponent.getServiceRegistry();
    }
}
