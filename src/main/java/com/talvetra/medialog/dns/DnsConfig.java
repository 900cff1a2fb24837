/*
 * Holds a process-wide static switch for the DNS layer and prepares DNSManager. init installs a
 * native-library loader, initialises DNSManager with the given context, turns on stack and file
 * debugging in debug mode, and registers three hosts through addWhiteHostList. setEnabled stores
 * the flag and passes it to openDNS, and the providers read the flag through isEnabled.
 */
package com.talvetra.medialog.dns;

import android.content.Context;

import com.talvetra.medialog.MediaLogger;
import com.talvetra.medialog.api.ApiConfig;
import com.talvetra.mmdns.DNSManager;
import com.talvetra.mmdns.MDDNSEntrance;

import java.util.HashSet;
import java.util.Set;

public class DnsConfig {
    private static final String TAG = "DefaultDNSConfig";

    /**
     * Assigning this public field directly changes what isEnabled reports, but it skips the
     * openDNS call that setEnabled makes.
     */
    public static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        DnsConfig.enabled = enabled;
        DNSManager.getInstance(DnsAppConfig.getContext()).openDNS(enabled);
    }

    public static void init(Context context) {
        MDDNSEntrance.setLibraryLoader(new MDDNSEntrance.LibraryLoader() {

            @Override
            public void loadLibrary(String libName) throws UnsatisfiedLinkError {
                // A load failure is caught and only logged, and the logging is itself guarded, so
                // no error leaves loadLibrary even though its signature declares
                // UnsatisfiedLinkError.
                try {
                    System.loadLibrary(libName);
                    MediaLogger.info(TAG, "System.loadLibrary success: " + libName);
                } catch (Throwable throwable) {
                    try {
                        MediaLogger.error(TAG, "System.loadLibrary failed: " + libName);
                    } catch (Throwable e) {
                    }
                }
            }
        });

        Set<String> specialDomain = new HashSet<>();
        specialDomain.add("live-api.medialog.example");
        specialDomain.add("sla-media.medialog.example");
        specialDomain.add("schedule-media.medialog.example");

        DNSManager.init(context, new DnsAppConfig("123", "122"), "medialog.sdk");
        if (ApiConfig.getInstance().isDebugMode()) {
            DNSManager.getInstance(DnsAppConfig.getContext())
                    .openStackDebug(true);
            DNSManager.getInstance(DnsAppConfig.getContext())
                    .openDebug("/sdcard/mydns");
        }
        DNSManager.getInstance(DnsAppConfig.getContext()).addWhiteHostList(specialDomain);
        MediaLogger.debug(TAG, "");
    }

    public static boolean isEnabled() {
        return DnsConfig.enabled;
    }
}
