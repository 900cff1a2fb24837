/*
 * A mutable bean for one sleep-timer choice. minutes and millis are set independently, and nothing
 * here keeps them consistent.
 */
package com.albevo.player.v2.business.config.model;

/**
 * One sleep-timer option: its title, its minutes (a TIME_* value of the timer dialog) and its
 * duration in milliseconds.
 */
public class TimingStopModel {
    private String title;
    private int minutes;
    /**
     * The duration is a long because an int of milliseconds tops out at about 24.8 days.
     */
    private long millis;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public long getMillis() {
        return millis;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }
}
