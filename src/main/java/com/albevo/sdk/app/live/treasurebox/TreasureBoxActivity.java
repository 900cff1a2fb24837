/*
 * Drives a full-screen treasure-box page where the user spends keys to open a box once, ten times,
 * a hundred times or in a repeating auto mode. The presenter loads the box model and key balance.
 * Every open goes through tryOpen, which checks the balance and the opening flag before
 * requestOpen swaps the idle box for the opening animation and asks the presenter to open. The
 * result returns in onOpenModel, which either shows a prize dialog or floats a single prize image,
 * and that float animation's repeats drive the next auto open. The opening and autoOpen flags, the
 * balance held in the model and openCount are the state these steps share.
 */
package com.albevo.sdk.app.live.treasurebox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.compass.interceptor.LoginFlow;
import com.albevo.sdk.app.live.treasurebox.dialog.BottomLotteryPrizeFragment;
import com.albevo.sdk.app.live.treasurebox.dialog.BuyKeyFragment;
import com.albevo.sdk.app.live.treasurebox.dialog.TreasureBoxOpenResultDialog;
import com.albevo.sdk.app.live.treasurebox.dialog.TreasureBoxRankPagerFragment;
import com.albevo.sdk.app.live.treasurebox.dialog.TreasureBoxSettingDialog;
import com.albevo.sdk.app.live.treasurebox.presenter.TreasureBoxPresenter;
import com.albevo.sdk.app.live.treasurebox.presenter.TreasureBoxView;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.ui.common.glide.FixedIntervalClickListener;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.ImageUtils2;
import com.albevo.sdk.basic.utils.MainHandler;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.basic.utils.ViewUtils;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.PagedItems;
import com.albevo.sdk.business.business.live.model.PairInfoModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolTreasureBoxModel;
import com.albevo.sdk.business.db.DBContext;
import com.opensource.svgaplayer.SVGAImageView;
import com.lanrenex.base.compass.annotation.Angle;
import com.lanrenex.base.livemirror.LiveMirror;

import app.account.UserSession;
import com.albevo.sdk.app.compass.RouteNavigator;
import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.sdk.basic.utils.StringUtils;

/**
 * 开宝箱页
 */
@Angle(locations = "/live/treasureBox", interceptors = LoginFlow.class)
public class TreasureBoxActivity extends MVPActivity implements TreasureBoxView {

    /**
     * Box identifier read from the "id" intent extra and sent with the load, rank and open
     * requests.
     */
    private String boxId;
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
    /**
     * The two SVGA views swap places: boxView shows while idle, and openView shows from the start
     * of an open until showBoxIdle hides it again.
     */
    private SVGAImageView boxView;
    private SVGAImageView openView;
    private ImageView openGiftView;
    /**
     * Box data from the presenter; it stays null until onTreasureBoxModel runs, and the handlers
     * that need it return early until then. Its ticket balance is the local key count that every
     * open is checked against.
     */
    private PairInfoModel treasureBoxModel;
    /**
     * True from the start of an open request until its result has finished showing; it blocks new
     * opens and the background-tap close.
     */
    private boolean opening;
    /**
     * Auto mode flag, changed only through setAutoOpen so the buttons follow it.
     */
    private boolean autoOpen;
    /**
     * Keys spent by the current or last open; requestOpen sends it, the result dialog receives it
     * and reopenLast repeats it.
     */
    private int openCount;
    /**
     * Room number from the "roomNum" extra, parsed with 0 as the default value.
     */
    private int roomNum;
    /**
     * Endless float loop for a single prize, kept so showBoxIdle and onDestroy can cancel it.
     */
    private ObjectAnimator giftAnimator;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.treasure_box_activity);
        boxId = getIntent().getStringExtra("id");
        roomNum = StringUtils.parseInt(getIntent().getStringExtra("roomNum"), 0);
        // Tapping the page background closes it, except while an open is running.
        findViewById(R.id.parent).setOnClickListener(this::onBackClick);
        keysCountView = findViewById(R.id.tvKeysCount);
        openOneView = findViewById(R.id.tvOpenOne);
        openTenView = findViewById(R.id.tvOpenTen);
        openHundredView = findViewById(R.id.tvOpenHundred);
        openAutoView = findViewById(R.id.tvOpenAuto);
        //闪烁效果
        ViewUtils.clipRoundCorner(findViewById(R.id.shimmer), 22F);
        addKeyView = findViewById(R.id.ivAddKey);
        addKeyView.setOnClickListener(new FixedIntervalClickListener() {
            @Override
            protected void onIntervalClick() {
                openBuyKeyDialog();
            }
        });
        settingView = findViewById(R.id.ivSetting);
        settingView.setOnClickListener(new FixedIntervalClickListener() {
            @Override
            protected void onIntervalClick() {
                new TreasureBoxSettingDialog(TreasureBoxActivity.this).show();
                TrackReporter.trackElementClickSimple(
                        getString(R.string.track_element_click_setting),
                        getString(R.string.track_treasure_box_page),
                        ""
                );
            }
        });
        rankView = findViewById(R.id.ivRank);
        rankView.setOnClickListener(new FixedIntervalClickListener() {
            @Override
            protected void onIntervalClick() {
                TreasureBoxRankPagerFragment
                        .newInstance(boxId)
                        .showDialog(TreasureBoxActivity.this);
                TrackReporter.trackElementClickSimple(
                        getString(R.string.track_element_click_rank),
                        getString(R.string.track_treasure_box_page),
                        ""
                );
            }
        });
        recordView = findViewById(R.id.ivRecord);
        recordView.setOnClickListener(new FixedIntervalClickListener() {
            @Override
            protected void onIntervalClick() {
                // The record list is keyed by the activity id from the model, so nothing opens
                // before the model has loaded.
                if (treasureBoxModel == null) {
                    return;
                }
                BottomLotteryPrizeFragment
                        .newInstance(treasureBoxModel.getActivityId())
                        .showDialog(TreasureBoxActivity.this);
                TrackReporter.trackElementClickSimple(
                        getString(R.string.track_element_click_record),
                        getString(R.string.track_treasure_box_page),
                        ""
                );
            }
        });
        tipsView = findViewById(R.id.ivTips);
        tipsView.setOnClickListener(new FixedIntervalClickListener() {
            @Override
            protected void onIntervalClick() {
                if (treasureBoxModel == null) {
                    return;
                }
                // The help page address comes from the loaded model.
                RouteNavigator.navigate(
                        TreasureBoxActivity.this,
                        treasureBoxModel.getHelpUrl()
                );
                TrackReporter.trackElementClickSimple(
                        getString(R.string.track_element_click_tips),
                        getString(R.string.track_treasure_box_page),
                        ""
                );
            }
        });
        boxView = findViewById(R.id.ivBox);
        openGiftView = findViewById(R.id.ivOpenGift);
        openView = findViewById(R.id.ivOpen);
        openOneView.setOnClickListener(this::onOpenOneClick);
        openTenView.setOnClickListener(this::onOpenTenClick);
        openHundredView.setOnClickListener(this::onOpenHundredClick);
        openAutoView.setOnClickListener(this::onAutoOpenClick);
        // Starts loading the box model; the result arrives in onTreasureBoxModel, which enables
        // most of the page.
        findPresenter(TreasureBoxPresenter.class).loadTreasureBox(boxId);
        // A key balance posted on the "refreshTicketBalance" channel replaces the local balance
        // through onTicketBalanceChanged.
        LiveMirror.getInstance().observe(this, "refreshTicketBalance", Integer.class, this::onTicketBalanceChanged);
        // Messages on the "requestRefreshBalance" channel only trigger a new balance fetch; their
        // string payload is ignored.
        LiveMirror.getInstance().observeSticky(this, "requestRefreshBalance", String.class, this::onRequestRefreshBalance);
        // Also fetches the current balance once on entry.
        findPresenter(TreasureBoxPresenter.class).refreshUserBalance();
    }

    private void onBackClick(View view) {
        // A background tap is ignored while an open is in progress.
        if (opening) {
            return;
        }
        onBackPressed();
    }

    /**
     * While auto mode runs, manual opens are ignored; otherwise each manual open spends its keys
     * once and prompts to buy keys on a shortage.
     */
    private void onOpenOneClick(View v) {
        if (autoOpen) {
            return;
        }
        openBox(1);
        TrackReporter.trackElementClickSimple(
                getString(R.string.track_element_click_open_one),
                getString(R.string.track_treasure_box_page),
                ""
        );
    }

    private void onOpenTenClick(View v) {
        if (autoOpen) {
            return;
        }
        openBox(10);
        TrackReporter.trackElementClickSimple(
                getString(R.string.track_element_click_open_ten),
                getString(R.string.track_treasure_box_page),
                ""
        );
    }

    private void onOpenHundredClick(View v) {
        if (autoOpen) {
            return;
        }
        openBox(100);
        TrackReporter.trackElementClickSimple(
                getString(R.string.track_element_click_open_hundred),
                getString(R.string.track_treasure_box_page),
                ""
        );
    }

    private void onAutoOpenClick(View v) {
        if (treasureBoxModel == null) {
            return;
        }
        // The same button toggles. When auto is on it only clears the flag, so the open already
        // running finishes and the loop stops at the next animation repeat. When it is off, it
        // starts a one-key open that keeps auto on.
        if (autoOpen) {
            setAutoOpen(false);
        } else {
            tryOpen(1, true, true);
        }
        // The label follows the resulting state: if tryOpen refused because an open was running or
        // keys were short, autoOpen is false and the label shows the balance.
        openAutoView.setText(autoOpen ? getString(R.string.open_stop) :
                getString(R.string.open_auto, treasureBoxModel.getTicketsBalance()));
        TrackReporter.trackElementClickSimple(
                getString(R.string.track_element_click_open_auto),
                getString(R.string.track_treasure_box_page),
                ""
        );
    }

    /**
     * Manual opens never keep auto mode and always prompt to buy keys when short.
     */
    private void openBox(int count) {
        tryOpen(count, false, true);
    }

    /**
     * Gate for every open request. count is the number of keys spent; auto keeps the auto-open
     * mode on after the request starts; promptBuyKey decides whether a key shortfall shows the
     * toast and the buy-key dialog. Auto retries pass promptBuyKey false, so running out of keys
     * mid-loop stops auto mode without a popup.
     */
    private void tryOpen(int count, boolean auto, boolean promptBuyKey) {
        if (treasureBoxModel == null) {
            return;
        }
        if (opening) {
            return;
        }
        // With 3 keys, a ten-key open fails here and resets all
        // state, which also turns auto mode off.
        if (treasureBoxModel.getTicketsBalance() < count) {
            resetOpenState();
            if (promptBuyKey) {
                ToastUtils.showToast(this, R.string.need_more_keys);
                openBuyKeyDialog();
            }
            return;
        }
        // Flag and count are set before any delay, so a second tap during the 500 ms wait is
        // rejected by the opening check.
        opening = true;
        setAutoOpen(auto);
        openCount = count;
        // A visible openView means the previous result, such as a floating prize, is still on
        // screen; it is cleared first and the request waits 500 ms so the idle box shows briefly.
        if (openView.getVisibility() == View.VISIBLE) {
            showBoxIdle();
            MainHandler.handler.postDelayed(this::requestOpen, 500);
        } else {
            requestOpen();
        }
    }

    /**
     * Returns the stage to the closed box: hides the open animation, clears the prize image and
     * stops the float loop, dropping the reference so a later single draw builds a new one.
     */
    private void showBoxIdle() {
        boxView.setVisibility(View.VISIBLE);
        openView.setVisibility(View.GONE);
        ImageUtils2.clear(openGiftView);
        if (giftAnimator != null) {
            giftAnimator.cancel();
            giftAnimator = null;
        }
    }

    private void requestOpen() {
        // The delayed call can fire after the page is gone, so it stops here.
        if (isWorkViewDestroyed()) {
            return;
        }
        // Rewinds the open animation to frame 0 and lets it play, showing it in place of the idle
        // box before the request is sent.
        openView.stepToFrame(0, true);
        openView.setVisibility(View.VISIBLE);
        boxView.setVisibility(View.GONE);
        // The result comes back through onOpenModel or onOpenError.
        findPresenter(TreasureBoxPresenter.class).openBox(boxId, openCount, roomNum);
    }

    private void onTicketBalanceChanged(Integer code) {
        // The pushed value overwrites the model balance and refreshes the key count and the auto
        // label with it.
        treasureBoxModel.setTicketsBalance(code);
        keysCountView.setText(String.valueOf(code));
        openAutoView.setText(getString(R.string.open_auto, code));
    }

    private void onRequestRefreshBalance(String s) {
        findPresenter(TreasureBoxPresenter.class).refreshUserBalance();
    }

    @Override
    public void onOpenModel(PagedItems pagedItems) {
        // Nickname stays empty when not logged in; it is only used in the broadcast tip.
        String nickname = "";
        if (UserSession.AppConfig.isLoggedIn()) {
            nickname = UserSession.AppConfig.getProfile().getNickname();
        }
        // The tip is posted on the "treasureBoxTip" channel only when the stored notification
        // setting is on.
        if (DBContext.INSTANCE.getPersistent().isTreasureBoxNotificationEnabled()) {
            LiveMirror.getInstance().post(
                    "treasureBoxTip",
                    ProtocolTreasureBoxModel.cover(
                            nickname,
                            pagedItems
                    )
            );
        }
        // The server result carries the new key balance, and that value replaces the
        // local count.
        treasureBoxModel.setTicketsBalance(pagedItems.getTicketsBalance());
        openAutoView.setText(autoOpen ? getString(R.string.open_stop) :
                getString(R.string.open_auto, treasureBoxModel.getTicketsBalance()));
        keysCountView.setText(String.valueOf(treasureBoxModel.getTicketsBalance()));
        // isMultiDraw selects the result path. When true, the list of prizes is shown in a dialog.
        // Otherwise only the first item's image is animated in place, so getItems() must not be
        // empty on this path.
        if (pagedItems.isMultiDraw()) {
            TreasureBoxOpenResultDialog dialog = new TreasureBoxOpenResultDialog(
                    this,
                    pagedItems.getItems(),
                    openCount
            );
            dialog.setAgainListener(this::reopenLast);
            dialog.show();
            // Multi-draw: the opening flag is cleared and the idle box restored 200 ms after the
            // dialog shows; the dialog's again action reruns the same count through openBox.
            MainHandler.handler.postDelayed(this::finishOpening, 200);
        } else {
            ImageLoader.load(openGiftView, pagedItems.getItems().get(0).getImage());
            // Single draw: the prize fades in while rising 30 dp into place over 500 ms, then
            // floats up a quarter of that distance (7.5 dp) and back every 1500 ms without end.
            float distance = DensityUtils.dp2px(30F);
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0F, 1F);
            PropertyValuesHolder in = PropertyValuesHolder.ofFloat("translationY", distance, 0F);
            PropertyValuesHolder floatUp = PropertyValuesHolder.ofFloat("translationY", 0F, -0.25f * distance, 0F);
            ObjectAnimator animatorIn = ObjectAnimator.ofPropertyValuesHolder(openGiftView, alpha, in);
            giftAnimator = ObjectAnimator.ofPropertyValuesHolder(openGiftView, floatUp);
            giftAnimator.setRepeatMode(ObjectAnimator.RESTART);
            giftAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            giftAnimator.setInterpolator(new LinearInterpolator());
            giftAnimator.setDuration(1500);
            animatorIn.setDuration(500);
            // The float loop starts only after the entrance ends and only if the page still
            // exists.
            animatorIn.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isWorkViewDestroyed()) {
                        return;
                    }
                    giftAnimator.start();
                }
            });
            giftAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // The first repeat, about 2 s after the result (500 ms entrance plus one 1500
                    // ms cycle), is what clears opening for a single draw, so manual opens stay
                    // blocked until then.
                    opening = false;
                    if (autoOpen) {
                        // In auto mode the loop is stopped while keys remain, and the next one-key
                        // open is posted 100 ms later. With 0 keys the prize keeps floating and
                        // the retry fails the balance check, which ends auto mode without a buy
                        // prompt.
                        if (treasureBoxModel != null && treasureBoxModel.getTicketsBalance() > 0) {
                            giftAnimator.cancel();
                        }
                        MainHandler.handler.postDelayed(this::retryOpen, 100);
                    }
                }

                private void retryOpen() {
                    tryOpen(1, true, false);
                }
            });
            animatorIn.start();
            openGiftView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used only after the multi-draw dialog appears.
     */
    private void finishOpening() {
        opening = false;
        showBoxIdle();
    }

    /**
     * Shared exit for a key shortage, errors and finishing: turns auto off, clears opening and
     * openCount, and redraws both labels from the model balance when the model exists.
     */
    private void resetOpenState() {
        setAutoOpen(false);
        opening = false;
        openCount = 0;
        if (treasureBoxModel != null) {
            keysCountView.setText(String.valueOf(treasureBoxModel.getTicketsBalance()));
            openAutoView.setText(getString(R.string.open_auto, treasureBoxModel.getTicketsBalance()));
        }
    }

    /**
     * Auto mode disables the manual buttons, and the auto button shows its pressed background while
     * it is on.
     */
    private void setAutoOpen(boolean auto) {
        this.autoOpen = auto;
        openOneView.setEnabled(!auto);
        openTenView.setEnabled(!auto);
        openHundredView.setEnabled(!auto);
        openAutoView.setBackgroundResource(
                auto ?
                        R.drawable.ic_treasure_box_large_btn_pressed :
                        R.drawable.selector_treasure_box_large_btn
        );
    }

    /**
     * The buy-key sheet receives the activity id, unit price and room number; it is reached from
     * the add button and from a key shortage.
     */
    private void openBuyKeyDialog() {
        if (treasureBoxModel == null) {
            return;
        }
        BuyKeyFragment
                .newInstance(treasureBoxModel.getActivityId(), treasureBoxModel.getPrice(), roomNum)
                .showDialog(this);
        TrackReporter.trackElementClickSimple(
                getString(R.string.track_element_click_add_buy),
                getString(R.string.track_treasure_box_page),
                ""
        );
    }

    @Override
    protected void onPause() {
        super.onPause();
        // State is reset only when the page is really closing, so a pause that keeps the page
        // leaves an auto run in place.
        if (isFinishing()) {
            resetOpenState();
        }
    }

    @Override
    public void onDestroy() {
        // The infinite float loop is cancelled first so its repeat listener cannot start further
        // opens.
        if (giftAnimator != null) {
            giftAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new TreasureBoxPresenter(this),
        };
    }

    @Override
    public void onTreasureBoxModel(PairInfoModel model) {
        // Once stored, the model enables opens and the record, tips and buy-key actions, and both
        // labels show its balance.
        this.treasureBoxModel = model;
        keysCountView.setText(String.valueOf(model.getTicketsBalance()));
        openAutoView.setText(getString(R.string.open_auto, model.getTicketsBalance()));
    }

    @Override
    public void onOpenError(Throwable e) {
        // Only a BusinessException shows its message as a toast; other errors are silent. In every
        // case the stage returns to idle and auto mode stops.
        if (e instanceof BusinessException) {
            ToastUtils.showMessage(this, e.getMessage());
        }
        showBoxIdle();
        resetOpenState();
    }

    /**
     * Called by the result dialog's again action; it repeats the last count as a manual open, so
     * the balance check and buy prompt apply again.
     */
    private void reopenLast() {
        openBox(openCount);
    }
}
