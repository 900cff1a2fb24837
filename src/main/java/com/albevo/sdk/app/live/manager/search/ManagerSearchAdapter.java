/*
 * Turns user search results into rows showing avatar, nickname, a second line and an add button.
 * Room type 3 gets the video layout and translucent styling, and other types get the standard
 * layout. A tap on the add button goes from the holder's dispatchEvent to onItemEvent, which
 * forwards only rows that are not yet admins to the RemoveListener. bind derives the button's text
 * and colour from isAdmin each time, so marking a model admin and redrawing is enough to show the
 * new state.
 */
package com.albevo.sdk.app.live.manager.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.albevo.live.ui.view.ProfileGradesView;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.ChatListModel;
import com.albevo.sdk.business.business.live.model.UserIcon;
import com.lanrenex.widgets.recycler.single.SimpleAdapter;
import com.lanrenex.widgets.recycler.single.SimpleViewHolder;

import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.DensityUtils;
import app.account.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds manager search results.
 */
class ManagerSearchAdapter extends SimpleAdapter<ChatListModel.ChatMessageModel, ManagerSearchAdapter.ManagerViewHolder> {
    /**
     * Receives add taps; in this package it is the search fragment.
     */
    private final RemoveListener listener;
    /**
     * Chooses layout and styling; 3 means the video variant.
     */
    private final int roomType;
    ManagerSearchAdapter(Context context, RemoveListener listener, int roomType) {
        super(context);
        this.listener = listener;
        this.roomType = roomType;
    }

    @Override
    protected void onItemEvent(View view, ChatListModel.ChatMessageModel chatMessageModel, int position) {
        super.onItemEvent(view, chatMessageModel, position);
        // R.id.remove is the add button in both layouts. The isAdmin check turns taps on rows that
        // are already managers into no-ops.
        if (view.getId() == R.id.remove && !chatMessageModel.isAdmin()) {
            listener.onAdd(chatMessageModel);
        }
    }

    @Override
    protected ManagerViewHolder createContentViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (roomType == 3) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.live_manager_video_item, parent, false);
            return new ManagerViewHolder(view, roomType);
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.live_manager_item, parent, false);
        return new ManagerViewHolder(view, roomType);
    }

    /**
     * Caches the row's views and restyles them completely on every bind, because holders are
     * recycled between users.
     */
    static class ManagerViewHolder extends SimpleViewHolder<ChatListModel.ChatMessageModel> {
        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView timeView;

        private final TextView addButton;

        /**
         * Null when the inflated layout has no llGrades view; bind checks before touching it.
         */
        private final ProfileGradesView gradesView;
        private final int roomType;

        /**
         * Pixel sizes are computed once when the class loads and shared by all holders.
         */
        private static final int WIDTH = DensityUtils.dpToPx(76f);
        private static final int HEIGHT = DensityUtils.dpToPx(38f);

        private static final int ADD_BTN_CORNER = DensityUtils.dpToPx(25f);

        private static final int VIDEO_ADD_BTN_CORNER = DensityUtils.dpToPx(15f);
        private static final int GRADE_HEIGHT = DensityUtils.dpToPx(20f);

        ManagerViewHolder(View itemView, int roomType) {
            super(itemView);
            this.roomType = roomType;
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            addButton = itemView.findViewById(R.id.remove);
            timeView = itemView.findViewById(R.id.time);
            gradesView = itemView.findViewById(R.id.llGrades);
        }

        /**
         * Position is read at click time rather than bind time, so it reflects any shifts in the
         * list since the row was bound.
         */
        private void onAddClick(ChatListModel.ChatMessageModel chatMessageModel, View view) {
            dispatchEvent(view, chatMessageModel, getAdapterPosition());
        }

        @Override
        public void bind(@NonNull ChatListModel.ChatMessageModel model) {
            ImageLoader.load(avatarView, model.getAvatar());
            nameView.setText(model.getNickname());
            // Video rooms: translucent rounded background, dimmed text for admins, and the user's
            // grade icons shown.
            if (roomType == 3) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(VIDEO_ADD_BTN_CORNER);
                gradientDrawable.setColor(android.graphics.Color.parseColor("#33FFFFFF"));
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                addButton.setBackground(gradientDrawable);
                addButton.setTextColor(Color.parseColor(model.isAdmin() ? "#66FFFFFF":"#FFFFFF"));
                if (gradesView != null) {
                    List<String> gradeList = new ArrayList<>();
                    // Icons with an empty URL are skipped, so the grades view only gets loadable
                    // images.
                    for (UserIcon icon : model.getIcons()) {
                        if (StringUtils.isNotEmpty(icon.getIcon())) {
                            gradeList.add(icon.getIcon());
                        }
                    }
                    gradesView.setVisibility(View.VISIBLE);
                    gradesView.setGrade(gradeList, GRADE_HEIGHT, DensityUtils.dpToPx(1));
                }
            } else {
                // Standard rooms: admins show when they became manager; others show their
                // signature, or a placeholder string when it is empty.
                if (model.isAdmin()) {
                    timeView.setText(context.getString(R.string.become_manager_time, model.getManageTime()));
                } else {
                    timeView.setText(StringUtils.isEmpty(model.getSignature()) ? context.getString(R.string.live_signature_null_title) : model.getSignature());
                }
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setSize(WIDTH, HEIGHT);
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setColor(android.graphics.Color.parseColor("#F9F9F9"));
                gradientDrawable.setCornerRadius(ADD_BTN_CORNER);
                addButton.setBackground(gradientDrawable);
                addButton.setTextColor(Color.parseColor(model.isAdmin() ? "#999999":"#5C67FF"));
                // Hidden here because a recycled holder may still show grades from an earlier
                // video-style bind.
                if (gradesView != null) {
                    gradesView.setVisibility(View.GONE);
                }
            }

            // the current user cannot add themselves
            addButton.setVisibility(StringUtils.equals(UserSession.AppConfig.getUid(), model.getUid()) ? View.INVISIBLE : View.VISIBLE);
            // The text and colour both depend on isAdmin, so a row redrawn after onAddSuccess shows
            // "added" without reloading.
            addButton.setText(model.isAdmin() ? R.string.manager_added : R.string.manager_add);
            // Set on every bind so the click captures the model currently shown, not the one from
            // an earlier bind of a recycled holder.
            addButton.setOnClickListener(v -> onAddClick(model, v));
        }
    }

    /**
     * Called with a row whose add button was tapped and which is not yet an admin.
     */
    interface RemoveListener {
        void onAdd(ChatListModel.ChatMessageModel chatMessageModel);
    }
}
