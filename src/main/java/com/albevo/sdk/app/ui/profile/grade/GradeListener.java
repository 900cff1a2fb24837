/*
 * Callback pair that a grade loader uses to report either the loaded UserGrade or the failure.
 */
package com.albevo.sdk.app.ui.profile.grade;

import com.albevo.sdk.business.business.live.model.UserGrade;

public interface GradeListener {
    /**
     * 等级信息加载完成
     */
    void onGradeLoaded(UserGrade grade);

    /**
     * 加载失败
     */
    void onError(Throwable t);
}
