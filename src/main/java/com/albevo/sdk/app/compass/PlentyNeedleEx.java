/*
 * Extends the Compass request builder so that a route started from an activity can hand its result
 * to a callback chosen by request code. withResultCallback stores the callback in a static map
 * keyed first by activity and then by request code. It also adds a lifecycle observer that drops
 * that activity's whole entry when the activity is destroyed. The host activity must forward its
 * results to dispatchActivityResult, which looks up the callback, runs it and then removes it.
 * Builders created from a fragment store nothing here.
 */
package com.albevo.sdk.app.compass;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.lanrenex.base.compass.CompassRequestBuilder;

import java.util.HashMap;

@Deprecated
public class PlentyNeedleEx extends CompassRequestBuilder {
  /**
   * Created lazily on the first registration and null until then, which dispatchActivityResult
   * allows for. Registering the same request code again for an activity replaces the earlier
   * callback.
   */
  static HashMap<FragmentActivity, HashMap<Integer, ResultCallback>> activityCallbacks;

  public static void dispatchActivityResult(FragmentActivity activity, int requestCode, int resultCode, @Nullable Intent data) {
    if (activityCallbacks != null) {
      HashMap<Integer, ResultCallback> requestCallbacks = activityCallbacks.get(activity);
      if (requestCallbacks != null) {
        ResultCallback callback = requestCallbacks.get(requestCode);
        if (callback != null) {
          callback.onActivityResult(resultCode, data);
          // The callback is removed after it runs, so a later result with the same code finds
          // nothing unless the code is registered again.
          requestCallbacks.remove(requestCode);
        }
      }
    }
  }

  public interface ResultCallback {
    void onActivityResult(int resultCode, @Nullable Intent data);
  }

  public PlentyNeedleEx(@NonNull Fragment fragment, Uri uri) {
    super(fragment, uri);
  }

  public PlentyNeedleEx(@NonNull Fragment fragment, String uriPath) {
    super(fragment, uriPath);
  }

  public PlentyNeedleEx(@NonNull Fragment fragment, String uriPath, HashMap<String, Object> dataMaps) {
    super(fragment, uriPath, dataMaps);
  }

  public PlentyNeedleEx(@NonNull Context context, Uri uri) {
    super(context, uri);
  }

  public PlentyNeedleEx(@NonNull Context context, String uriPath) {
    super(context, uriPath);
  }

  public PlentyNeedleEx(@NonNull Context context, String uriPath, HashMap<String, Object> dataMaps) {
    super(context, uriPath, dataMaps);
  }

  public CompassRequestBuilder withResultCallback(int requestCode, ResultCallback callback) {
    withRequestCode(requestCode);
    Context context = getContext();
    // Only builders made from a FragmentActivity context register a callback. With a fragment, or
    // with any other Context, the request code is still set but the callback is not kept.
    if (getFragment() == null && context instanceof FragmentActivity) {
      if (activityCallbacks == null) {
        activityCallbacks = new HashMap<>();
      }
      FragmentActivity activity = (FragmentActivity) context;
      HashMap<Integer, ResultCallback> requestCallbacks = activityCallbacks.get(activity);
      if (requestCallbacks == null) {
        requestCallbacks = new HashMap<>();
        activityCallbacks.put(activity, requestCallbacks);
      }
      requestCallbacks.put(requestCode, callback);

      // Each call adds its own observer. On ON_DESTROY every observer removes the activity's whole
      // entry, and a repeat removal does nothing.
      activity.getLifecycle().addObserver(new LifecycleObserver() {

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy(LifecycleOwner owner) {
          if (activityCallbacks != null) {
            activityCallbacks.remove(activity);
          }
          owner.getLifecycle().removeObserver(this);
        }
      });
    }
    return this;
  }
}
