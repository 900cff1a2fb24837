/*
 * Gives a dialog fragment the screens' presenter and task setup. A lazily made work pool sends
 * task start, end and error back to the dialog and checks its view before results land. Presenters
 * the subclass creates are attached to that pool in onCreate, then resumed, paused and destroyed
 * along with the dialog. Callers can learn when the dialog first starts and each time it is
 * dismissed, and can show it from any context that wraps a FragmentActivity.
 */
package com.albevo.sdk.app.uicore.mvp;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.albevo.sdk.app.uicore.WorkPoolOwner;

import app.net.task.AuthErrors;
import app.net.task.TaskFactory;
import app.net.task.ViewDestroyChecker;
import app.net.task.WorkListener;
import lib.common.utils.check.ArrayHelper;

/**
 * Dialog fragment with the presenters and work pool of MVPFragment: presenters are attached in
 * onCreate and follow the dialog's resume, pause and destroy; task results are dropped once the
 * dialog's view is gone.
 */
public abstract class DialogMVPFragment extends DialogFragment implements WorkListener,
        WorkPoolOwner, ViewDestroyChecker {

    private final PresenterManager presenterManager = new PresenterManager();

    private TaskFactory workPool;

    private boolean destroyed = false;

    private FragmentCallback fragmentCallback;

    /**
     * Told once, when the dialog first starts showing; a dialog chain moves on from there.
     */
    public interface FragmentCallback {
        void onFragmentReady(DialogMVPFragment fragment);
    }

    /**
     * Told each time the dialog is dismissed.
     */
    public interface DismissListener {
        void onDismiss(DialogMVPFragment fragment);
    }

    private DismissListener dismissListener;

    public final <T extends MvpPresenter> T findPresenter(Class<T> clazz) {
        return presenterManager.getPresenter(clazz);
    }

    @Override
    public TaskFactory getWorkPool() {
        // Made on first use, often from onCreate through attachPresenters, then reused, so every
        // presenter shares one pool wired to this dialog.
        if (workPool == null) {
            workPool = TaskFactory.create();
            workPool.setWorkListener(this);
            workPool.setViewDestroyChecker(this);
        }
        return workPool;
    }

    public boolean isViewAlive() {
        // Every check must pass; after onDestroy the destroyed flag alone makes this false.
        return isAdded() && !destroyed && !isRemoving() && !isDetached() && getView() != null && getContext() != null;
    }

    @Override
    public boolean isWorkViewDestroyed() {
        return !isViewAlive();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        MvpPresenter[] presenters = createPresenters();
        // Presenters are attached only when the subclass returns some; the pool is created here in
        // that case.
        if (ArrayHelper.isNotEmpty(presenters)) {
            presenterManager.attachPresenters(presenters, getWorkPool());
        }
    }

    public void setFragmentCallback(FragmentCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (fragmentCallback != null) {
            // The callback is cleared before it runs, so it fires on the first onStart only, and a
            // callback set from inside it waits for the next start.
            FragmentCallback callback = fragmentCallback;
            fragmentCallback = null;
            callback.onFragmentReady(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenterManager.resumePresenters();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenterManager.pausePresenters();
    }

    @Override
    public void onDestroy() {
        presenterManager.destroyPresenters();
        super.onDestroy();
        // Set last, so from here on isWorkViewDestroyed reports true and late task results are
        // dropped.
        destroyed = true;
    }

    @Override
    public void onWorkStart() {
    }

    @Override
    public void onWorkEnd() {
    }

    @Override
    public void onWorkError(Throwable throwable) {
        // Task failures go to AuthErrors with the hosting activity, which getActivity returns as
        // null once the dialog is detached.
        AuthErrors.handleAuthError(getActivity(), throwable);
    }

    /**
     * Shows this dialog in the activity the context belongs to.
     */
    public void showDialog(Context context) {
        // Unwraps the context chain until an activity turns up; a chain without one, such as the
        // application context, ends the loop and nothing is shown.
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof FragmentActivity) {
            showDialog(((FragmentActivity) context).getSupportFragmentManager());
        }
    }

    public void showDialog(FragmentManager fragmentManager) {
        // The page name doubles as the fragment tag, so two dialogs of the same class share a tag
        // unless getPageName is overridden.
        show(fragmentManager, getPageName());
    }

    /**
     * Name of the page this dialog is, for tracking; the class name unless a subclass names it.
     */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    protected abstract MvpPresenter[] createPresenters();
}
