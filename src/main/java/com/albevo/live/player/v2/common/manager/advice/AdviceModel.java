/*
 * Serializable configuration that AdviceManager parses JSON into. It holds three optional feedback
 * entries: logout, feedback and workPublish. Each entry is a `FeedBackModel` with a text, a number
 * and a link string. Any of them may be null when the source did not supply it.
 */
package com.albevo.live.player.v2.common.manager.advice;

import java.io.Serializable;

public class AdviceModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored serialized copies readable after class changes that do
     * not alter it.
     */
    private static final long serialVersionUID = -1062408964652588560L;
    private FeedBackModel logout;
    private FeedBackModel feedback;
    private FeedBackModel workPublish;

    public FeedBackModel getFeedback() {
        return feedback;
    }

    public FeedBackModel getLogout() {
        return logout;
    }

    public FeedBackModel getWorkPublish() {
        return workPublish;
    }

    public void setFeedback(FeedBackModel feedback) {
        this.feedback = feedback;
    }

    public void setLogout(FeedBackModel logout) {
        this.logout = logout;
    }

    public void setWorkPublish(FeedBackModel workPublish) {
        this.workPublish = workPublish;
    }

    public static class FeedBackModel implements Serializable {
        /**
         * Has its own fixed UID, separate from the outer class, because the nested class is
         * serialized as a separate type.
         */
        private static final long serialVersionUID = 7202347668026601120L;
        private String text;
        private String number;
        private String link;

        public String getLink() {
            return link;
        }

        public String getNumber() {
            return number;
        }

        public String getText() {
            return text;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
