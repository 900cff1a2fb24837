/*
 * Combines the user visible hint, resume and pause, and FragmentManager hide and show into one
 * visibility value that subclasses receive through onVisibilityChanged, plus a one-time
 * onFirstVisible. Lifecycle and hint calls are passed to VisibilityHelper, which calls back
 * onVisibilityUpdate. onHiddenChanged is not passed to the helper, so the hidden flag is kept here
 * and combined with the hint on both paths.
 */
package com.albevo.player.v2.uicore;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Tracks whether the fragment is visible to the user, combining the user visible hint
 * with {@link Fragment#onHiddenChanged(boolean)}.
 */
public class UserVisibleControlFragment extends Fragment implements VisibilityHelper.Callback {

    /**
     * 是否被 FragmentManager 隐藏
     */
    private boolean hidden;
    /**
     * Cleared on the first onVisibilityUpdate, so onFirstVisible runs once per instance.
     */
    protected boolean firstVisible = true;
    /**
     * Created during field initialization with this fragment acting as both the host and the
     * callback.
     */
    private VisibilityHelper visibilityHelper = new VisibilityHelper(this, this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        visibilityHelper.onActivityCreated();
    }

    @Override
    public void onResume() {
        super.onResume();
        visibilityHelper.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        visibilityHelper.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibilityHelper.onUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public boolean isVisibleToUser() {
        return visibilityHelper.isUserVisible();
    }

    @Override
    public void setHelperUserVisible(boolean visible) {
        visibilityHelper.setUserVisible(visible);
    }

    @Override
    public boolean isHintVisible() {
        return visibilityHelper.isHintVisible();
    }

    @Override
    public void setHintVisibleSuper(boolean hintVisible) {
        // Calls Fragment's own setUserVisibleHint directly, skipping this class's override, so the
        // helper is not notified again and does not re-enter.
        super.setUserVisibleHint(hintVisible);
    }

    @Override
    public void onVisibilityUpdate(boolean hintVisible, boolean resumed) {
        // onFirstVisible fires on the first helper update even if that update reports invisible,
        // and it runs before onVisibilityChanged.
        if (firstVisible) {
            firstVisible = false;
            onFirstVisible();
        }
        // The resumed argument is ignored here: for example, a true hint while hidden still gives
        // onVisibilityChanged(false).
        onVisibilityChanged(!hidden && hintVisible);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored before notifying, so later helper updates also combine with the new hidden state.
        this.hidden = hidden;
        // call on hidden changed.
        onVisibilityChanged(!hidden && isHintVisible());
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * 界面可见有变化时执行回调
     *
     * @param visible 当前是否可见
     */
    protected void onVisibilityChanged(boolean visible) {

    }

    protected void onFirstVisible() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

}
