/*
 * Plain mutable holder of a package's name and byte size; name is null and size is 0 until set.
 */
package com.talvetra.resdownloader.task;

/**
 * Name and size in bytes of a resource package.
 */
public class ResourceBase {

    private String name;
    private long size;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
