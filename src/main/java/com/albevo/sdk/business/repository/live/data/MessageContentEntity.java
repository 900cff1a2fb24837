/*
 * Wraps a message payload whose top-level key is Data, which holds a command string and a list of
 * MessageInfoEntity senders, all parsed by Gson.
 */
package com.albevo.sdk.business.repository.live.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class MessageContentEntity implements Entity {


    private static final long serialVersionUID = -3599856116737075166L;
    /**
     * The JSON key is capitalised as Data, so the annotation is needed to fill the lowercase
     * field.
     */
    @SerializedName("Data")
    private MessageContentDataEntity data;

    public MessageContentDataEntity getData() {
        return data;
    }

    public static class MessageContentDataEntity implements Entity{

        private static final long serialVersionUID = -5656884937127726070L;
        @SerializedName("cmd")
        private String cmd;//命令

        /**
         * This list is null when the key is absent.
         */
        @SerializedName("message")
        private List<MessageInfoEntity> message;

        public String getCmd() {
            return cmd;
        }

        public List<MessageInfoEntity> getMessage() {
            return message;
        }
    }
}
