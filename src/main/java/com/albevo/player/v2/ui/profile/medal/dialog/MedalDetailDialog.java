/*
 * Fills dialog_medal_detail from a Medal when the dialog is created. When the medal carries a
 * loaded Detail, the detail's icon and condition are used; otherwise the medal's own icon and
 * description are. Without a detail the progress and jump rows are hidden. With one, the jump row
 * records a click under trackName, opens the detail's link and closes the dialog.
 */
package com.albevo.player.v2.ui.profile.medal.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albevo.player.R;
import com.albevo.player.v2.business.user.model.MedalModel;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.sdk.app.compass.RouteNavigator;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.basic.utils.StringUtils;

/**
 * A medal's card: icon, name, how it is won; with its detail, the progress and the link to where
 * it is won.
 */
public class MedalDetailDialog extends Dialog {

    private final MedalModel.Medal medal;
    /**
     * Page name passed to TrackHelper.trackClick when the jump row is tapped.
     */
    private final String trackName;

    public MedalDetailDialog(Context context, MedalModel.Medal medal, String trackName) {
        super(context);
        this.medal = medal;
        this.trackName = trackName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_medal_detail);
        MedalModel.Detail detail = medal.getDetail();
        // A detail whose icon is empty also falls back to the medal's icon.
        ImageLoader.load((ImageView) findViewById(R.id.ivMedal), detail != null && StringUtils.isNotEmpty(detail.getIcon()) ? detail.getIcon() : medal.getIcon());
        ((TextView) findViewById(R.id.tvMedalName)).setText(medal.getTitle());
        ((TextView) findViewById(R.id.tvMedalCondition)).setText(detail != null ? detail.getCondition() : medal.getDescription());
        TextView progress = findViewById(R.id.tvMedalProgress);
        TextView jump = findViewById(R.id.tvMedalJump);
        if (detail == null) {
            progress.setVisibility(View.GONE);
            jump.setVisibility(View.GONE);
            // Returning early keeps every line below from reading a null detail.
            return;
        }
        // Shows the cumulative count against the required count, in the argument order
        // R.string.medal_progress takes them.
        progress.setText(getContext().getString(R.string.medal_progress, detail.getCumulativeNum(), detail.getConditionNum()));
        // The row is shown only when a link is set; its text and listener are set either way.
        jump.setVisibility(StringUtils.isEmpty(detail.getJumpLink()) ? View.GONE : View.VISIBLE);
        jump.setText(detail.getJumpText());
        jump.setOnClickListener(v -> {
            TrackHelper.trackClick(trackName, detail.getJumpText(), medal.getTitle(), detail.getUid(), null);
            RouteNavigator.navigate(getContext(), detail.getJumpLink());
            dismiss();
        });
    }
}
