/*
 * Stand-in for the Boxing media picker (com.bilibili:boxing), which no registry here serves:
 * one picked file and its path.
 */
package com.bilibili.boxing.model.entity;

public abstract class BaseMedia {
    protected String mId;
    protected String mPath;
    protected String mSize;

    public String getPath() {
        return mPath;
    }
}
