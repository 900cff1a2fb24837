/*
 * Plain holder for an enter-room row: buildEnterMessage fills in the styled line, the user ID, the
 * nickname and the avatar URL, then wraps it as multi type 4.
 */
package com.albevo.sdk.business.business.model.msg;

import android.text.SpannableStringBuilder;

import com.albevo.sdk.widgets.recycler.item.MultiData;

public class EnterMsgModel implements MultiData {

    /**
     * Already styled by LiveSpanBuilder.enterRoomText; the host's line carries no nickname, while
     * anyone else's has the nickname formatted in.
     */
    private SpannableStringBuilder text;
    private String avatarUrl;
    private String userId;
    private String nickName;

    public SpannableStringBuilder getText() {
        return text;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setText(SpannableStringBuilder text) {
        this.text = text;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
