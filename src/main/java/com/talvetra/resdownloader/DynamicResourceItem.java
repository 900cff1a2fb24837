/*
 * Extends a package description with its guid, fixed at construction, and a patch description that
 * stays null until setPatchInfo is called.
 */
package com.talvetra.resdownloader;

import com.talvetra.resdownloader.task.ResourceItem;

/**
 * A resource package that is downloaded at run time, with its unique code and patch file.
 */
public class DynamicResourceItem extends ResourceItem {

    /**
     * Stored by ConfigStore under the package name, next to the version.
     */
    private final String guid;
    private ResourceInfo.PatchInfo patchInfo;

    public DynamicResourceItem(String name, String version, String guid, long size) {
        super(name, version, size);
        this.guid = guid;
    }

    public String getGuid() {
        return guid;
    }

    public ResourceInfo.PatchInfo getPatchInfo() {
        return patchInfo;
    }

    public void setPatchInfo(ResourceInfo.PatchInfo patchInfo) {
        this.patchInfo = patchInfo;
    }
}
