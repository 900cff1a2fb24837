/*
 * Describes one story or game entry on the task page: link, image, name, title and click strings,
 * plus a group of dot fields read from snake_case keys.
 */
package com.albevo.sdk.business.repository.h5.datav3;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

/**
 * 描述：游戏与故事
 *
 */
public class TaskV3StoryAndGameEntity implements Entity {

    private static final long serialVersionUID = 638840715311249107L;

    @SerializedName("link")
    public String link;
    @SerializedName("image")
    public String image;
    @SerializedName("name")
    public String name;
    @SerializedName("title")
    public String title;
    @SerializedName("click")
    public String click;
    @SerializedName("dot_type")
    public String dotType;
    @SerializedName("dot_limit")
    public String dotLimit;
    /**
     * dot_limit_num and dot_version are ints, so each becomes 0 when missing, and a non-numeric
     * value makes Gson throw.
     */
    @SerializedName("dot_limit_num")
    public int dotLimitNum;
    @SerializedName("dot_text")
    public String dotText;
    @SerializedName("dot_version")
    public int dotVersion;
}
