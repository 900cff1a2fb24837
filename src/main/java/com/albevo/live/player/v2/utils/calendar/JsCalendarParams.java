/*
 * Serializable holder for one calendar request sent by the page: the method to run, event title
 * and note, start and end timestamps, recurrence type, calendar account name and the callback
 * function to answer. The string constants are the method and ruleType values that CalendarHelper
 * compares against.
 */
package com.albevo.live.player.v2.utils.calendar;

import java.io.Serializable;

public class JsCalendarParams implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances compatible across changes to the class.
     */
    private static final long serialVersionUID = 5788086855971138420L;
    /**
     * handleMethod's switch handles only add, search and delete, and it ignores any other value.
     */
    public static final String METHOD_ADD = "add";
    public static final String METHOD_SEARCH = "search";
    public static final String METHOD_DELETE = "delete";
    public static final String METHOD_REFUSE = "refuse";
    public static final String EXTRA_REFUSE_FOREVER = "forever";
    /**
     * buildRecurrenceRule treats weekend, working_day and away specially. Every other ruleType
     * gets a daily rule that ends after endDay.
     */
    public static final String RULE_WEEKEND = "weekend";
    public static final String RULE_WORKING_DAY = "working_day";
    public static final String RULE_AWAY = "away";
    public static final String RULE_WEEK = "week";

    /**
     * “dtstart”：“时间戳，毫秒”
     * “dtend”：“时间戳，毫秒”
     */
    private String startDay, endDay;
    /**
     * A null or empty value makes CalendarHelper use the default calendar name from resources.
     */
    private String accountName; //日历名称
    private String method; //事件操作类型
    private String title; //事件标题
    private String note; //事件描述备注
    private String ruleType; //规则类型
    private String eventId; //事件id
    /**
     * This must be a dotted JavaScript identifier, or invokeCallback sends no answer.
     */
    private String callback; //回调h5方法名

    public String getAccountName() {
        return accountName;
    }

    public String getCallback() {
        return callback;
    }

    public String getEndDay() {
        return endDay;
    }

    public String getEventId() {
        return eventId;
    }

    public String getMethod() {
        return method;
    }

    public String getNote() {
        return note;
    }

    public String getRuleType() {
        return ruleType;
    }

    public String getStartDay() {
        return startDay;
    }

    public String getTitle() {
        return title;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
