/*
 * Holds one subject entry parsed from JSON. The creator's uid, nickname and small avatar come from
 * keys prefixed creator_, while played, date, heats and joins take their keys from the field names
 * under the Gson naming policy in use. Every value is kept as a String. setImage is the only
 * mutator, so callers can replace the parsed avatar value after parsing.
 */
package com.albevo.sdk.business.repository.subject.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class SubjectEntity implements Entity {

    private static final long serialVersionUID = -7219824425578866017L;

    @SerializedName(value = "subject_id")
    private String id;

    @SerializedName(value = "subject_name")
    private String name;

    @SerializedName(value = "creator_uid")
    private String uid;

    @SerializedName(value = "creator_nickname")
    private String nickname;

    /**
     * Filled from creator_avatar_small, but setImage may overwrite it later, so the getter returns
     * whichever value was set last.
     */
    @SerializedName(value = "creator_avatar_small")
    private String image;

    private String played;
    private String date;
    private String heats;
    private String joins;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getImage() {
        return image;
    }

    public String getPlayed() {
        return played;
    }

    public String getDate() {
        return date;
    }

    public String getHeats() {
        return heats;
    }

    public String getJoins() {
        return joins;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
