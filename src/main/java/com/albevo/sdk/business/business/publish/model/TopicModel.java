/*
 * Serializable topic record holding an id, a title and an h5Callback string; only the callback
 * carries an explicit JSON name.
 */
package com.albevo.sdk.business.business.publish.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopicModel implements Serializable {

    private static final long serialVersionUID = 6611687982917669242L;

    /**
     * Gson reads and writes this field under the JSON key h5_callback rather than under the Java
     * field name.
     */
    @SerializedName("h5_callback")
    private String h5Callback;
    private String title;
    private String topicId;

    public String getH5Callback() {
        return h5Callback;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setH5Callback(String h5Callback) {
        this.h5Callback = h5Callback;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
