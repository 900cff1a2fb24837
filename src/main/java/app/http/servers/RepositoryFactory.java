/*
 * Supplies service creators by returning a new HttpRepository on each call, so callers never share
 * repository state.
 */
package app.http.servers;

import com.albevo.sdk.basic.http.framework.repository.ServiceCreator;
import com.albevo.sdk.basic.http.framework.repository.ServiceCreatorProvider;

public class RepositoryFactory implements ServiceCreatorProvider {
    @Override
    public ServiceCreator getServiceCreator() {
        return new HttpRepository();
    }
}
