/*
 * Shimmer placeholder for the live home page. On construction it inflates its own placeholder
 * layout into itself, so declaring the view in XML brings the skeleton content with it.
 */
package com.albevo.sdk.app.live.home.synthesize;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.albevo.sdk.app.R;
import com.lanrenex.ui.widgets.shimmer.StoneShimmerRelativeLayout;

public class LiveSynthesizeSimmerLayout extends StoneShimmerRelativeLayout {

    public LiveSynthesizeSimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    private void inflateLayout() {
        RelativeLayout.inflate(getContext(), R.layout.view_live_synthesize_shimmer, this);
    }
}
