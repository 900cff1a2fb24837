package app.music.base;

/**
 * Plain mutable settings holder; fields default to 0, false or null until set, and nothing
 * validates them.
 */
public class BaseConfig {
    protected int type;
    protected boolean debugEnabled;
    protected String token, appId;
    protected int timeout;
    protected int retryCount;

    public BaseConfig() {
    }

    public int getType() {
        return this.type;
    }

    public String getToken() {
        return this.token;
    }

    public String getAppId() {
        return this.appId;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
