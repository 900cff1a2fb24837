/*
 * Floating card shown after the live room is minimized, built on a draggable layout. It holds a
 * mute toggle, a power button and a PlayingView, and swaps their arrangement and background
 * depending on which side of the screen the card rests on. The sound state is read from and
 * written to AppConfig under the account's getBirthday value. The toggle also mutes or unmutes all
 * remote audio through LiveRoomManager. During a drag the card fades out and the cover follows the
 * finger; at drag end the card reappears, laid out for its side.
 */
package com.albevo.live.trtc.widget.minimize;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.albevo.live.R;
import androidx.annotation.NonNull;

import app.live.room.LiveRoomManager;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.sdk.app.util.DebouncedClickListener;
import com.albevo.player.v2.data.config.AppConfig;
import com.albevo.player.v2.utils.ImageUtils;
import com.albevo.sdk.basic.utils.ViewUtils;
import com.albevo.player.v2.widget.redpacket.DraggableLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.android.ModuleManager;

/**
 * 直播间最小化后的悬浮窗
 */
public class LiveMinimizeView extends DraggableLinearLayout {

    private ImageView soundOffIcon;
    private ImageView powerIcon;
    private View divider;
    private PlayingView playingView;
    private ImageView imageView;
    private RelativeLayout card;
    private RelativeLayout cover;

    public LiveMinimizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_live_minimize_view, this);
        card = findViewById(R.id.rlCard);
        cover = findViewById(R.id.rlCover);
        soundOffIcon = findViewById(R.id.soundOff);
        powerIcon = findViewById(R.id.power);
        divider = findViewById(R.id.divider);
        // Sets the icon from the stored state before the listener is attached, so the first tap
        // toggles from what the user sees.
        updateSoundIcon();

        soundOffIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(@NonNull View view) {
                // This is the state before the tap. If sound was on, remote audio is muted, the
                // stored flag becomes false and the icon switches to sound off; if it was off, all
                // three go the other way.
                boolean nowSoundOn = isSoundOn();

                LiveRoomManager
                        .sharedInstance(getContext())
                        .muteAllRemoteAudio(nowSoundOn);

                String birthday = AccountManager.getInstance().getBirthday();
                ModuleManager.getInstance().getService(AppConfig.class)
                        .setSoundOn(birthday, !nowSoundOn);  // 设置为相反状态

                // 更新图标显示
                soundOffIcon.setImageResource(nowSoundOn ?
                        R.drawable.ic_live_minimize_sound_off :
                        R.drawable.ic_live_minimize_sound_on);
            }
        });

        powerIcon.setOnClickListener(this::onPowerClicked
        );
        playingView = findViewById(R.id.playingView);
        imageView = findViewById(R.id.imageView);
        ViewUtils.clipRoundCorner(imageView, 24);
        // Starts in the right-side arrangement.
        setByLeftSide(false);
    }


    /**
     * Optional; onPowerClicked skips it when null but still records the click.
     */
    private OnPowerClickListener powerListener;

    private void onPowerClicked(View view) {
        if (powerListener != null) {
            powerListener.onPowerClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void setVisibility(int visibility) {
        // Mirrors visibility to PlayingView, whose own setVisibility starts or stops its redraw
        // loop.
        super.setVisibility(visibility);
        playingView.setVisibility(visibility);
    }

    public void setPlaying(boolean playing) {
        playingView.setPlaying(playing);
    }

    public void refresh() {
        updateSoundIcon();
    }

    @Override
    protected void onDragEnd() {
        // Re-shows the card hidden by onDragMove and rearranges it for the side the drag ended on.
        ImageUtils.showAnimated(card);
        setByLeftSide(isLeftSide());
    }

    @Override
    protected void animateToSide() {
        // On the left side the cover slides to x = 92 dp, otherwise to 0; the animation starts
        // from the cover's current x, so it continues from where the drag left it.
        int dist = isLeftSide() ? DensityUtils.toPx(92) : 0;
        ObjectAnimator.ofFloat(cover, "x", cover.getX(), dist).start();
    }

    @Override
    protected void onDragMove(int x, int y) {
        ImageUtils.fadeOut(card);
        // Shifts the touch point 24 dp left, then clamps to [0, width − 48 dp]. Example at density
        // 3 with a 300 px measured width: x = 50 gives −22 and clamps to 0, and x = 400 gives 328
        // and clamps to 156.
        x = x - DensityUtils.toPx(24);
        x = x < 0 ? 0 : x;
        x = x > getMeasuredWidth() - DensityUtils.toPx(48)
                ? getMeasuredWidth() - DensityUtils.toPx(48) : x;
        cover.setX(x);
    }

    private boolean isSoundOn() {
        String birthday = AccountManager.getInstance().getBirthday();
        // Defaults to true when nothing is stored for this account's value.
        return ModuleManager.getInstance()
                .getService(AppConfig.class)
                .isSoundOn(birthday, true);
    }
    /**
     * Refreshes the sound icon first. On the left side the power icon sits at the start, with the
     * divider and the sound button following it. On the right side the order is mirrored from the
     * end, and the card's rounded background is swapped to match.
     */
    public void setByLeftSide(boolean isLeft) {
        updateSoundIcon();

        if (isLeft) {
            card.setBackgroundResource(R.drawable.bg_live_minimize_right_round);
            RelativeLayout.LayoutParams powerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            powerParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            powerParams.addRule(RelativeLayout.CENTER_VERTICAL);
            powerIcon.setLayoutParams(powerParams);

            // A 0.5 dp by 12 dp vertical rule between the power and sound icons.
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(DensityUtils.toPx(0.5f), DensityUtils.toPx(12));
            dividerParams.addRule(RelativeLayout.CENTER_VERTICAL);
            dividerParams.addRule(RelativeLayout.END_OF, R.id.power);
            divider.setLayoutParams(dividerParams);

            RelativeLayout.LayoutParams soundOffParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            soundOffParams.addRule(RelativeLayout.END_OF, R.id.divider);
            soundOffParams.addRule(RelativeLayout.CENTER_VERTICAL);
            soundOffIcon.setLayoutParams(soundOffParams);
        } else {
            card.setBackgroundResource(R.drawable.bg_live_minimize_left_round);
            RelativeLayout.LayoutParams powerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            powerParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            powerParams.addRule(RelativeLayout.CENTER_VERTICAL);
            powerIcon.setLayoutParams(powerParams);

            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(DensityUtils.toPx(0.5f), DensityUtils.toPx(12));
            dividerParams.addRule(RelativeLayout.CENTER_VERTICAL);
            dividerParams.addRule(RelativeLayout.START_OF, R.id.power);
            divider.setLayoutParams(dividerParams);

            RelativeLayout.LayoutParams soundOffParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            soundOffParams.addRule(RelativeLayout.START_OF, R.id.divider);
            soundOffParams.addRule(RelativeLayout.CENTER_VERTICAL);
            soundOffIcon.setLayoutParams(soundOffParams);
        }
    }

    /**
     * Reads the stored state each time, so refresh picks up changes written elsewhere.
     */
    private void updateSoundIcon() {
        boolean soundOn = isSoundOn();
        soundOffIcon.setImageResource(soundOn ?
                R.drawable.ic_live_minimize_sound_on :
                R.drawable.ic_live_minimize_sound_off);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public RelativeLayout getCard() {
        return card;
    }

    public interface OnPowerClickListener {
        void onPowerClick();
    }

    public void setOnPowerClickListener(OnPowerClickListener powerClickListener) {
        this.powerListener = powerClickListener;
    }

}
