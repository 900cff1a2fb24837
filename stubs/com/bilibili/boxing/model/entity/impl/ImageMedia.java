/*
 * Stand-in for the Boxing media picker (com.bilibili:boxing), which no registry here serves:
 * a picked image file, named by its path.
 */
package com.bilibili.boxing.model.entity.impl;

import com.bilibili.boxing.model.entity.BaseMedia;

import java.io.File;

public class ImageMedia extends BaseMedia {

    public ImageMedia(File file) {
        mId = String.valueOf(System.currentTimeMillis());
        mPath = file.getAbsolutePath();
        mSize = String.valueOf(file.length());
    }
}
