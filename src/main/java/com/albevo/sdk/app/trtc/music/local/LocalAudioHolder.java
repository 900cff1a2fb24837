/*
 * Binds one AudioMedia to a row showing its title, an artist/duration line and a check mark that
 * reflects the item's checked flag.
 */
package com.albevo.sdk.app.trtc.music.local;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bilibili.boxing.model.entity.impl.AudioMedia;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.widget.recyclerview.AbstractBaseRecyclerAdapter;

import com.albevo.sdk.basic.utils.StringUtils;

/**
 * 音频holder
 *
 */
public class LocalAudioHolder extends AbstractBaseRecyclerAdapter.AbstractViewHolder<AudioMedia> {
    private TextView titleView;
    private TextView durationView;
    private ImageView checkView;
    private ImageView logoView;

    public LocalAudioHolder(Context context, View itemView) {
        super(context, itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        durationView = itemView.findViewById(R.id.tv_time);
        checkView = itemView.findViewById(R.id.iv_check);
        logoView = itemView.findViewById(R.id.iv_logo);
    }

    @Override
    public void bind() {
        titleView.setText(data.getTitle());
        // The real duration is tested for emptiness. When it is empty, only the artist is shown;
        // otherwise the artist and getDuration() are joined by a single space.
        if (StringUtils.isEmpty(data.getRealDuration())){
            durationView.setText(data.getArtist());
        }else {
            durationView.setText(data.getArtist() + " " + data.getDuration());
        }
        checkView.setSelected(data.isChecked());
    }

}
