/*
 * Wraps a message as a type string plus a content holder, which in turn holds the message data.
 * Both layers are null until set, so reading the data means checking each step for null.
 */
package com.albevo.sdk.business.business.live.model;

public class WrapperModel {
    private String type;
    private ContentHolder content;

    public ContentHolder getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public void setContent(ContentHolder content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }


    public static class ContentHolder {
        private MessageContentDataModel data;

        public MessageContentDataModel getData() {
            return data;
        }

        public void setData(MessageContentDataModel data) {
            this.data = data;
        }
    }
}
