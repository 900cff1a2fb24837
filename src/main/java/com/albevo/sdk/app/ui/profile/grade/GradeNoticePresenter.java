/*
 * Loads the user's wealth grade on a background pool and reports it to one GradeListener; it also
 * builds a simple notice view. loadGrade submits the fetch to the presenter's work pool. Success
 * goes to onGradeLoaded. Failure goes through handleError, which toasts business errors and then
 * forwards every error to onError. The listener is fixed at construction, so each presenter
 * reports to a single receiver.
 */
package com.albevo.sdk.app.ui.profile.grade;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ToastUtils;

import com.lanrenex.toolkits.android.DensityUtils;

public class GradeNoticePresenter extends MvpPresenter {
    private final GradeListener callback;

    public GradeNoticePresenter(GradeListener callback) {
        this.callback = callback;
    }

    /**
     * Builds a FrameLayout with bg_grade_notice as its background, holding one TextView. The
     * TextView fills the frame because its layout params are MATCH_PARENT both ways, and it has
     * 8dp horizontal padding and no vertical padding.
     */
    public View createNoticeView(Context context, String noticeText) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout frameLayout = new FrameLayout(context);
        TextView textView = new TextView(context);
        textView.setText(noticeText);
        textView.setTextSize(14);
        textView.setPadding(DensityUtils.dpToPx(8), 0, DensityUtils.dpToPx(8), 0);
        textView.setTextColor(Color.parseColor("#d9000000"));
        textView.setLayoutParams(layoutParams);
        frameLayout.setBackgroundResource(R.drawable.bg_grade_notice);
        frameLayout.addView(textView);
        return frameLayout;
    }

    public void loadGrade() {
        // The fetch runs on the presenter's work pool. Success passes the UserGrade straight to
        // the callback.
        getWorkPool().submit(() -> app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().getWealthGradeInfo())
                .onSuccess(callback::onGradeLoaded).onError(this::handleError).apply();
    }

    /**
     * Only a BusinessException has its message toasted, using the application context. Every
     * throwable, business or not, still reaches callback.onError, and the false result is handed
     * back to the work pool's error chain.
     */
    private boolean handleError(Throwable t) {
        if (t instanceof BusinessException) {
            ToastUtils.show(AppContext.getApplication(), t.getMessage());
        }
        callback.onError(t);
        return false;
    }

}
