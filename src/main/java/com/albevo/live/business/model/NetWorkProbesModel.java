/*
 * A read-only setting with no setters, so its values come from the server JSON. Until then enabled
 * is false, interval is 0 and resources is null, and each NetWorkModel entry carries its own type,
 * name and url.
 */
package com.albevo.live.business.model;

import java.util.List;

/**
 * The network probe setting from the server: whether probing repeats, how many seconds apart,
 * and the addresses to probe.
 */
public class NetWorkProbesModel {
    private boolean enabled;
    /**
     * The gap between probe rounds, in seconds.
     */
    private long interval;
    private List<NetWorkModel> resources;

    public boolean isEnabled() {
        return enabled;
    }

    public long getInterval() {
        return interval;
    }

    public List<NetWorkModel> getResources() {
        return resources;
    }

    /**
     * One address to probe, with the type and name its report carries.
     */
    public static class NetWorkModel {
        private String type;
        private String name;
        private String url;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
