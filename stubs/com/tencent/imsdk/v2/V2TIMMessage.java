/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, V2TIM), which no registry here serves: a message
 * of the in-process message service, as its sender or its receiver keeps it.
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
    private V2TIMCustomElem customElem;
    private String msgID = "";
    /** Order of sending in the process; 0 until sent. */
    long seq;
    private String sender;
    private String groupID;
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

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public boolean isSelf() {
        return self;
    }

    public int getStatus() {
        return status;
    }

    /** The other user of a one-to-one message; null for a group message. */
    public String getUserID() {
        return userID;
    }

    /** The group a group message was sent to; null for a one-to-one message. */
    public String getGroupID() {
        return groupID;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** The message's cloud custom data (a JSON string the sender attached), null without one. */
    public String getCloudCustomData() {
        return cloudCustomData;
    }

    /** Attaches cloud custom data (a JSON string) before sending; the receiver's copy carries it. */
    public void setCloudCustomData(String cloudCustomData) {
        this.cloudCustomData = cloudCustomData;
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

    void setCustomElem(V2TIMCustomElem customElem) {
        this.customElem = customElem;
    }

    void setStatus(int status) {
        this.status = status;
    }

    /**
     * Unlike the SDK, where getMsgID and getSender are public, these two are package-private in
     * this stub, so only the stub's own classes can read them.
     */
    String getMsgID() {
        return msgID;
    }

    String getSender() {
        return sender;
    }

    /** Marks the message sent now by {@code sender}, to {@code userID} or to {@code groupID}. */
    void sent(long seq, String sender, String userID, String groupID, String faceUrl) {
        this.seq = seq;
        this.msgID = sender + "-" + seq;
        this.sender = sender;
        this.userID = userID;
        this.groupID = groupID;
        this.faceUrl = faceUrl;
        this.timestamp = System.currentTimeMillis() / 1000;
        this.status = V2TIM_MSG_STATUS_SEND_SUCC;
    }

    /** The receiver's copy of a sent one-to-one message: not its own, and from the sender. */
    V2TIMMessage received() {
        V2TIMMessage copy = new V2TIMMessage();
        copy.elemType = elemType;
        // The receiver's copy shares the same element objects as the sender's message, so a change
        // to one shows in the other. In the SDK, the receiver's message is built from what the
        // server delivered.
        copy.textElem = textElem;
        copy.imageElem = imageElem;
        copy.customElem = customElem;
        copy.msgID = msgID;
        copy.seq = seq;
        copy.sender = sender;
        copy.userID = sender;
        copy.faceUrl = faceUrl;
        copy.timestamp = timestamp;
        copy.cloudCustomData = cloudCustomData;
        copy.status = status;
        return copy;
    }
}
