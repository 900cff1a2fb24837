/*
 * Maps a package name to its folder under the resource root through a shared instance; resolve
 * creates nothing, so callers check whether the folder exists.
 */
package com.talvetra.resdownloader.config;

import com.talvetra.resdownloader.ResourceFileUtil;

import java.io.File;

/**
 * Finds the installed folder of a resource package by name.
 */
public class ResourceManager {

    private static final ResourceManager INSTANCE = new ResourceManager();

    public static ResourceManager instance() {
        return INSTANCE;
    }

    /**
     * The package's folder, which may not exist yet.
     */
    public File resolve(String name) {
        return new File(ResourceFileUtil.getResourceRoot(), name);
    }
}
