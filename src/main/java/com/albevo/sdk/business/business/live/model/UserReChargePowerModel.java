/*
 * Holds a user ID, a day kept as text and an int count as plain fields with getters and setters
 * and no logic; @Keep stops code shrinking from removing or renaming it.
 */
package com.albevo.sdk.business.business.live.model;

import androidx.annotation.Keep;

@Keep
public class UserReChargePowerModel {
    private String currentDay;
    private int num;
    private String userId;

    public String getCurrentDay() {
        return currentDay;
    }

    public int getNum() {
        return num;
    }

    public String getUserId() {
        return userId;
    }

    public void setCurrentDay(String currentDay) {
        this.currentDay = currentDay;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
