/*
 * Adds per-activity result callbacks to the router builder. addResultCallback always sets the
 * request code. It stores the listener in a static map, keyed by activity and then by request
 * code, only when the builder was made from a FragmentActivity context and not from a fragment.
 * The activity must pass its onActivityResult on to dispatchActivityResult, which finds the
 * listener, calls it once and removes it. A lifecycle observer removes the activity's whole entry
 * when the activity is destroyed, so the static map does not hold destroyed activities.
 */
package com.albevo.player.kyframework.compass;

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

import modules.framework.navigation.router.RouterBuilder;

import java.util.HashMap;

@Deprecated
public class PlentyNeedleEx extends RouterBuilder {

    /**
     * Created on the first registration, so null means no listener has ever been stored.
     */
    public static HashMap<FragmentActivity, HashMap<Integer, ResultListener>> pendingResultCallbacks;

    public PlentyNeedleEx(@NonNull Context context, String s) {
        super(context, s);
    }

    public PlentyNeedleEx(@NonNull Context context, String s, HashMap<String, Object> data) {
        super(context, s, data);
    }

    public PlentyNeedleEx(@NonNull Context context, Uri s) {
        super(context, s);
    }

    public PlentyNeedleEx(@NonNull Fragment fragment, String s) {
        super(fragment, s);
    }

    public PlentyNeedleEx(@NonNull Fragment fragment, String s, HashMap<String, Object> data) {
        super(fragment, s, data);
    }

    public PlentyNeedleEx(@NonNull Fragment fragment, Uri s) {
        super(fragment, s);
    }

    /**
     * Returns quietly when the map, the activity entry or the listener for this request code is
     * missing.
     */
    public static void dispatchActivityResult(FragmentActivity activity, int requestCode, int resultCode, @Nullable Intent data) {
        if (pendingResultCallbacks == null) {
            return;
        }
        HashMap<Integer, ResultListener> integerListenerHashMap = pendingResultCallbacks.get(activity);
        if (integerListenerHashMap == null) {
            return;
        }
        ResultListener resultListener = integerListenerHashMap.get(requestCode);
        if (resultListener == null) {
            return;
        }
        resultListener.onResult(resultCode, data);
        // The listener is removed only after onResult returns, so a second dispatch with the same
        // code does nothing. A listener that throws stays registered.
        integerListenerHashMap.remove(requestCode);
    }

    public RouterBuilder addResultCallback(int requestCode, ResultListener callback) {
        setRequestCode(requestCode);
        Context context = getContext();
        // Builders made from a fragment, or from a context that is not a FragmentActivity, only
        // get the request code set. No listener is stored, so dispatchActivityResult never calls
        // back for them.
        if (getFragment() == null && context instanceof FragmentActivity) {
            if (pendingResultCallbacks == null) {
                pendingResultCallbacks = new HashMap<>();
            }
            FragmentActivity activity = (FragmentActivity) context;
            HashMap<Integer, ResultListener> integerListenerHashMap = pendingResultCallbacks.get(activity);
            if (integerListenerHashMap == null) {
                integerListenerHashMap = new HashMap<>();
                pendingResultCallbacks.put(activity, integerListenerHashMap);
            }
            // Registering the same request code again on the same activity replaces the earlier
            // listener.
            integerListenerHashMap.put(requestCode, callback);
            // Each call adds its own observer. On destroy, each observer removes the activity's
            // whole entry and then removes itself.
            activity.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy(@NonNull LifecycleOwner owner) {
                    if (pendingResultCallbacks != null) {
                        pendingResultCallbacks.remove(activity);
                    }
                    owner.getLifecycle().removeObserver(this);
                }
            });
        }
        return this;
    }

    public interface ResultListener {
        void onResult(int resultCode, @Nullable Intent data);
    }


}
