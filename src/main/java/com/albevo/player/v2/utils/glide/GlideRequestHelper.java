/*
 * Hands out Glide request managers. The view form ties requests to that view's screen, and the two
 * context forms make the same call, which ties requests to the lifecycle of the context.
 */
package com.albevo.player.v2.utils.glide;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Where image requests start: the request manager tied to a view or context, so a request stops
 * with the screen that made it.
 */
public class GlideRequestHelper {

    public static RequestManager with(View view) {
        return Glide.with(view);
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager withContext(Context context) {
        return Glide.with(context);
    }
}
