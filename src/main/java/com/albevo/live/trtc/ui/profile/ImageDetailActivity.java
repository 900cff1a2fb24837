/*
 * Shows one image full screen in a PinchImageView, loaded by Glide either from a path or URL or
 * from a drawable resource id. Each getIntent factory sets only one of the two extras. onCreate
 * treats a missing resource id, read as 0, as meaning the path extra should be loaded instead.
 */
package com.albevo.live.trtc.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.albevo.live.R;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.player.v2.utils.glide.GlideRequestHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ImageDetailActivity extends MVPActivity {
    private final static String EXTRA_RES = "res";
    public final static String EXTRA_PATH = "path";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        int resId = getIntent().getIntExtra(EXTRA_RES, 0);
        PinchImageView imageView = findViewById(R.id.imageView);
        // 0 is the default when the resource extra is absent, and 0 is never a valid Android
        // resource id, so it selects the path branch.
        if (resId == 0) {
            GlideRequestHelper.with(this).asDrawable()
                    .load(path).transition(DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        } else {
            GlideRequestHelper.with(this).asDrawable()
                    .load(resId).transition(DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
        findViewById(R.id.ivBack).setOnClickListener(v -> {
            // The back button goes through onBackPressed rather than calling finish directly, so
            // the normal back handling applies.
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Only the path is set here, so onCreate reads the resource id as 0 and loads the path.
     */
    public static Intent getIntent(Context context, String path) {
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        return intent;
    }

    /**
     * Only the resource id is set here. The path extra stays null and is not used, because the
     * resource id is non-zero.
     */
    public static Intent getIntent(Context context, int resId) {
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra(EXTRA_RES, resId);
        return intent;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }
}
