/*
 * Shimmer layout whose only work is inflating the music-mix shimmer layout into itself when it is
 * created from XML.
 */
package com.albevo.player.v2.framework.widget.shimmer;

import android.content.Context;
import android.util.AttributeSet;

import com.albevo.player.R;
import com.lanrenex.ui.widgets.shimmer.StoneShimmerRelativeLayout;

public class MusicMixSimmerLayout extends StoneShimmerRelativeLayout {
    public MusicMixSimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    private void initView(){
        inflate(getContext(), R.layout.layout_music_mix_shimmer, this);
    }
}
