/*
 * Stand-in for the Boxing media picker (com.bilibili:boxing), which no registry here serves:
 * receives one page of loaded media.
 */
package com.bilibili.boxing.model.callback;

import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.List;

public interface IMediaTaskCallback<T extends BaseMedia> {

    void postMedia(List<T> medias, int totalCount);

    boolean needFilter(String path);
}
