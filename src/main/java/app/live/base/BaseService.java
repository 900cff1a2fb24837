/*
 * Gives every subclass final, shared access to the AppContext repository provider, which is null
 * until AppContext.init has run.
 */
package app.live.base;

import app.repository.RepositoryProvider;

public class BaseService {
    protected final RepositoryProvider getDatabase() {
        return AppContext.getInstance().getDatabase();
    }
}
