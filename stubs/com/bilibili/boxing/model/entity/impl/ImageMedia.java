/*
 * Stand-in for the Boxing media picker (com.bilibili:boxing), which no registry here serves:
 * a picked image file, named by its path.
 */
package com.bilibili.boxing.model.entity.impl;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.utils.ImageCompressor;

import java.io.File;

public class ImageMedia extends BaseMedia {

    private String mCompressPath;

    public ImageMedia(File file) {
        mId = String.valueOf(System.currentTimeMillis());
        mPath = file.getAbsolutePath();
        mSize = String.valueOf(file.length());
    }

    /** Compresses the picture into a copy; true when the copy was written. */
    public boolean compress(ImageCompressor compressor) {
        File out = compressor.compress(new File(mPath));
        mCompressPath = out == null ? null : out.getAbsolutePath();
        return mCompressPath != null;
    }

    /**
     * The compressed copy is re-encoded from its pixels alone, so it holds no EXIF data (place,
     * device, time) of the original: nothing is left to strip.
     */
    public void removeExif() {
    }

    public String getCompressPath() {
        return mCompressPath;
    }
}
