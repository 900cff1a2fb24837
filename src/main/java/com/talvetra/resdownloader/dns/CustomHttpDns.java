/*
 * Subclass of MMOkHttpDns whose no-argument constructor passes a fixed app id string.
 */
package com.talvetra.resdownloader.dns;

import com.talvetra.mmdns.MMOkHttpDns;

public class CustomHttpDns extends MMOkHttpDns {

    public CustomHttpDns() {
        super("YOUR_MMDNS_APP_ID");
    }

}
