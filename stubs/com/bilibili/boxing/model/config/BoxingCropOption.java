/*
 * Stand-in for the Boxing media picker (com.bilibili:boxing), which no registry here serves:
 * where a cropped image is written.
 */
package com.bilibili.boxing.model.config;

import android.net.Uri;

public class BoxingCropOption {
    private final Uri destination;

    public BoxingCropOption(Uri destination) {
        this.destination = destination;
    }

    public Uri getDestination() {
        return destination;
    }
}
