/*
 * Resource package record: the constructor stores the version and passes name and size to the
 * ResourceBase setters, and the version has only a getter.
 */
package com.talvetra.resdownloader.task;

/**
 * 资源包
 */
public class ResourceItem extends ResourceBase {

    private String version;

    public ResourceItem(String name, String version, long size) {
        this.version = version;
        setName(name);
        setSize(size);
    }

    public String getVersion() {
        return version;
    }

}
