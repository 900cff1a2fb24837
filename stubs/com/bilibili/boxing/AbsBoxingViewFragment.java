/*
 * Stand-in for the Boxing media picker (com.bilibili:boxing), which no registry here serves:
 * the storage and camera permissions the picker needs before it opens.
 */
package com.bilibili.boxing;

import android.Manifest;

/**
 * Not a Fragment here, unlike the library's; only the permission lists remain.
 */
public abstract class AbsBoxingViewFragment {
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
}
