/*
 * Shimmer placeholder built from XML that inflates its skeleton layout as its own children; the
 * synthesize fragment shows it during config loading and hides it afterwards.
 */
package com.albevo.live.trtc.ui.home.synthesize;

import android.content.Context;
import android.util.AttributeSet;

import com.albevo.live.R;
import com.lanrenex.ui.widgets.shimmer.StoneShimmerRelativeLayout;

public class LiveSynthesizeSimmerLayout extends StoneShimmerRelativeLayout {

    public LiveSynthesizeSimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateShimmer();
    }

    private void inflateShimmer() {
        inflate(getContext(), R.layout.layout_live_synthesize_shimmer, this);
    }
}
