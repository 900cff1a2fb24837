/*
 * Holds one task's progress status, target value and current task value as ints read through
 * getters. Nothing here compares taskValue with targetValue; callers do that.
 */
package com.albevo.sdk.business.repository.h5.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class GetOneTaskEntity implements Entity {

    private static final long serialVersionUID = 3607125997621546160L;
    private int progressStatus;
    private int targetValue;
    private int taskValue;


    public int getProgressStatus() {
        return progressStatus;
    }

    public int getTargetValue() {
        return targetValue;
    }

    public int getTaskValue() {
        return taskValue;
    }
}
