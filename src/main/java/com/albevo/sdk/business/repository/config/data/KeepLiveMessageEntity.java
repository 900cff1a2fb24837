/*
 * Carries a lastId string next to a list of messages. Each message has a title, content and a
 * jumper URL read from the jumper_url key. All fields are public, with no getters.
 */
package com.albevo.sdk.business.repository.config.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class KeepLiveMessageEntity implements Entity {
    private static final long serialVersionUID = -3841082090057522237L;

    public static class DataEntity implements Entity {
        private static final long serialVersionUID = 2620196406326368922L;

        public String content;
        @SerializedName("jumper_url")
        public String jumperUrl;
        public String title;
    }

    @SerializedName("last_id")
    public String lastId;
    public List<DataEntity> list;
}
