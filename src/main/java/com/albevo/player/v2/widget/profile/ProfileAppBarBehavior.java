/*
 * An AppBarLayout behaviour that reports header movement by overriding setTopAndBottomOffset, the
 * call through which the behaviour moves the bar.
 */
package com.albevo.player.v2.widget.profile;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The profile header's app bar behaviour; it tells its callback each time the header moves.
 */
public class ProfileAppBarBehavior extends AppBarLayout.Behavior {

    public interface ScrollCallback {
        void onScrolled();
    }

    private ScrollCallback scrollCallback;

    public ProfileAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollCallback(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    @Override
    public boolean setTopAndBottomOffset(int offset) {
        // The callback fires only when the parent reports that the offset really changed, so
        // setting the same offset again stays silent.
        boolean moved = super.setTopAndBottomOffset(offset);
        if (moved && scrollCallback != null) {
            scrollCallback.onScrolled();
        }
        return moved;
    }
}
