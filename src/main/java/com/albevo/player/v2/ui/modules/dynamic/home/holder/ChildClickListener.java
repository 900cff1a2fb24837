/*
 * A single callback for every child of a widget, so one listener can serve all of them.
 */
package com.albevo.player.v2.ui.modules.dynamic.home.holder;

import android.view.View;

/**
 * Hears a click on one child of a dynamic's widget; the receiver tells the children apart by the
 * clicked view's id.
 */
public interface ChildClickListener {
    void onChildClick(View child);
}
