// Stand-in for the vision model center of the beauty SDK (downloads and checks the CV models from the maker's server), not in the tree: no model is ever available.
package com.talvetra.cvcenter;

import android.content.Context;

import com.talvetra.cvcenter.listener.CvCallbacks;
import com.talvetra.resdownloader.config.ResourceConfig;

import java.util.Collections;

public class CvCenter {
    private static final CvCenter INSTANCE = new CvCenter();
    private Context context;
    private ResourceConfig config;

    public static CvCenter getInstance() {
        return INSTANCE;
    }

    public void init(Context context, ResourceConfig config) {
        this.context = context;
        this.config = config;
    }

    /** Reports the requested model type as not ready. */
    public void check(CvCallbacks.MapCallback callback, int type) {
        callback.onBooleanMap(Collections.singletonMap(type, false));
    }
}
