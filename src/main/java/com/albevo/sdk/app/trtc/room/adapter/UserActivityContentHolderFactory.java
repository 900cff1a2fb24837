/*
 * Builds the activity content holders. Each one is inflated from
 * item_user_acitivity_content_layout and given the activity type and lifecycle owner passed at
 * construction.
 */
package com.albevo.sdk.app.trtc.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.albevo.sdk.app.R;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory;

public class UserActivityContentHolderFactory implements ViewHolderFactory {
    private int activityType;
    private LifecycleOwner owner;

    public UserActivityContentHolderFactory(int type, LifecycleOwner owner) {
        activityType = type;
        this.owner = owner;
    }

    @Override
    public MultiViewHolder createViewHolder(Context context, @NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_acitivity_content_layout, parent, false);
        return new UserActivityContentHolder(view, activityType, owner);
    }
}
