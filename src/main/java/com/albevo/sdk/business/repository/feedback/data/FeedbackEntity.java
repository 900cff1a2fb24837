/*
 * Holds feedback settings in a nested Config (link, number, text) alongside a list of ReasonEntity
 * entries from this package. Both are read only through getters, and each is null when the
 * response omits it.
 */
package com.albevo.sdk.business.repository.feedback.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class FeedbackEntity implements Entity {

    private static final long serialVersionUID = -27676523506919588L;

    private Config feedbackConfig;
    private List<ReasonEntity> feedbackReasons;

    public Config getFeedbackConfig() {
        return feedbackConfig;
    }

    public List<ReasonEntity> getFeedbackReasons() {
        return feedbackReasons;
    }

    public static class Config implements Entity {

        private static final long serialVersionUID = 5601650156774394659L;

        private String link;
        /**
         * Kept as a String, so leading zeros or separators survive parsing.
         */
        private String number;
        private String text;

        public String getLink() {
            return link;
        }

        public String getNumber() {
            return number;
        }

        public String getText() {
            return text;
        }
    }

}
