/*
 * Gets each loaded grade from GradeDetailPresenter, already built into a GradeInfo.
 */
package com.albevo.live.trtc.ui.profile.presenter;

import com.albevo.live.business.model.GradeInfo;

/**
 * The grade page that shows what GradeDetailPresenter loads.
 */
public interface GradeDetailView {

    void bindGradeInfo(GradeInfo gradeInfo);
}
