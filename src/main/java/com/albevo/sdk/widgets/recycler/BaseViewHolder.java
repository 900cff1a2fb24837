/*
 * A RecyclerView holder whose lifecycle hooks are all no-ops, so a subclass overrides only the
 * hooks it needs.
 */
package com.albevo.sdk.widgets.recycler;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder the module adapters work with; the adapter tells it when it is attached, detached and
 * recycled.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * The caller's target type picks T. Asking for the wrong view type fails with
     * ClassCastException where the result is assigned, and an id that is not found gives null.
     */
    public <T extends View> T findView(@IdRes int id) {
        return itemView.findViewById(id);
    }

    public void onAttached() {
    }

    public void onDetached() {
    }

    public void onRecycled() {
    }

    /**
     * The hosting screen paused, resumed or went away while this holder was bound.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
