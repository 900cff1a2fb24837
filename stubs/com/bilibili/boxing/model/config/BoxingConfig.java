/*
 * Stand-in for the Boxing picker configuration (com.bilibili:boxing): the pick mode and the
 * placeholder shown for media still loading.
 */
package com.bilibili.boxing.model.config;

public class BoxingConfig {

    public enum Mode {
        SINGLE_IMG, MULTI_IMG
    }

    private final Mode mode;
    private int mediaPlaceHolderRes;

    public BoxingConfig(Mode mode) {
        this.mode = mode;
    }

    public BoxingConfig withMediaPlaceHolderRes(int mediaPlaceHolderRes) {
        this.mediaPlaceHolderRes = mediaPlaceHolderRes;
        return this;
    }
}
