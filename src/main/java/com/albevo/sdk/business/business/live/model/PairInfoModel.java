package com.albevo.sdk.business.business.live.model;

/**
 * A treasure box activity: its id, help page, key price and the user's key balance; the int
 * fields default to 0.
 */
public class PairInfoModel {

    private String helpUrl;
    private String activityId;
    private int ticketsBalance;
    private int price;

    public String getActivityId() {
        return activityId;
    }

    public int getTicketsBalance() {
        return ticketsBalance;
    }

    public int getPrice() {
        return price;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setTicketsBalance(int ticketsBalance) {
        this.ticketsBalance = ticketsBalance;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }
}
