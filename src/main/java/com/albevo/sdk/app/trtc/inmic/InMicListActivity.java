/*
 * Hosts the in-mic user list. launch packs a room id, a seat index and a list of seat user ids
 * into the intent. onCreate copies them into the arguments of an InMicListFragment placed in
 * inMicListContainer. The activity registers no presenters, so the fragment does all loading, and
 * tapping the back view acts like the system back button.
 */
package com.albevo.sdk.app.trtc.inmic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;

import java.util.ArrayList;

public class InMicListActivity extends MVPActivity {

    /**
     * These intent keys belong to this activity only. The fragment reads its own argument keys
     * with different values, so onCreate copies each value across.
     */
    private static final String KEY_ROOM_ID = "roomID";
    private static final String KEY_SEAT_INDEX = "seatIndex";
    private static final String KEY_UIDS = "uids";

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * The caller's seatUids list goes into the intent as a string array list extra and may be
     * null; the fragment then receives null as well.
     */
    public static void launch(Context context, int roomid, int seatIndex, ArrayList<String> seatUids) {
        Intent intent = new Intent(context, InMicListActivity.class);
        intent.putExtra(KEY_ROOM_ID, roomid);
        intent.putExtra(KEY_SEAT_INDEX, seatIndex);
        intent.putStringArrayListExtra(KEY_UIDS, seatUids);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.in_mic_list_activity);
        // -1 is the value used when an extra is missing. A room id of 0 is accepted, while any
        // negative room id, or a seat index of exactly -1, finishes the activity before the
        // fragment is created.
        int roomid = getIntent().getIntExtra(KEY_ROOM_ID, -1);
        int seatIndex = getIntent().getIntExtra(KEY_SEAT_INDEX, -1);
        // This check mirrors the fragment's onCreate, which throws IllegalArgumentException for
        // the same values. Rejecting them here closes the screen instead of crashing it.
        if (roomid < 0 || seatIndex == -1) {
            finish();
            return;
        }
        ArrayList<String> seatUids = getIntent().getStringArrayListExtra(KEY_UIDS);
        InMicListFragment fragment = new InMicListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(InMicListFragment.KEY_ID, roomid);
        bundle.putInt(InMicListFragment.KEY_SEAT_INDEX, seatIndex);
        bundle.putStringArrayList(InMicListFragment.KEY_SEAT_UIDS, seatUids);
        fragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.inMicListContainer, fragment);
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved, at the cost that it may not be restored.
        transaction.commitAllowingStateLoss();
        findViewById(R.id.back).setOnClickListener(this::onBackClicked);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // The empty array registers no presenters; InMicListFragment creates its own
        // InMicListPresenter.
        return new MvpPresenter[0];
    }
}
