/*
 * Converts an H5 share entity into a model holding optional QQ and WeChat share details. Each
 * present platform bean is copied into a ShareInfo by parse2. A platform missing from the entity
 * stays null in the model, so readers must null-check qq and weixin.
 */
package com.albevo.player.v2.business.h5.model;

import com.albevo.sdk.business.repository.h5.data.H5ShareEntity;
import com.albevo.sdk.widgets.recycler.item.MultiData;

public class H5ShareModelV2 implements MultiData {
    public ShareInfo qq;//qq分享
    public ShareInfo weixin;//微信分享

    /**
     * The data argument must be non-null. Only the nested beans are null-checked.
     */
    public static H5ShareModelV2 parse(H5ShareEntity data) {
        H5ShareModelV2 model = new H5ShareModelV2();
        if (data.qq != null) {
            model.qq = ShareInfo.parse2(data.qq);
        }
        if (data.weixin != null) {
            model.weixin = ShareInfo.parse2(data.weixin);
        }
        return model;
    }

    /**
     * This is a mutable holder for one share target's title, description, link and image. Its
     * setters allow callers to adjust the values after parsing.
     */
    public static class ShareInfo {
        private String platform;
        private String title;
        private String desc;
        private String url;
        private String image;

        /**
         * This copies the bean's four text fields unchanged, so null values carry through. The
         * platform field is assigned the literal "qq" on every call, whichever bean is passed.
         */
        public static ShareInfo parse2(H5ShareEntity.Bean config) {
            ShareInfo share = new ShareInfo();
            share.platform = "qq";
            share.title = config.title;
            share.desc = config.desc;
            share.url = config.url;
            share.image = config.image;
            return share;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
