/*
 * Fragment base that routes lifecycle and user-visible-hint events into a VisibilityController,
 * built with this fragment as both constructor arguments. Visibility changes come back through the
 * VisibilityListener methods. Subclasses override onFirstVisible and onUserVisibleChanged. The
 * reported visibility is combined with the fragment's own hidden state, so a hidden fragment is
 * reported as not visible.
 */
package com.albevo.sdk.app.uicore;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class UserVisibleControlFragment extends Fragment implements
        VisibilityController.VisibilityListener {

    /**
     * Cleared on the first onVisibilityChanged, so onFirstVisible runs at most once per instance,
     * whatever state is reported.
     */
    protected boolean firstVisible = true;

    private boolean hiddenFlag;

    private VisibilityController visibilityController = new VisibilityController(this, this);

    protected void onFirstVisible() {
    }

    protected void onUserVisibleChanged(boolean visibleToUser) {
    }

    @Override
    public boolean isVisibleToUser() {
        return visibilityController.isVisibleToUser();
    }

    @Override
    public boolean isParentVisibleToUser() {
        return visibilityController.isParentVisibleToUser();
    }

    @Override
    public void setVisibleState(boolean visibleState) {
        visibilityController.setVisibleState(visibleState);
    }

    @Override
    public void applyUserVisibleHint(boolean isVisibleToUser) {
        // Calls the superclass directly, skipping this class's override, so the hint is set
        // without notifying the controller again.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onVisibilityChanged(boolean visibilityState,
                                    boolean immediately) {
        if (firstVisible) {
            firstVisible = false;
            onFirstVisible();
        }
        onUserVisibleChanged(!hiddenFlag && visibilityState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        visibilityController.onActivityCreated();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hiddenFlag = hidden;
        // Recomputes visibility when show/hide changes. For example, hidden=true yields false even
        // if the controller reports visible.
        onUserVisibleChanged(!hiddenFlag && isVisibleToUser());
    }

    @Override
    public void onPause() {
        super.onPause();
        visibilityController.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        visibilityController.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibilityController.onSetUserVisibleHint(isVisibleToUser);
    }
}
