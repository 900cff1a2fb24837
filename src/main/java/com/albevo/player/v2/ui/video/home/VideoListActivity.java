/*
 * Screen that shows the activity_video_list layout and finishes when its back view is tapped,
 * reporting the tap to Sensors analytics. It declares no presenters, and the tracking annotation
 * names the page for analytics.
 */
package com.albevo.player.v2.ui.video.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;

import com.albevo.player.R;
import com.albevo.sdk.app.third.track.TrackActivityName;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

@TrackActivityName(name = "视频列表页")
public class VideoListActivity extends MVPActivity implements View.OnClickListener {

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, VideoListActivity.class);
        return intent;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_video_list);

        findViewById(R.id.video_back).setOnClickListener(this);
    }

    /**
     * Only the back view registers this listener, so every click that reaches here closes the
     * screen.
     */
    @Override
    public void onClick(View v) {
        finish();
        // The click is still reported after finish(), because finish() only asks for the activity
        // to close and returns.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
