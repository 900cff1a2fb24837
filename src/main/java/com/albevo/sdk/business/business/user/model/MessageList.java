/*
 * List model for messages: a list of MessageItem records plus a separate unread flag; it
 * implements MultiData from the recycler item package.
 */
package com.albevo.sdk.business.business.user.model;

import com.albevo.sdk.widgets.recycler.item.MultiData;

import java.util.List;

public class MessageList implements MultiData {

    private List<MessageItem> messages;

    /**
     * unread is stored on its own and setMessages does not recompute it, so the flag can disagree
     * with the list unless the caller updates both.
     */
    private boolean unread;

    public List<MessageItem> getMessages() {
        return messages;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setMessages(List<MessageItem> messages) {
        this.messages = messages;
    }

    /**
     * One message: id, title, content, link, time and an int type.
     */
    public static class MessageItem {

        private String content;

        private String id;

        private String link;

        /**
         * time is text as received; no parsing or ordering happens here.
         */
        private String time;

        /**
         * type has no named codes here and reads 0 when unset.
         */
        private int type;

        private String title;

        public String getId() {
            return id;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getType() {
            return type;
        }

        public String getTime() {
            return time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
