/*
 * Data holder for a message payload: a cmd string plus a list of MessageModel entries. Each entry
 * names a user and carries that user's GradeInfoModel. Both levels implement Entity, and the grade
 * reuses the wealth-level parsing in GradeInfoModel.
 */
package com.albevo.sdk.business.business.live.model;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class MessageContentDataModel implements Entity {
    private static final long serialVersionUID = -5366641938975881066L;
    private String cmd;
    /**
     * Null until set. setMessageModels stores the given list without copying it.
     */
    private List<MessageModel> messageModels;

    public String getCmd() {
        return cmd;
    }

    public List<MessageModel> getMessageModels() {
        return messageModels;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setMessageModels(List<MessageModel> messageModels) {
        this.messageModels = messageModels;
    }

    public static class MessageModel implements Entity {
        private static final long serialVersionUID = 610679499383926223L;
        private String uid; // 用户ID
        private String nickname; // 用户名
        /**
         * May be null, so callers must check it before calling getGrade().getWealthLevel().
         */
        private GradeInfoModel grade;

        public GradeInfoModel getGrade() {
            return grade;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUid() {
            return uid;
        }

        public void setGrade(GradeInfoModel grade) {
            this.grade = grade;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
