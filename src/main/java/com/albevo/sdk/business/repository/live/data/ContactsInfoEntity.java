/*
 * Describes one contact as parsed from JSON: uid, nickname and avatar, follow, fan and mutual
 * flags, a certificate flag, blacklist state and the user's room info.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class ContactsInfoEntity implements Entity {

    private static final long serialVersionUID = 2737278676260096125L;

    private String avatarSmall;

    private boolean blacklist;

    /**
     * These relation flags are ints rather than booleans, so a missing key yields 0; only
     * blacklist is a real boolean, read through isBlacklist.
     */
    private int isCertificate;

    private int isFans;

    private int isFollow;

    private int isMutualContacts;

    private String nickname;

    private UserRoomInfoEntity roomInfo;

    private String uid;

    public String getAvatarSmall() {
        return avatarSmall;
    }

    public int getIsCertificate() {
        return isCertificate;
    }

    public int getIsFans() {
        return isFans;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getIsMutualContacts() {
        return isMutualContacts;
    }

    public String getNickname() {
        return nickname;
    }

    public UserRoomInfoEntity getRoomInfo() {
        return roomInfo;
    }

    public String getUid() {
        return uid;
    }

    public boolean isBlacklist() {
        return blacklist;
    }
}
