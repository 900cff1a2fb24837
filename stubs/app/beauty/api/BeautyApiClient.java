// Stand-in for the beauty SDK's licence server client: the licence server can't be had, and every request is refused.
package app.beauty.api;

import java.io.IOException;

public class BeautyApiClient {
    public static final String ecKey = "";
    public static final String emKey = "";
    public static final String dataKey = "";
    public static final String mzipKey = "";

    public String requestAction(String path, String type) throws IOException {
        throw new IOException("licence server refused " + path);
    }
}
