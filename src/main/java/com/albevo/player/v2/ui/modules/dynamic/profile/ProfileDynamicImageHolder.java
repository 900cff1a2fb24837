/*
 * Binds a FeedDynamic post with pictures into a profile timeline row: date, city, picture count,
 * image strip, text and an optional voice clip. Each bind resets every view, including its
 * visibility, because holders are reused for other rows.
 */
package com.albevo.player.v2.ui.modules.dynamic.profile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.albevo.player.R;
import com.albevo.player.v2.business.dynamic.model.FeedDynamic;
import com.albevo.player.v2.widget.dynamic.ProfileDynamicAudioView;
import com.albevo.player.v2.widget.dynamic.ProfileDynamicImageView;
import com.albevo.player.v2.widget.feed.textview.ETextView;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

public class ProfileDynamicImageHolder extends MultiViewHolder<FeedDynamic> {

    private final TextView dayView;
    private final TextView monthView;
    private final ProfileDynamicImageView imageView;
    private final ProfileDynamicAudioView audioView;
    private final ETextView contentView;
    private final TextView countView;
    private final TextView cityView;

    /**
     * All child views are looked up once in the constructor.
     */
    public ProfileDynamicImageHolder(@NonNull View itemView) {
        super(itemView);
        dayView = itemView.findViewById(R.id.day);
        monthView = itemView.findViewById(R.id.month);
        cityView = itemView.findViewById(R.id.city);
        countView = itemView.findViewById(R.id.imageCount);
        imageView = itemView.findViewById(R.id.dynamicImageView);
        contentView = itemView.findViewById(R.id.content);
        audioView = itemView.findViewById(R.id.audioView);
    }

    @Override
    public void bind(FeedDynamic data) {
        // Expired posts are faded to 30% opacity.
        itemView.setAlpha(data.isExpired() ? 0.3f : 1f);
        dayView.setText(String.valueOf(data.getDay()));
        monthView.setText(context.getString(R.string.dynamic_profile_month, data.getMonth()));
        cityView.setVisibility(StringUtils.isNotEmpty(data.getCity()) ? View.VISIBLE : View.GONE);
        cityView.setText(data.getCity());
        // The count comes from getImageUrls, the same list the adapter sends to the image preview,
        // while the strip below is filled from getImageList.
        countView.setText(context.getString(R.string.dynamic_profile_image_count, CollectionUtils.size(data.getImageUrls())));
        imageView.setImageList(data.getImageList());
        // The content text gets a 20dp value converted to pixels, as in the other post holders.
        contentView.setCustomText(data.getContent(), DensityUtils.dp2px(20f));
        // The audio player is shown only for a non-empty voice URL and hidden otherwise.
        if (StringUtils.isNotEmpty(data.getVoiceUrl())) {
            audioView.setVisibility(View.VISIBLE);
            audioView.setTotalDuration(data.getVoiceDuration());
            audioView.setVoiceURL(data.getVoiceUrl(), 0);
        } else {
            audioView.setVisibility(View.GONE);
        }
    }
}
