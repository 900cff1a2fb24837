/*
 * Holds share content for two targets, qq and weixin. Each is a Bean with a title, description,
 * image, general url and separate android and ios urls. A target the response omits is null.
 */
package com.albevo.sdk.business.repository.h5.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class H5ShareEntity implements Entity {
    private static final long serialVersionUID = -4276351778643921612L;

    @SerializedName("qq")
    public Bean qq;
    @SerializedName("weixin")
    public Bean weixin;

    public static class Bean implements Entity {
        private static final long serialVersionUID = 8973447610008192510L;

        @SerializedName("title")
        public String title;
        @SerializedName("desc")
        public String desc;
        @SerializedName("image")
        public String image;
        @SerializedName("url")
        public String url;
        /**
         * The platform-specific urls sit beside url, and nothing here chooses between them.
         */
        @SerializedName("android_url")
        public String androidUrl;
        @SerializedName("ios_url")
        public String iosUrl;
    }

}
