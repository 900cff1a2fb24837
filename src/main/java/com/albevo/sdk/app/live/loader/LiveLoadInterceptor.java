/*
 * Route interceptor that holds a navigation until the native engine library is loaded. When the
 * loader already reports it loaded, the request proceeds at once. Otherwise a loading dialog that
 * Back cannot cancel is shown, a LoadingCallback becomes the loader's listener and loading starts.
 * On success the callback dismisses the dialog and calls onProceed, unless the user cancelled or
 * the activity is gone; on failure it cancels the dialog and shows a toast. A request with no
 * context, or from a finishing or destroyed activity, is dropped without calling the callback.
 */
package com.albevo.sdk.app.live.loader;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.dialog.LoadingDialog;
import com.albevo.sdk.basic.utils.ContextUtils;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.lanrenex.base.compass.CompassRequest;
import com.lanrenex.base.compass.Interceptor2;
import com.lanrenex.base.compass.InterceptorCallback;

public class LiveLoadInterceptor implements Interceptor2 {
  private static final String TAG = "LiveLoadInterceptor";
  private LoadingDialog loadingDialog;
  /**
   * Recreated when an interception brings a new callback; otherwise reused with only its context
   * replaced.
   */
  private LoadingCallback loadCallback;
  /**
   * Set by the dialog's cancel listener and reset only when a new dialog is shown. Both load
   * outcomes check it.
   */
  private boolean cancelled = false;

  private class LoadingCallback implements TrtcSoLoader.LoadListener {
    private final InterceptorCallback callback;
    private Context context;

    LoadingCallback(InterceptorCallback callback) {
      this.callback = callback;
    }

    private boolean isContextAlive() {
      if (context == null) {
        return false;
      }
      if (context instanceof Activity) {
        return !((Activity) context).isDestroyed();
      }
      // Any context that is not an Activity counts as dead, so such a request never proceeds after
      // a download finishes.
      return false;
    }

    @Override
    public void onLoadFailed() {
      if (loadingDialog != null) {
        loadingDialog.cancel();
      }
      // No toast appears once the user has cancelled the dialog.
      if (ContextUtils.isContextValid(context) && !cancelled) {
        ToastUtils.showToast(context, R.string.load_so_failed);
      }
    }

    @Override
    public void onLoadSucceeded() {
      if (cancelled) {
        return;
      }
      if (!isContextAlive()) {
        return;
      }
      // loadingDialog is non-null here because startLoading creates the dialog before it registers
      // this listener with the loader.
      if (loadingDialog.isShowing()) {
        loadingDialog.dismiss();
      }
      callback.onProceed();
    }

    public void setContext(Context context) {
      this.context = context;
    }
  }

  private void loadIfNeeded(CompassRequest request, @NonNull final InterceptorCallback callback) {
    if (TrtcSoLoader.getInstance().isLoaded()) {
      callback.onProceed();
      return;
    }
    startLoading(request, callback);
  }

  private void startLoading(CompassRequest request, @NonNull final InterceptorCallback callback) {
    // The callback object is reused only for the same InterceptorCallback instance. A different
    // one replaces it, so the loader reports only to the latest request.
    if (loadCallback == null || loadCallback.callback != callback) {
      loadCallback = new LoadingCallback(callback);
    }
    loadCallback.setContext(request.getContext());
    // A dialog from an earlier attempt that is still showing is dismissed before the field is
    // replaced.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
    loadingDialog = new LoadingDialog(request.getContext());
    loadingDialog.setMessage(request.getContext().getString(R.string.load_so));
    loadingDialog.setCancelOnBack(false);
    loadingDialog.setOnCancelListener(this::onLoadingCancelled);
    // cancelled is reset only here, when the new dialog is actually shown.
    if (!loadingDialog.isShowing()) {
      loadingDialog.show();
      cancelled = false;
    }
    // The loader holds a single listener, so this also redirects the outcome of a load already
    // running to this request. In that case load() returns early without starting another run.
    TrtcSoLoader.getInstance().setListener(loadCallback);
    TrtcSoLoader.getInstance().load();
  }

  private void onLoadingCancelled(DialogInterface dialog) {
    cancelled = true;
  }

  @Override
  public void intercept(CompassRequest request, @NonNull InterceptorCallback callback) {
    // This repeats the check in loadIfNeeded and runs first, so a loaded library lets the request
    // proceed even when the request or its context is null.
    if (TrtcSoLoader.getInstance().isLoaded()) {
      callback.onProceed();
      return;
    }
    if (request == null || request.getContext() == null) {
      return;
    }
    if (request.getContext() instanceof Activity) {
      Activity activity = (Activity) request.getContext();
      if (activity.isFinishing() || activity.isDestroyed()) {
        return;
      }
    }
    loadIfNeeded(request, callback);
  }
}
