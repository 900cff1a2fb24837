/*
 * Holds one uploaded image URL, set at construction, with the resource type always "1".
 */
package com.albevo.sdk.business.business.live.model;

import androidx.annotation.Keep;

@Keep
public class UploadImgModel {

    public UploadImgModel(String resource_url) {
        this.resource_url = resource_url;
    }

    private final String resource_url;

    private final String resource_type = "1";

}
