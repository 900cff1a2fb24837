/*
 * Hosts LiveManagerFragment for a room and opens AddManagerActivity from its add button. The room
 * id, owner room id and room type come from the intent; a negative or missing room id finishes the
 * activity at once, and the room type falls back to 1. The fragment is committed synchronously
 * before the click listeners are set.
 */
package com.albevo.sdk.app.live.manager;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.lanrenex.base.compass.annotation.Angle;

@Angle(locations = "/liveManager")
public class LiveManagerActivity extends MVPActivity {

    public static final String ROOM_TYPE = "roomType";
    public static final String ROOM_ID_KEY = "roomID";
    public static final String OWNER_ROOM_ID_KEY = "ownerRoomID";

    /**
     * Reports the tap to TrackReporter, then launches with roomType included, so
     * AddManagerActivity does not use its own default of 1.
     */
    private void onAddManagerClicked(int roomKey, int ownerRoomKey, int roomType, View v) {
        TrackReporter.trackElementWithCode(getString(R.string.track_page_voice_room), getString(R.string.track_add_manager), roomKey, "");
        AddManagerActivity.launch(this, roomKey, ownerRoomKey, roomType);
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_manager_activity);
        int roomKey = getIntent().getIntExtra(ROOM_ID_KEY, -1);
        int ownerRoomKey = getIntent().getIntExtra(OWNER_ROOM_ID_KEY, -1);
        int roomType = getIntent().getIntExtra(ROOM_TYPE, 1);
        if (roomKey < 0) {
            finish();
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContainer, LiveManagerFragment.newInstance(roomKey, roomType));
        transaction.commitNowAllowingStateLoss();
        findViewById(R.id.add).setOnClickListener(view -> onAddManagerClicked(roomKey, ownerRoomKey, roomType, view));
        findViewById(R.id.back).setOnClickListener(this::onBackClicked);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }
}
