/*
 * Holds server-side package data; PatchInfo carries only the immutable download URL of a package's
 * patch file.
 */
package com.talvetra.resdownloader;

/**
 * Server description of a resource package.
 */
public class ResourceInfo {

    /**
     * The incremental (patch) file of a package.
     */
    public static class PatchInfo {

        private final String url;

        public PatchInfo(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
