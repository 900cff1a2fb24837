/*
 * Shows the ended-room screen to a viewer. It loads the host's avatar, name and follow state for a
 * room key, lets the user follow the host, and embeds a recommendation fragment for the same room
 * type. onCreate and onNewIntent both check the key, show the progress bar and ask the presenter
 * to load. The presenter answers through onLoaded, which swaps in the content, or onError, which
 * shows a toast and closes. The screen also closes when the LiveMirror bus posts enterRoomSuccess,
 * and it posts disMissMinimizeRoom on error and whenever it pauses while finishing.
 */
package com.albevo.sdk.app.trtc.finish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.home.KyLiveSubFragment;
import com.albevo.sdk.app.trtc.finish.contract.LiveEndedPresenter;
import com.albevo.sdk.app.trtc.finish.contract.LiveEndedView;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.widget.CircleIcon;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.LiveRoomExtra;
import com.lanrenex.base.livemirror.LiveMirror;

import app.account.UserSession;
import com.albevo.sdk.basic.utils.StringUtils;

public class LiveEndedActivity extends MVPActivity implements LiveEndedView {

    /**
     * Extra keys written by launch and read back in onCreate and onNewIntent.
     */
    private static final String roomKeyExtra = "roomKey";
    private static final String roomTypeExtra = "roomType";
    private Group contentGroup;
    private ProgressBar progressBar;
    private ImageView avatarView;
    private TextView nameView;
    private Button followButton;
    /**
     * Room type from the latest intent, defaulting to 1; onLoaded passes it to the recommendation
     * fragment.
     */
    private int roomType;

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Bound to the enterRoomSuccess event, so any post of that event closes this screen; the id is
     * not used.
     */
    private void onRoomEntered(String id) {
        finish();
    }

    /**
     * Following is one-way here; once followed the click returns at once and nothing unfollows.
     */
    private void onFollowClick(LiveRoomExtra extra, View view) {
        if (extra.isFollowed()) {
            return;
        }
        // Past the guard, isFollowed is false, so the negation below always sets it to true
        // without waiting for any result; the button then switches to the followed text and
        // background.
        findPresenter(LiveEndedPresenter.class).followUser(extra.getUid());
        extra.setFollowed(!extra.isFollowed());
        followButton.setBackgroundResource(extra.isFollowed() ? R.drawable.live_ended_un_follow_background : R.drawable.live_ended_follow_background);
        followButton.setText(extra.isFollowed() ? R.string.btn_followed : R.string.btn_follow);
    }

    /**
     * A key of 0 or less makes the activity finish as soon as it is created.
     */
    public static void launch(Context context, int roomKey, int roomType) {
        Intent intent = new Intent(context, LiveEndedActivity.class);
        intent.putExtra(roomKeyExtra, roomKey);
        intent.putExtra(roomTypeExtra, roomType);
        context.startActivity(intent);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new LiveEndedPresenter(this)};
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_ended_activity);
        int roomKey = getIntent().getIntExtra(roomKeyExtra, -1);
        // A missing key reads as -1, so a launch without a key, or with 0 or a negative key,
        // finishes before any view field is bound.
        if (roomKey <= 0) {
            finish();
            return;
        }
        roomType = getIntent().getIntExtra(roomTypeExtra, 1);
        contentGroup = findViewById(R.id.content);
        progressBar = findViewById(R.id.progressBar);
        // The content stays hidden behind the progress bar until onLoaded or onError answers.
        contentGroup.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        avatarView = findViewById(R.id.avatar);
        nameView = findViewById(R.id.name);
        followButton = findViewById(R.id.status);
        CircleIcon icon = findViewById(R.id.back);
        icon.setOnClickListener(this::onBackClick);
        findPresenter(LiveEndedPresenter.class).loadRoomExtra(roomKey);
        LiveMirror.get().observe(this, "enterRoomSuccess", String.class, this::onRoomEntered);
    }

    @Override
    public void onError() {
        // A failed load posts disMissMinimizeRoom, shows the live-ended toast and closes the
        // screen.
        LiveMirror.get().post("disMissMinimizeRoom", "");
        ToastUtils.show(this, R.string.live_ended);
        finish();
    }

    @Override
    public void onLoaded(final LiveRoomExtra extra) {
        progressBar.setVisibility(View.GONE);
        contentGroup.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(avatarView, extra.getAvatar());
        nameView.setText(extra.getNickName());
        if (extra.isFollowed()) {
            followButton.setText(R.string.btn_followed);
            followButton.setBackgroundResource(R.drawable.live_ended_un_follow_background);
        } else {
            followButton.setText(R.string.btn_follow);
            followButton.setBackgroundResource(R.drawable.live_ended_follow_background);
        }
        // The follow button is hidden on the current user's own room
        if (StringUtils.isEqual(UserSession.AppConfig.getUid(), extra.getUid())) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
        }
        // The listener captures this load's extra, so a later reload rebinds the button to the new
        // host's object.
        followButton.setOnClickListener(view -> onFollowClick(extra, view));
        // Each load replaces the recommendation fragment in recommendParent, so a reload through
        // onNewIntent keeps a single one.
        Fragment fragment = KyLiveSubFragment.newInstanceWithParams("", 0, "", roomType,3);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.recommendParent, fragment);
        // Committing now while allowing state loss puts the fragment in place at once, even if the
        // activity state was already saved.
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored with setIntent, so getIntent() returns it from here on.
        setIntent(intent);
        // Repeats the onCreate checks on the new extras; the view fields were bound in onCreate,
        // so only the visibility and the load request are redone.
        int roomKey = getIntent().getIntExtra(roomKeyExtra, -1);
        if (roomKey <= 0) {
            finish();
            return;
        }
        roomType = getIntent().getIntExtra(roomTypeExtra, 1);
        contentGroup.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        findPresenter(LiveEndedPresenter.class).loadRoomExtra(roomKey);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a pause that is finishing posts disMissMinimizeRoom; moving to the background alone
        // does not.
        if (isFinishing()) {
            LiveMirror.get().post("disMissMinimizeRoom", "");
        }
    }
}
