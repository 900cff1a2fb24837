/*
 * Holds the ServerFactory and RetrofitFactory pair that subclasses set through init; both getters
 * return null until init has run.
 */
package com.albevo.sdk.basic.http.framework.repository.http;

public abstract class ServerComponents {

    private ServerFactory serverFactory;

    private RetrofitFactory retrofitFactory;

    public RetrofitFactory getRetrofitFactory() {
        return retrofitFactory;
    }

    public final ServerFactory getServerFactory() {
        return serverFactory;
    }


    protected void init(ServerFactory serverFactory, RetrofitFactory retrofitFactory) {
        this.serverFactory = serverFactory;
        this.retrofitFactory = retrofitFactory;
    }
}
