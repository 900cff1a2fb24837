package com.albevo.sdk.business.business.live.model;

import java.util.List;

/**
 * The messages list stays null until setMessages is called. The loaded flag is set separately and
 * is not derived from the list.
 */
public class ChatListModel {
    private String title;
    private List<ChatMessageModel> messages;
    private boolean loaded;

    public String getTitle() {
        return title;
    }

    public List<ChatMessageModel> getMessages() {
        return messages;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessages(List<ChatMessageModel> messages) {
        this.messages = messages;
    }

    /**
     * The time is held as a String as given, with no parsing. The icons list is stored by
     * reference and may be null.
     */
    public static class ChatMessageModel {
        private String senderId;
        private String nickname;
        private String content;
        private String avatar;
        private List<UserIcon> icons;
        private boolean read;
        private String time;

        public String getContent() {
            return this.content;
        }

        public String getSenderId() {
            return senderId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTime() {
            return time;
        }

        public List<UserIcon> getIcons() {
            return icons;
        }

        public boolean isRead() {
            return read;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        public void setSenderId(String senderId) {
            this.senderId = senderId;
        }


        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setIcons(List<UserIcon> icons) {
            this.icons = icons;
        }
    }
}
