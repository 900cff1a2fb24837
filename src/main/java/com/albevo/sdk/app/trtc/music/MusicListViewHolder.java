/*
 * Binds one row of the owner's music list: the name from the subtitle, the duration from the id
 * read as seconds, a local-or-network tag, and a play state taken from the shared
 * LiveMusicController. A full bind sets every field. A bind with payloads only redraws the play
 * state, which is what the list's refreshVisibleItems triggers on play, pause and resume. The
 * delete icon's click goes back through dispatchItemEvent to the adapter, which turns it into a
 * delete request.
 */
package com.albevo.sdk.app.trtc.music;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.DateFormats;
import com.albevo.sdk.business.business.live.model.RecyclerItemModel;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.Date;
import java.util.List;

class MusicListViewHolder extends MultiViewHolder<RecyclerItemModel> {
    private final TextView nameText;
    private final TextView durationText;
    private final TextView typeText;
    /**
     * One dp in pixels; the tag background uses twice this as its corner radius.
     */
    private final int cornerRadius;
    @ColorInt
    private final int playingColor;
    private final ImageView statusIcon;
    private final View playingTipView;
    @ColorInt
    private final int pauseColor;
    private final ImageView deleteIcon;
    @ColorInt
    private final int selectedColor;
    @ColorInt
    private final int normalColor;
    private final TextView durationTitleText;
    @ColorInt
    private final int dimColor;
    /**
     * The shared controller, read on each state bind to tell whether this row is the current or
     * the playing track.
     */
    private final MusicPlayer player;

    public MusicListViewHolder(@NonNull View itemView) {
        super(itemView);
        playingTipView = itemView.findViewById(R.id.musicPlayingTip);
        typeText = itemView.findViewById(R.id.musicType);
        nameText = itemView.findViewById(R.id.musicName);
        durationText = itemView.findViewById(R.id.musicDuration);
        durationTitleText = itemView.findViewById(R.id.musicDurationTitle);
        deleteIcon = itemView.findViewById(R.id.musicDel);
        statusIcon = itemView.findViewById(R.id.musicStatus);
        cornerRadius = DensityUtils.dpToPx(context, 1.0F);
        playingColor = Color.parseColor("#99AAFF");
        pauseColor = Color.parseColor("#CE6F49");
        // Highlighted rows reuse the playing color, so they match the color of the local tag.
        selectedColor = playingColor;
        normalColor = Color.parseColor("#ffffffff");
        dimColor = Color.parseColor("#99FFFFFF");
        player = LiveMusicController.getInstance();
    }

    /**
     * The selected flag picks both the label, local or network tip, and the color used for the
     * text and for a 1-pixel outline. A new rounded-rectangle background is built on every bind.
     */
    private void bindType(TextView typeText, RecyclerItemModel data) {
        boolean selected = data.isSelected();
        typeText.setText(selected ? R.string.live_music_local_tip : R.string.live_music_net_tip);
        typeText.setTextColor(selected ? playingColor : pauseColor);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setStroke(1, selected ? playingColor : pauseColor);
        bg.setCornerRadius(cornerRadius * 2);
        typeText.setBackground(bg);
    }

    @Override
    public void bind(@NonNull RecyclerItemModel data) {
        nameText.setText(data.getSubtitle());
        // The id is taken as seconds and multiplied by 1000 for Date's milliseconds, so an id of
        // 90 becomes 90000 ms; the L suffix keeps the product in long, so large ids do not
        // overflow int.
        durationText.setText(DateFormats.DURATION_FORMAT.format(new Date(data.getId() * 1000L)));
        bindType(typeText, data);
        bindState(data);
    }



    private void onDeleteClick(RecyclerItemModel data, View view) {
        // Reads the holder's adapter position at click time, not the position it had at bind time.
        dispatchItemEvent(view, data, getAdapterPosition());
    }

    /**
     * Three cases are checked in order. If the controller reports this title as its current id,
     * the row is highlighted with the playing icon. Else, if the controller's current music has
     * the same title, the row is highlighted but shows the paused icon. Otherwise the row is
     * plain, with duration text in the dim color.
     */
    private void bindState(RecyclerItemModel data) {
        if (player.isCurrentId(data.getTitle())) {
            playingTipView.setVisibility(View.VISIBLE);
            nameText.setTextColor(selectedColor);
            durationText.setTextColor(selectedColor);
            durationTitleText.setTextColor(selectedColor);
            statusIcon.setImageResource(R.drawable.live_music_playing);
            deleteIcon.setImageResource(R.drawable.live_music_del_selected);
        } else if (player.getCurrentMusic() != null && StringUtils.isEqual(player.getCurrentMusic().getTitle(), data.getTitle())) {
            playingTipView.setVisibility(View.VISIBLE);
            nameText.setTextColor(selectedColor);
            durationText.setTextColor(selectedColor);
            durationTitleText.setTextColor(selectedColor);
            statusIcon.setImageResource(R.drawable.live_music_select_pause);
            deleteIcon.setImageResource(R.drawable.live_music_del_selected);
        } else {
            playingTipView.setVisibility(View.GONE);
            nameText.setTextColor(normalColor);
            durationText.setTextColor(dimColor);
            durationTitleText.setTextColor(dimColor);
            statusIcon.setImageResource(R.drawable.live_music_pause);
            deleteIcon.setImageResource(R.drawable.live_music_del);
        }
        // The listener is set again on every state bind because the holder is reused, so it always
        // holds the data of the latest bind.
        deleteIcon.setOnClickListener(view -> {
            onDeleteClick(data, view);
        });
    }

    /**
     * Payload binds, as sent by refreshVisibleItems, skip the name, duration and tag and only
     * redraw the play state.
     */
    @Override
    public void bind(@NonNull RecyclerItemModel data, @NonNull List<Object> payloads) {
        bindState(data);
    }
}
