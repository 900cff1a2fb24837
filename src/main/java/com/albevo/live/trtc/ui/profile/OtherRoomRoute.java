/*
 * Looks up the room of the user passed as "uid" through UserEntryRoomPresenter and joins it, and
 * the answer comes back as one of two callbacks. On success the join may have put a dialog
 * fragment on this screen, so the screen waits for that fragment to go before it closes. On error
 * it shows the message, or the network error text when there is none, and closes.
 */
package com.albevo.live.trtc.ui.profile;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.albevo.live.R;
import com.albevo.sdk.app.compass.LiveRoutes;
import com.albevo.sdk.app.live.follow.LiveRoomNavigator;
import com.albevo.sdk.app.live.follow.RoomEntryHelper;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.userentryroom.UserEntryRoomActionView;
import com.albevo.sdk.app.userentryroom.UserEntryRoomPresenter;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.live.model.UserRoomInfoModel;
import com.lanrenex.base.compass.annotation.Angle;

/**
 * Target of "/live/otherRoom" (the seat sheet's live-room button): looks up the room that the
 * user of the "uid" extra is in and enters it through the room-entry checks; it shows nothing of
 * its own and closes once the entry is done or refused.
 */
@Angle(locations = LiveRoutes.OTHER_ROOM)
public class OtherRoomRoute extends MVPActivity implements UserEntryRoomActionView {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findPresenter(UserEntryRoomPresenter.class).loadUserRoomInfo(getIntent().getStringExtra("uid"), 1, 0);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new UserEntryRoomPresenter(this)};
    }

    @Override
    public void onUserFollowEntryRoomInfo(@NonNull UserRoomInfoModel model) {
        // Entering closes this screen (source "user_info"); a refusal shows a toast; an anchor in
        // a room is asked first in a dialog on this screen, which then closes with the dialog.
        RoomEntryHelper.INSTANCE.joinRoom(this, model, LiveRoomNavigator.USER_INFO);
        FragmentManager manager = getSupportFragmentManager();
        // Runs the join's pending fragment transactions now, so a dialog it has just added is
        // counted by the check below.
        manager.executePendingTransactions();
        if (manager.getFragments().isEmpty()) {
            finishOnce();
            return;
        }
        // Not recursive (false), so only fragments held directly by this manager count, and the
        // first of them destroyed finishes the screen.
        manager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                finishOnce();
            }
        }, false);
    }

    @Override
    public void onUserFollowEntryRoomInfoError(String toastMsg) {
        ToastUtils.showText(this, StringUtils.isNotEmpty(toastMsg) ? toastMsg : getString(R.string.network_error));
        finishOnce();
    }

    /**
     * Both the join path and the fragment callback can end the screen, so a second finish is
     * skipped.
     */
    private void finishOnce() {
        if (!isFinishing()) {
            finish();
        }
    }
}
