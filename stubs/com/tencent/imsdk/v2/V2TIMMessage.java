/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, V2TIM), which no registry here serves. IM is a
 * service that is not rebuilt here: these are plain holders of what the app reads.
 */
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;

    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;

    private int elemType = V2TIM_ELEM_TYPE_NONE;
    private V2TIMTextElem textElem;
    private V2TIMImageElem imageElem;
    private long timestamp;
    private boolean self;
    private int status = V2TIM_MSG_STATUS_SENDING;
    private String userID;
    private String faceUrl;
    private String cloudCustomData;

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    /**
     * Seconds since the epoch.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    public boolean isSelf() {
        return self;
    }

    public int getStatus() {
        return status;
    }

    public String getUserID() {
        return userID;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** The message's cloud custom data (a JSON string the sender attached), null without one. */
    public String getCloudCustomData() {
        return cloudCustomData;
    }

    /** A message built on this device to be sent: it is the user's own and is being sent. */
    static V2TIMMessage local(int elemType) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = elemType;
        message.self = true;
        message.timestamp = System.currentTimeMillis() / 1000;
        return message;
    }

    void setTextElem(V2TIMTextElem textElem) {
        this.textElem = textElem;
    }

    void setImageElem(V2TIMImageElem imageElem) {
        this.imageElem = imageElem;
    }

    void setStatus(int status) {
        this.status = status;
    }
}
