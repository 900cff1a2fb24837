/*
 * Serializable read-only push payload with no setters; UmengPushRouter fills it with Gson, whose
 * underscore naming maps JSON business_task_id to businessTaskId.
 */
package com.albevo.live.player.v2.third.push;

import java.io.Serializable;

public class PushModel implements Serializable {
    private static final long serialVersionUID = 9124231072247709499L;
    private String title;
    private String description;
    private int count;
    private String businessTaskId;
    private String action;

    public String getAction() {
        return action;
    }

    public String getBusinessTaskId() {
        return businessTaskId;
    }

    public int getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}
