/*
 * Host-supplied configuration; a subclass returns the app id.
 */
package com.talvetra.resdownloader.config;

/**
 * What the resource downloader needs to know about the host app: the app id its requests are made
 * for.
 */
public abstract class ResourceConfig {

    public abstract String getAppId();
}
