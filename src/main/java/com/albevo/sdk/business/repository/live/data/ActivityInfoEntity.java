/*
 * Wraps activity info, a help URL and a tickets balance. The nested ActivityInfo carries an
 * activity id and a price, both kept as strings.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class ActivityInfoEntity implements Entity {

    private static final long serialVersionUID = 7049313696141045993L;

    private ActivityInfo activityInfo;
    private String helpUrl;
    /**
     * An int here, whereas BuyTicketsEntity holds its tickets balance as a String; it reads 0 when
     * absent.
     */
    private int ticketsBalance;

    public ActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public int getTicketsBalance() {
        return ticketsBalance;
    }

    public static class ActivityInfo implements Entity {

        private static final long serialVersionUID = 4942165804186235123L;

        private String activityId;
        private String price;

        public String getActivityId() {
            return activityId;
        }

        public String getPrice() {
            return price;
        }
    }
}
