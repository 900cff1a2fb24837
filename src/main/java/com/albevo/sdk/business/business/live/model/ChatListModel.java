package com.albevo.sdk.business.business.live.model;

import java.util.List;

/**
 * One page of a room's user search. The users list stays null until setUsers is called. The
 * loaded flag is set separately and is not derived from the list.
 */
public class ChatListModel {
    private String lastId;
    private List<ChatMessageModel> users;
    private boolean loaded;

    public String getLastId() {
        return lastId;
    }

    public List<ChatMessageModel> getUsers() {
        return users;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setUsers(List<ChatMessageModel> users) {
        this.users = users;
    }

    /**
     * The manage time is held as a String as given, with no parsing. The icons list is stored by
     * reference and may be null.
     */
    public static class ChatMessageModel {
        private String nickname;
        private String signature;
        private String avatar;
        private String manageTime;
        private List<UserIcon> icons;
        private boolean admin;
        private String uid;

        public String getAvatar() {
            return this.avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSignature() {
            return signature;
        }

        public String getManageTime() {
            return manageTime;
        }

        public String getUid() {
            return uid;
        }

        public List<UserIcon> getIcons() {
            return icons;
        }

        public boolean isAdmin() {
            return admin;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAdmin(boolean admin) {
            this.admin = admin;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }


        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setManageTime(String manageTime) {
            this.manageTime = manageTime;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setIcons(List<UserIcon> icons) {
            this.icons = icons;
        }
    }
}
