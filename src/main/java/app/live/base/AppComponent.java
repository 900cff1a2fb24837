/*
 * Supplies the service registry and repository provider that AppContext.init copies into the
 * shared context.
 */
package app.live.base;

import app.repository.RepositoryProvider;

public interface AppComponent {
    ServiceRegistry getServiceRegistry();

    RepositoryProvider getRepositoryProvider();
}
