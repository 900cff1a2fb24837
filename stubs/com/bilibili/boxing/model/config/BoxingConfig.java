/*
 * Stand-in for the Boxing picker configuration (com.bilibili:boxing): the pick mode, the
 * placeholder shown for media still loading, the camera entry and the crop target.
 */
package com.bilibili.boxing.model.config;

public class BoxingConfig {

    public enum Mode {
        /**
         * Boxing's Mode also has a VIDEO value, which this stub leaves out.
         */
        SINGLE_IMG, MULTI_IMG
    }

    private final Mode mode;
    /**
     * The values set below are only stored: this stub has no getters for them, unlike Boxing's
     * config, which its picker reads back.
     */
    private int mediaPlaceHolderRes;
    private int mediaUncheckedRes;
    private int mediaCheckedRes;
    private int maxCount;
    private int cameraRes;
    private boolean startCameraNow;
    private boolean needGif;
    private BoxingCropOption cropOption;
    private OnGiftSelectedCallback giftSelectedCallback;

    /** Asked before an animated (GIF) image may be picked. */
    public interface OnGiftSelectedCallback extends android.os.Parcelable {
        boolean canSelected();
    }

    public BoxingConfig(Mode mode) {
        this.mode = mode;
    }

    public BoxingConfig withMediaPlaceHolderRes(int mediaPlaceHolderRes) {
        this.mediaPlaceHolderRes = mediaPlaceHolderRes;
        return this;
    }

    public BoxingConfig withMediaUncheckedRes(int mediaUncheckedRes) {
        this.mediaUncheckedRes = mediaUncheckedRes;
        return this;
    }

    public BoxingConfig withMediaCheckedRes(int mediaCheckedRes) {
        this.mediaCheckedRes = mediaCheckedRes;
        return this;
    }

    public BoxingConfig withMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public BoxingConfig needGif() {
        this.needGif = true;
        return this;
    }

    public BoxingConfig needCamera(int cameraRes) {
        this.cameraRes = cameraRes;
        return this;
    }

    public BoxingConfig needStartCameraNow(boolean startCameraNow) {
        this.startCameraNow = startCameraNow;
        return this;
    }

    public BoxingConfig withCropOption(BoxingCropOption cropOption) {
        this.cropOption = cropOption;
        return this;
    }

    public BoxingConfig onGiftSelectedCallback(OnGiftSelectedCallback callback) {
        this.giftSelectedCallback = callback;
        return this;
    }
}
