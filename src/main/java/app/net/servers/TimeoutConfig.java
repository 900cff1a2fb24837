/*
 * Holds three timeouts set once in the constructor and returns them unchanged through the HTTP
 * layer's TimeoutConfig interface. That interface has the same simple name, which is why it is
 * written out in full.
 */
package app.net.servers;

/**
 * Fixed timeouts of one server, in milliseconds.
 */
public class TimeoutConfig implements com.albevo.sdk.basic.http.framework.repository.http.base.TimeoutConfig {
    private final long connectTimeout;
    private final long readTimeout;
    private final long writeTimeout;

    /**
     * Arguments come in connect, read, write order, unlike the getters below.
     */
    public TimeoutConfig(long connectTimeout, long readTimeout, long writeTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
    }

    @Override
    public long getWriteTimeout() {
        return writeTimeout;
    }

    @Override
    public long getReadTimeout() {
        return readTimeout;
    }

    @Override
    public long getConnectTimeout() {
        return connectTimeout;
    }
}
