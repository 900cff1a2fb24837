/*
 * Supplies the app's service registry and repository provider as two fields, each created once
 * when the component is built. The getters hand back those same instances on every call, so
 * whoever holds the component shares one registry and one provider.
 */
package app.service;

import app.live.base.AppComponent;
import app.live.base.ServiceRegistry;
import app.repository.RepositoryProvider;
import app.repository.RepositoryProviderImpl;

/**
 * The app's wiring handed to {@code AppContext.getInstance().init(...)}: the service registry and
 * the repository provider, one instance of each.
 */
public class DefaultAppComponent implements AppComponent {
    private final ServiceRegistry serviceRegistry = new ServiceProvider();
    private final RepositoryProvider repositoryProvider = new RepositoryProviderImpl();

    @Override
    public ServiceRegistry getServiceRegistry() {
        return serviceRegistry;
    }

    @Override
    public RepositoryProvider getRepositoryProvider() {
        return repositoryProvider;
    }
}
