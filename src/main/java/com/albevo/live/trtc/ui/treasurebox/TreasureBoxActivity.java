/*
 * Drives a treasure-box screen: it loads the box and key balance through TreasureBoxPresenter,
 * lets the user open 1, 10 or 100 boxes or run an auto mode, and plays back each result. Manual,
 * auto and retry opens all start in startOpen, which checks the model, the opening flag and the
 * key count, then requestOpen asks the presenter, whose callbacks onOpenModel or onOpenError
 * update the key count and either show a batch dialog or animate a single prize. The opening flag
 * blocks overlapping requests, buttonsLocked marks auto mode, and openCount carries the requested
 * count to the presenter and to a retry.
 */
package com.albevo.live.trtc.ui.treasurebox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.albevo.live.R;
import com.albevo.live.business.model.OpenResult;
import com.albevo.live.business.model.TreasureBoxModel;
import com.albevo.live.business.model.protocol.ProtocolTreasureBoxModel;
import com.albevo.live.trtc.ui.treasurebox.presenter.TreasureBoxPresenter;
import com.albevo.live.trtc.ui.treasurebox.presenter.TreasureBoxView;
import com.albevo.live.trtc.ui.treasurebox.dialog.BottomLotteryPrizeFragment;
import com.albevo.live.trtc.ui.treasurebox.dialog.BottomTreasureBoxTipsFragment;
import com.albevo.live.trtc.ui.treasurebox.dialog.BuyKeyFragment;
import com.albevo.live.trtc.ui.treasurebox.dialog.OpenResultDialog;
import com.albevo.live.trtc.ui.treasurebox.dialog.TreasureBoxRankPagerFragment;
import com.albevo.live.trtc.ui.treasurebox.dialog.TreasureBoxSettingDialog;
import com.albevo.player.v2.common.listener.OnSingleClickListener;
import com.albevo.player.v2.common.manager.account.AccountManager;
import com.albevo.player.v2.data.config.AppConfig;
import com.albevo.player.v2.servers.config.BusinessException;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.player.v2.uicore.mvp.MVPActivity;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.albevo.player.v2.utils.ImageUtils;
import com.albevo.player.v2.utils.MainHandler;
import com.albevo.sdk.basic.utils.ViewUtils;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.opensource.svgaplayer.SVGAImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.lanrenex.toolkits.java.NumberUtils;
import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.android.ModuleManager;
import com.albevo.sdk.basic.utils.ToastUtils;

public class TreasureBoxActivity extends MVPActivity implements TreasureBoxView {

    private TextView keysCountView;
    private TextView openOneView;
    private TextView openTenView;
    private TextView openHundredView;
    private TextView openAutoView;
    private ImageView addKeyView;
    private ImageView settingView;
    private ImageView rankView;
    private ImageView recordView;
    private ImageView tipsView;
    private SVGAImageView boxView;
    private ImageView openGiftView;
    private SVGAImageView openView;

    private String activityId;
    /**
     * Null until the presenter delivers onTreasureBoxModel; most handlers return early while it is
     * null.
     */
    private TreasureBoxModel treasureBoxModel;
    private int roomNum;
    private ObjectAnimator autoAnimator;
    /**
     * True only while auto mode runs: the fixed-count buttons are disabled and each single result
     * starts the next open.
     */
    private boolean buttonsLocked;
    /**
     * Set when an open starts and cleared by the bounce repeat, the post-dialog resume, an error
     * or a reset; while set, startOpen refuses to start and a background tap does not close the
     * screen.
     */
    private boolean opening;
    /**
     * Boxes asked for in the current request; passed to the presenter, reused by retryOpen and
     * shown by the batch dialog, and zero after a reset.
     */
    private int openCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.treasure_box_activity);
        activityId = getIntent().getStringExtra("id");
        // roomNum travels with key purchases and open requests.
        roomNum = NumberUtils.parseInt(getIntent().getStringExtra("roomNum"), 0);
        // Tapping outside the panel closes the screen, except while an open is in flight.
        findViewById(R.id.parent).setOnClickListener(v -> {
            if (opening) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        keysCountView = findViewById(R.id.tvKeysCount);
        openOneView = findViewById(R.id.tvOpenOne);
        openTenView = findViewById(R.id.tvOpenTen);
        openHundredView = findViewById(R.id.tvOpenHundred);
        openAutoView = findViewById(R.id.tvOpenAuto);

        ViewUtils.applyShimmer(findViewById(R.id.shimmer), 22);

        addKeyView = findViewById(R.id.ivAddKey);
        addKeyView.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick() {
                showBuyKeyDialog();
            }
        });
        settingView = findViewById(R.id.ivSetting);
        settingView.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick() {
                new TreasureBoxSettingDialog(TreasureBoxActivity.this).show();
                TrackHelper.trackElementClick(getString(R.string.track_element_click_setting), getString(R.string.track_treasure_box_page), "");
            }
        });
        rankView = findViewById(R.id.ivRank);
        rankView.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick() {
                TreasureBoxRankPagerFragment.newInstance(activityId).show(TreasureBoxActivity.this);
                TrackHelper.trackElementClick(getString(R.string.track_element_click_rank), getString(R.string.track_treasure_box_page), "");
            }
        });
        recordView = findViewById(R.id.ivRecord);
        recordView.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick() {
                if (treasureBoxModel == null) {
                    return;
                }
                BottomLotteryPrizeFragment.newInstance(treasureBoxModel.getKeyId()).show(TreasureBoxActivity.this);
                TrackHelper.trackElementClick(getString(R.string.track_element_click_record), getString(R.string.track_treasure_box_page), "");
            }
        });
        tipsView = findViewById(R.id.ivTips);
        tipsView.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick() {
                if (treasureBoxModel == null) {
                    return;
                }
                BottomTreasureBoxTipsFragment.newInstance(treasureBoxModel.getUrl()).show(TreasureBoxActivity.this);
                TrackHelper.trackElementClick(getString(R.string.track_element_click_tips), getString(R.string.track_treasure_box_page), "");
            }
        });
        boxView = findViewById(R.id.ivBox);
        openGiftView = findViewById(R.id.ivOpenGift);
        openView = findViewById(R.id.ivOpen);
        openOneView.setOnClickListener(v -> {
            if (buttonsLocked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            openBoxes(1);
            TrackHelper.trackElementClick(getString(R.string.track_element_click_open_one), getString(R.string.track_treasure_box_page), "");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        openTenView.setOnClickListener(v -> {
            if (buttonsLocked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            openBoxes(10);
            TrackHelper.trackElementClick(getString(R.string.track_element_click_open_ten), getString(R.string.track_treasure_box_page), "");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        openHundredView.setOnClickListener(v -> {
            if (buttonsLocked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            openBoxes(100);
            TrackHelper.trackElementClick(getString(R.string.track_element_click_open_hundred), getString(R.string.track_treasure_box_page), "");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The auto button toggles: while auto mode is on, a tap only unlocks the buttons, so the
        // chain ends at the next bounce; otherwise it starts a single open with buttons locked.
        // The label is picked after the call, so if startOpen declined and reset, the normal auto
        // text with the key count is shown again.
        openAutoView.setOnClickListener(v -> {
            if (treasureBoxModel == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (buttonsLocked) {
                setButtonsLocked(false);
            } else {
                startOpen(1, true, true);
            }
            openAutoView.setText(buttonsLocked ? getString(R.string.open_stop) : getString(R.string.open_auto, treasureBoxModel.getKeysCount()));
            TrackHelper.trackElementClick(getString(R.string.track_element_click_open_auto), getString(R.string.track_treasure_box_page), "");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Loads the box, subscribes to two bus keys for balance changes, and requests the balance
        // once; a requestRefreshBalance message only asks the presenter to reload it.
        findPresenter(TreasureBoxPresenter.class).loadTreasureBox(activityId);
        LiveMirrorBus.getInstance().observe(this, "refreshTicketBalance", Integer.class, this::updateKeysCount);
        LiveMirrorBus.getInstance().observe(this, "requestRefreshBalance", String.class, this::refreshBalance);
        findPresenter(TreasureBoxPresenter.class).loadBalance();
    }

    /**
     * Writes a pushed key count into the model and both labels; it expects the box model to be
     * loaded already.
     */
    private void updateKeysCount(Integer count) {
        treasureBoxModel.setKeysCount(count);
        keysCountView.setText(String.valueOf(count));
        openAutoView.setText(getString(R.string.open_auto, count));
    }

    private void refreshBalance(String msg) {
        findPresenter(TreasureBoxPresenter.class).loadBalance();
    }

    /**
     * Auto mode and the fixed-count buttons exclude each other: locking disables 1, 10 and 100 and
     * gives the auto button its pressed background.
     */
    private void setButtonsLocked(boolean boxLock) {
        buttonsLocked = boxLock;
        openOneView.setEnabled(!boxLock);
        openTenView.setEnabled(!boxLock);
        openHundredView.setEnabled(!boxLock);
        openAutoView.setBackgroundResource(boxLock ? R.drawable.ic_treasure_box_large_btn_pressed : R.drawable.selector_treasure_box_large_btn);
    }

    private void showBuyKeyDialog() {
        if (treasureBoxModel == null) {
            return;
        }
        BuyKeyFragment.newInstance(treasureBoxModel.getKeyId(), treasureBoxModel.getPrice(), roomNum).show(this);
        TrackHelper.trackElementClick(getString(R.string.track_element_click_add_buy), getString(R.string.track_treasure_box_page), "");
    }

    /**
     * Manual open: buttons stay enabled and a key shortage shows the buy prompt.
     */
    private void openBoxes(int count) {
        startOpen(count, false, true);
    }

    /**
     * Example: with 5 keys, openBoxes(10) fails the count check, resets state and, since tipEmpty
     * is true, shows the need-more-keys toast and the buy dialog; the auto chain passes false, so
     * running out of keys just ends auto mode silently.
     */
    private void startOpen(int count, boolean boxLock, boolean tipEmpty) {
        if (treasureBoxModel == null) {
            return;
        }
        if (opening) {
            return;
        }
        if (treasureBoxModel.getKeysCount() < count) {
            resetOpenState();
            if (tipEmpty) {
                ToastUtils.showToast(TreasureBoxActivity.this, R.string.need_more_keys);
                showBuyKeyDialog();
            }
            return;
        }
        opening = true;
        setButtonsLocked(boxLock);
        openCount = count;
        // If the previous result's opening animation is still on screen, the box is first returned
        // to idle and the request waits 500 ms so the reset is visible before the next animation
        // starts.
        if (openView.getVisibility() == View.VISIBLE) {
            showIdleBox();
            MainHandler.handler.postDelayed(this::requestOpen, 500);
        } else {
            requestOpen();
        }
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new TreasureBoxPresenter(this)
        };
    }

    /**
     * Once the model is stored, the handlers that returned early on a null model begin to work.
     */
    @Override
    public void onTreasureBoxModel(TreasureBoxModel model) {
        this.treasureBoxModel = model;
        keysCountView.setText(String.valueOf(model.getKeysCount()));
        openAutoView.setText(getString(R.string.open_auto, model.getKeysCount()));
    }

    @Override
    public void onOpenModel(OpenResult openResult) {
        // With no logged-in user the tip is posted with an empty user id.
        String userId = AccountManager.getInstance().isLoggedIn() ? AccountManager.getInstance().getUserModel().getUserId() : "";
        if (ModuleManager.getInstance().get(AppConfig.class).isTreasureBoxTipEnabled()) {
            LiveMirrorBus.getInstance().post("treasureBoxTip", ProtocolTreasureBoxModel.cover(userId, openResult));
        }
        // The key count is taken from the server's keysLeft rather than computed from openCount.
        treasureBoxModel.setKeysCount(openResult.getKeysLeft());
        openAutoView.setText(buttonsLocked ? getString(R.string.open_stop) : getString(R.string.open_auto, treasureBoxModel.getKeysCount()));
        keysCountView.setText(String.valueOf(treasureBoxModel.getKeysCount()));
        // Batch results go to a dialog whose retry repeats the same count; 200 ms later the box
        // goes idle and opening is cleared.
        if (openResult.isBatch()) {
            OpenResultDialog dialog = new OpenResultDialog(this, openResult.getItems(), openCount);
            dialog.setOnRetry(this::retryOpen);
            dialog.show();
            MainHandler.handler.postDelayed(this::resumeAfterDialog, 200);
        } else {
            ImageLoader.display(openGiftView, openResult.getItems().get(0).getImageUrl());
            // Single result: the prize fades in while rising from 30 dp below its place over 500
            // ms, then bounces without end, up by a quarter of the offset (7.5 dp) and back every
            // 1500 ms.
            float offset = DensityUtils.dp2px(30);
            PropertyValuesHolder ofAlpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
            PropertyValuesHolder ofAppear = PropertyValuesHolder.ofFloat("translationY", 1f * offset, 0);
            PropertyValuesHolder ofBounceLeft = PropertyValuesHolder.ofFloat("translationY", 0, offset * -0.25f, 0);
            ObjectAnimator appearAnim = ObjectAnimator.ofPropertyValuesHolder(openGiftView, ofAlpha, ofAppear);
            autoAnimator = ObjectAnimator.ofPropertyValuesHolder(openGiftView, ofBounceLeft);
            autoAnimator.setRepeatMode(ObjectAnimator.RESTART);
            autoAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            autoAnimator.setInterpolator(new LinearInterpolator());
            autoAnimator.setDuration(1500);
            appearAnim.setDuration(500);
            appearAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    autoAnimator.start();
                }
            });
            // The first repeat, about 2 s after the result (500 ms appear plus one 1500 ms
            // bounce), is what clears opening, so another manual open cannot start sooner.
            autoAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    opening = false;
                    // In auto mode, each bounce of the prize triggers the next single open
                    if (buttonsLocked) {
                        // With keys left the bounce is stopped before the next open; with none it
                        // keeps going, and the startOpen below fails the key check, which unlocks
                        // the buttons and ends auto mode without a toast.
                        if (treasureBoxModel != null && treasureBoxModel.getKeysCount() > 0) {
                            autoAnimator.cancel();
                        }
                        MainHandler.handler.postDelayed(this::restartOpen, 100);
                    }
                }

                private void restartOpen() {
                    startOpen(1, true, false);
                }
            });
            appearAnim.start();
            openGiftView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from the batch dialog; it reruns the last count as a manual open, so a short balance
     * shows the toast and buy dialog.
     */
    private void retryOpen() {
        startOpen(openCount, false, true);
    }

    /**
     * Runs 200 ms after a batch dialog is shown, putting the box back to idle behind it.
     */
    private void resumeAfterDialog() {
        opening = false;
        showIdleBox();
    }

    /**
     * Can run 500 ms after being posted, so it returns early once isWorkViewDestroyed reports
     * true. It then restarts the opening animation from frame 0, hides the idle box and asks the
     * presenter for openCount boxes.
     */
    private void requestOpen() {
        if (isWorkViewDestroyed()) {
            return;
        }
        openView.stepToFrame(0, true);
        openView.setVisibility(View.VISIBLE);
        boxView.setVisibility(View.GONE);
        findPresenter(TreasureBoxPresenter.class).openBox(activityId, openCount, roomNum);
    }

    /**
     * Cancelling and dropping the bounce animator stops its repeat callbacks, so a cancelled
     * bounce cannot start another auto open.
     */
    private void showIdleBox() {
        boxView.setVisibility(View.VISIBLE);
        openView.setVisibility(View.GONE);
        ImageUtils.clear(openGiftView);
        if (autoAnimator != null) {
            autoAnimator.cancel();
            autoAnimator = null;
        }
    }

    @Override
    public void onOpenError(Throwable throwable) {
        // Only BusinessException messages reach the user; other failures just return the screen to
        // idle.
        if (throwable instanceof BusinessException) {
            ToastUtils.showText(this, throwable.getMessage());
        }
        showIdleBox();
        resetOpenState();
    }

    /**
     * Unlocks the buttons, clears opening and openCount, and redraws both labels from the model;
     * with a null model only the flags change.
     */
    private void resetOpenState() {
        setButtonsLocked(false);
        opening = false;
        openCount = 0;
        if (treasureBoxModel != null) {
            keysCountView.setText(String.valueOf(treasureBoxModel.getKeysCount()));
            openAutoView.setText(getString(R.string.open_auto, treasureBoxModel.getKeysCount()));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only when the screen is closing, so auto mode and the opening flag are cleared before it
        // goes.
        if (isFinishing()) {
            resetOpenState();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation; the screen fades out on close.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        // The prize's bounce repeats forever, so it is stopped with the screen.
        if (autoAnimator != null) {
            autoAnimator.cancel();
        }
        super.onDestroy();
    }
}
