/*
 * The fragment forwards its resume, pause, activity-created and hint callbacks here. Each event
 * recomputes visibility, and the listener hears only when the result differs from visibleState,
 * the last value dispatched. A change also flows down: each child fragment that implements
 * VisibilityListener gets setVisibleState and recomputes its own visibility against this one.
 */
package com.albevo.sdk.app.uicore;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Works out whether a fragment is visible to the user from its resumed state, its user-visible
 * hint and its parent's visibility, and tells the listener and the visibility-aware child
 * fragments each time that changes.
 */
public class VisibilityController {

    public interface VisibilityListener {
        boolean isVisibleToUser();

        boolean isParentVisibleToUser();

        /**
         * Called by the parent fragment when its own visibility changes.
         */
        void setVisibleState(boolean visibleState);

        /**
         * Sets the fragment's user-visible hint without going back through the controller.
         */
        void applyUserVisibleHint(boolean isVisibleToUser);

        void onVisibilityChanged(boolean visibilityState, boolean immediately);
    }

    private final Fragment fragment;

    private final VisibilityListener listener;

    private boolean visibleState;

    /**
     * Set when the hint was taken back because the parent was hidden; the hint is given back once
     * the parent shows.
     */
    private boolean waitingForParent;

    public VisibilityController(Fragment fragment, VisibilityListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    public boolean isVisibleToUser() {
        return fragment.isResumed() && fragment.getUserVisibleHint() && isParentVisibleToUser();
    }

    /**
     * A fragment with no parent fragment counts as being under a visible parent; a parent without
     * the interface is judged by its hint alone.
     */
    public boolean isParentVisibleToUser() {
        Fragment parent = fragment.getParentFragment();
        if (parent == null) {
            return true;
        }
        if (parent instanceof VisibilityListener) {
            return ((VisibilityListener) parent).isVisibleToUser();
        }
        return parent.getUserVisibleHint();
    }

    public void setVisibleState(boolean parentVisible) {
        // Gives back the hint taken in onActivityCreated once the parent shows, before the
        // dispatch below reads it.
        if (parentVisible && waitingForParent) {
            waitingForParent = false;
            listener.applyUserVisibleHint(true);
        }
        dispatch(false);
    }

    public void onActivityCreated() {
        // The hint may already be true while the parent is hidden; it is taken back and flagged so
        // that setVisibleState can return it later.
        if (fragment.getUserVisibleHint() && !isParentVisibleToUser()) {
            waitingForParent = true;
            listener.applyUserVisibleHint(false);
        }
    }

    public void onResume() {
        dispatch(true);
    }

    public void onPause() {
        dispatch(true);
    }

    public void onSetUserVisibleHint(boolean isVisibleToUser) {
        // A new true hint makes the pending restore moot.
        if (isVisibleToUser) {
            waitingForParent = false;
        }
        dispatch(false);
    }

    /**
     * immediately is true when resume or pause caused the change and false for hint or parent
     * changes; the listener decides what it means.
     */
    private void dispatch(boolean immediately) {
        boolean visible = isVisibleToUser();
        if (visible == visibleState) {
            return;
        }
        visibleState = visible;
        listener.onVisibilityChanged(visible, immediately);
        if (!fragment.isAdded()) {
            return;
        }
        List<Fragment> children = fragment.getChildFragmentManager().getFragments();
        for (Fragment child : children) {
            if (child instanceof VisibilityListener) {
                ((VisibilityListener) child).setVisibleState(visible);
            }
        }
    }
}
