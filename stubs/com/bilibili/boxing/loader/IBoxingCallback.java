/*
 * Stand-in for the Boxing media picker (com.bilibili:boxing), which no registry here serves:
 * the callback a media loader reports a full-size image load through.
 */
package com.bilibili.boxing.loader;

public interface IBoxingCallback {
    void onSuccess();

    void onFail(Throwable t);
}
