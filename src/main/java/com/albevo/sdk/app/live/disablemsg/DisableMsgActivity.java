/*
 * Hosts the muted-user list screen for one room. launch puts the room ID and type into an Intent.
 * onCreate reads them back, places a DisableMsgFragment built from them in the container, and
 * wires the back button. The activity has no presenters of its own.
 */
package com.albevo.sdk.app.live.disablemsg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;

public class DisableMsgActivity extends MVPActivity {

    private static final String ROOM_ID = "roomID";
    private static final String ROOM_TYPE = "roomType";

    /**
     * Callers must pass a non-negative roomID, since onCreate closes the screen for any value
     * below zero.
     */
    public static void launch(Context context, int roomID,  int roomType) {
        Intent intent = new Intent(context, DisableMsgActivity.class);
        intent.putExtra(ROOM_ID, roomID);
        intent.putExtra(ROOM_TYPE, roomType);
        context.startActivity(intent);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[0];
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disable_msg_list_activity);
        // A missing room ID reads as -1 and a missing room type as 1, so an Intent without extras
        // ends the activity at once.
        int roomID = getIntent().getIntExtra(ROOM_ID, -1);
        int roomType = getIntent().getIntExtra(ROOM_TYPE, 1);
        if (roomID < 0) {
            finish();
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.disableMsgListContainer, DisableMsgFragment.newInstance(roomID, roomType));
        transaction.commitAllowingStateLoss();
        findViewById(R.id.back).setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }
}
