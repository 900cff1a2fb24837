/*
 * A plain holder for one chat-list row. type decides which holder draws it, and which fields
 * matter depends on that kind of row: the message fields for message rows, and tips, content,
 * certified or matchUserInfo for the others. Nothing is checked or derived here; the setters store
 * values as given.
 */
package com.albevo.sdk.app.ui.im.chat.adapter;

import com.albevo.sdk.business.business.match.model.MatchUserInfoModel;
import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * One row of the private chat list: a message, or a tips, certificate or match row
 * ({@link BaseChatHolder.HolderFactory} types).
 */
public class ChatItem {
    /**
     * One of the BaseChatHolder.HolderFactory types; it decides which holder binds this item.
     */
    private int type;
    private V2TIMMessage message;
    private boolean self;
    /**
     * Read by ChatFromHolder to show the time header above the message.
     */
    private boolean showTime;
    /** 0: follow the message's own status, 2: send failed, 3: sending. */
    private int sendStatus;
    /** Size of a picture being sent, in pixels. */
    private int width;
    /**
     * Height of the picture being sent, paired with width.
     */
    private int height;
    private String tips;
    private String content;
    private boolean certified;
    /**
     * Match details for the match row; null unless set.
     */
    private MatchUserInfoModel matchUserInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public V2TIMMessage getMessage() {
        return message;
    }

    public void setMessage(V2TIMMessage message) {
        this.message = message;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isCertified() {
        return certified;
    }

    public void setCertified(boolean certified) {
        this.certified = certified;
    }

    public MatchUserInfoModel getMatchUserInfo() {
        return matchUserInfo;
    }

    public void setMatchUserInfo(MatchUserInfoModel matchUserInfo) {
        this.matchUserInfo = matchUserInfo;
    }
}
