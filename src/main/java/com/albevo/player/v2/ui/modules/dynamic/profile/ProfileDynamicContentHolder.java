/*
 * Binds a FeedDynamic post with text and an optional voice clip into a profile timeline row. Each
 * bind sets every view, including its visibility, from the current item, because RecyclerView
 * reuses holders for other rows.
 */
package com.albevo.player.v2.ui.modules.dynamic.profile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.albevo.player.R;
import com.albevo.player.v2.business.dynamic.model.FeedDynamic;
import com.albevo.player.v2.widget.dynamic.ProfileDynamicAudioView;
import com.albevo.player.v2.widget.feed.textview.ETextView;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

public class ProfileDynamicContentHolder extends MultiViewHolder<FeedDynamic> {

    private final TextView dayView;
    private final TextView monthView;
    private final ProfileDynamicAudioView audioView;
    private final ETextView contentView;
    private final TextView cityView;

    /**
     * Child views are looked up once here and reused for every later bind.
     */
    public ProfileDynamicContentHolder(@NonNull View itemView) {
        super(itemView);
        dayView = itemView.findViewById(R.id.day);
        monthView = itemView.findViewById(R.id.month);
        cityView = itemView.findViewById(R.id.city);
        contentView = itemView.findViewById(R.id.content);
        audioView = itemView.findViewById(R.id.audioView);
    }

    @Override
    public void bind(FeedDynamic data) {
        // Expired posts are drawn at 30% opacity; the adapter blocks opening them.
        itemView.setAlpha(data.isExpired() ? 0.3f : 1f);
        dayView.setText(String.valueOf(data.getDay()));
        // The month number is inserted into the dynamic_profile_month string resource.
        monthView.setText(context.getString(R.string.dynamic_profile_month, data.getMonth()));
        cityView.setVisibility(StringUtils.isNotEmpty(data.getCity()) ? View.VISIBLE : View.GONE);
        // The city text is set even when it is empty, so a recycled row never keeps the previous
        // post's city.
        cityView.setText(data.getCity());
        contentView.setCustomText(data.getContent(), DensityUtils.dp2px(20f));
        // The audio player appears only for a non-empty voice URL and is hidden otherwise, so a
        // reused row does not keep an older clip.
        if (StringUtils.isNotEmpty(data.getVoiceUrl())) {
            audioView.setVisibility(View.VISIBLE);
            audioView.setTotalDuration(data.getVoiceDuration());
            audioView.setVoiceURL(data.getVoiceUrl(), 0);
        } else {
            audioView.setVisibility(View.GONE);
        }
    }
}
