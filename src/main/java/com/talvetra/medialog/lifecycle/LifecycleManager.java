/*
 * Tracks one owner's dialogs, popup windows, handlers and requests through WeakTarget wrappers in
 * four sets. The add methods wrap and store an object, and the remove methods scan for the same
 * referent. destroy() walks a snapshot of each set: it dismisses showing dialogs and popups,
 * cancels requests, and clears handlers, while dropping wrappers whose referent was collected.
 * Live entries stay registered after destroy(), so calling it again repeats these actions.
 */
package com.talvetra.medialog.lifecycle;

import android.app.Dialog;
import android.os.Handler;
import android.widget.PopupWindow;

import com.talvetra.medialog.log.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Help to control sub lifecycle:
 * holds dialogs, popup windows, handlers and requests weakly and releases them in destroy()
 */
public class LifecycleManager {
    static final String TAG = "c";
    /**
     * Adding the same object twice normally stores two wrappers, because WeakTarget keeps Object's
     * identity hashCode. removeTarget drops every wrapper of that object.
     */
    HashSet<WeakTarget<Dialog>> dialogs = new HashSet<WeakTarget<Dialog>>();
    HashSet<WeakTarget<PopupWindow>> popupWindows = new HashSet<WeakTarget<PopupWindow>>();
    HashSet<WeakTarget<Handler>> handlers = new HashSet<WeakTarget<Handler>>();
    HashSet<WeakTarget<CancelableRequest>> requests = new HashSet<WeakTarget<CancelableRequest>>();

    public LifecycleManager() {
    }

    public void addDialog(Dialog dialog) {
        dialogs.add(new WeakTarget<Dialog>(dialog));
    }

    public void addHandler(Handler handler) {
        handlers.add(new WeakTarget<Handler>(handler));
    }

    public void addPopupWindow(PopupWindow popupWindow) {
        popupWindows.add(new WeakTarget<PopupWindow>(popupWindow));
    }

    public void addRequest(CancelableRequest request) {
        requests.add(new WeakTarget<CancelableRequest>(request));
    }

    public void removeDialog(Dialog dialog) {
        // Stored wrappers are matched by their referent, not by wrapper identity or hashCode.
        removeTarget(dialogs, dialog);
    }

    public void removeHandler(Handler handler) {
        removeTarget(handlers, handler);
    }

    public void removePopupWindow(PopupWindow popupWindow) {
        removeTarget(popupWindows, popupWindow);
    }

    public void removeRequest(CancelableRequest request) {
        removeTarget(requests, request);
    }

    /**
     * Removes every wrapper whose referent is the same object by ==. Passing null also clears
     * wrappers whose referent was already collected.
     */
    private static <T> void removeTarget(HashSet<WeakTarget<T>> set, T target) {
        Iterator<WeakTarget<T>> it = set.iterator();
        while (it.hasNext()) {
            if (it.next().get() == target) {
                it.remove();
            }
        }
    }

    public void destroy() {
        LogUtil.verbose(TAG, "lifeEnd");
        if (dialogs.size() > 0) {
            // A copy is iterated so that cleared wrappers can be removed from the live set inside
            // the loop without a ConcurrentModificationException.
            ArrayList<WeakTarget<Dialog>> copyedArray = new ArrayList<WeakTarget<Dialog>>(dialogs);
            for (int i = copyedArray.size() - 1; i >= 0; i--) {
                WeakTarget<Dialog> dialog = copyedArray.get(i);
                if (dialog.get() == null) {
                    dialogs.remove(dialog);
                } else if (dialog.get().isShowing()) {
                    dialog.get().dismiss();
                    LogUtil.verbose(TAG, "dismiss Dialog:" + dialog.get());
                }
            }
        }

        if (popupWindows.size() > 0) {
            ArrayList<WeakTarget<PopupWindow>> copyedArray = new ArrayList<WeakTarget<PopupWindow>>(popupWindows);
            for (int i = copyedArray.size() - 1; i >= 0; i--) {
                WeakTarget<PopupWindow> popupWindow = copyedArray.get(i);
                if (popupWindow.get() == null) {
                    popupWindows.remove(popupWindow);
                } else if (popupWindow.get().isShowing()) {
                    popupWindow.get().dismiss();
                    LogUtil.verbose(TAG, "dismiss PopupWindow:" + popupWindow.get());
                }
            }
        }

        if (requests.size() > 0) {
            ArrayList<WeakTarget<CancelableRequest>> copyedArray = new ArrayList<WeakTarget<CancelableRequest>>(
                    requests);

            for (int i = copyedArray.size() - 1; i >= 0; i--) {
                WeakTarget<CancelableRequest> request = copyedArray.get(i);
                if (request.get() == null) {
                    requests.remove(request);
                } else {
                    // Every live request is cancelled, with no check of its state.
                    request.get().cancel();
                    LogUtil.verbose(TAG, "cancel Requeset:" + request.get());
                }
            }
        }

        if (handlers.size() > 0) {
            ArrayList<WeakTarget<Handler>> copyedArray = new ArrayList<WeakTarget<Handler>>(handlers);
            for (int i = copyedArray.size() - 1; i >= 0; i--) {
                WeakTarget<Handler> handler = copyedArray.get(i);
                if (handler.get() == null) {
                    handlers.remove(handler);
                } else {
                    // A null token makes Handler remove all of its pending callbacks and messages.
                    handler.get().removeCallbacksAndMessages(null);
                    LogUtil.verbose(TAG, "clear Handler:" + handler.get());
                }
            }
        }
    }

    public Handler createHandler() {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one.
        Handler handler = new Handler();
        addHandler(handler);
        return handler;
    }

    /**
     * Returns the same handler so registration can be chained.
     */
    public Handler attachHandler(Handler handler) {
        addHandler(handler);
        return handler;
    }


}
