/*
 * Shows a full-width bottom dialog where the user picks a gift, a count and receivers, and hands
 * those choices to callers through getSelectedReceivers and getSelectedGiftInfo. show must run
 * before the view is built, because onViewCreated reads the receiver, room, mic mode and gift type
 * it stores. onViewCreated either fills the tabs at once when GiftManager has already loaded, or
 * shows the spinner and asks GiftPanelPresenter to load; the presenter then answers through
 * loadGifts, updateBalance or onLoadError. Tabs come from GiftManager's gift store plus a fixed
 * "package" tab, each backed by a GiftSelectionSource that switchTab swaps in. Bus events keep
 * balance and price texts current and trigger a reload when the panel reappears after a recharge.
 */
package com.albevo.live.trtc.ui.gift;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentTransaction;

import com.albevo.live.R;
import com.albevo.live.business.model.GiftCategory;
import com.albevo.live.business.model.GiftModel;
import com.albevo.live.business.model.SeatManager;
import com.albevo.live.business.model.SeatModel;
import com.albevo.live.business.model.protocol.ProtocolUserModel;
import com.albevo.live.trtc.ui.gift.gift.GiftManager;
import com.albevo.live.trtc.ui.gift.widget.GiftBottomLayout;
import com.albevo.live.trtc.ui.gift.widget.GiftMicLayout;
import com.albevo.live.trtc.ui.gift.widget.GiftSeatItem;
import com.albevo.live.trtc.ui.gift.widget.GiftStoreFragment;
import com.albevo.live.trtc.ui.gift.widget.GiftTitleLayout;
import com.albevo.player.v2.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.lanrenex.toolkits.android.DisplayUtils;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftPanelFragment extends BottomDialogMVPFragment implements GiftPanelView {
    /**
     * 代表给全部麦位送礼物
     */
    public static final String GIVE_GIFT_ALL = "giveGiftAll";
    /**
     * True when no fixed receiver was given. It decides whether the seat picker is shown and where
     * getSelectedReceivers takes its list from.
     */
    private boolean multiSelect = true;
    private ProtocolUserModel receiver;
    private int roomId;
    private int micMode;

    private View loadingView;
    private Group contentGroup;
    private GiftTitleLayout titleLayout;
    private GiftBottomLayout bottomLayout;
    /**
     * Category key to tab source, rebuilt by each loadGifts call. It stays null until the first
     * load, which getSelectedGiftInfo checks for.
     */
    private HashMap<String, GiftSelectionSource> tabFragments;
    /**
     * Key of the current tab. It starts as the caller's value and picks the first tab, and
     * switchTab changes it only to keys present in tabFragments.
     */
    private String giftType;
    private GiftMicLayout micLayout;
    private TextView giveAllView;
    private TextView allPriceView;
    /**
     * A value of 1 allows the give-all text on the package tab. It is forced to 1 for a single
     * receiver and otherwise comes from the seat picker callback.
     */
    private int giveAllState;
    /**
     * Set by the "rechargeResult" bus event and consumed the next time the panel becomes visible.
     */
    private boolean rechargePending = false;

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new GiftPanelPresenter(this)};
    }

    public void show(Context ctx, int roomID, int mMicMode, ProtocolUserModel protocolUserModel, String giftType) {
        super.show(ctx);

        // An empty receiver model means there is no fixed target, so the user chooses seats
        // instead.
        multiSelect = protocolUserModel.isEmpty();

        this.receiver = protocolUserModel;
        this.roomId = roomID;
        micMode = mMicMode;
        this.giftType = giftType;

        // With a single fixed receiver, give-all is always allowed once the package tab is shown.
        if (!multiSelect) {
            giveAllState = 1;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fullscreen theme is only the starting point; onStart resizes the window to a 440dp
        // strip.
        setDialogStyle(0, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        // Both observers are bound to this fragment as lifecycle owner, so they stop with it.
        LiveMirrorBus.get().observe(this, "rechargeResult", boolean.class, this::onRechargeResult);
        LiveMirrorBus.get().observe(this, "refreshBalance", String.class, this::onBalanceRefresh);
    }

    private void onRechargeResult(Boolean aBoolean) {
        rechargePending = aBoolean;
    }

    /**
     * The uid argument is not used; the balance and total price are re-read from GiftManager.
     */
    private void onBalanceRefresh(String uid) {
        bottomLayout.setBalance(GiftManager.getInstance().getBalance());
        allPriceView.setText(getString(R.string.gift_all_price, GiftManager.getInstance().getAllGiftPrice()));
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean animate) {
        super.onVisibilityChanged(visible, animate);
        if (visible) {
            // The flag is cleared before reload so that later visibility changes do not reload
            // again. The spinner stays up until the presenter answers through loadGifts or
            // onLoadError.
            if (rechargePending) {
                loadingView.setVisibility(View.VISIBLE);
                contentGroup.setVisibility(View.INVISIBLE);

                rechargePending = false;
                findPresenter(GiftPanelPresenter.class).reload();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.gift_panel_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each early return leaves the window at the theme's defaults.
        Dialog dialog = getBottomDialog();
        if (dialog == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        if (dialog.getWindow() == null) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.setWindowAnimations(R.style.BottomAnimation);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The height is fixed at 440dp and the width is the screen width; for example, at density
        // 3.0 the height is 1320 px.
        int desireHeight = DisplayUtils.dp2px(getContext(), 440f);

        window.setLayout(displayMetrics.widthPixels, desireHeight);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = getDialogGravity();
        lp.dimAmount = 0.1F;
        window.setAttributes(lp);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingView = view.findViewById(R.id.loadingView);
        contentGroup = view.findViewById(R.id.contentGroup);
        giveAllView = view.findViewById(R.id.tvGiveGiftAll);
        allPriceView = view.findViewById(R.id.tvGiftAllPrice);

        micLayout = view.findViewById(R.id.micLayout);
        micLayout.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        micLayout.setOnMicSeatSelectChangeListener(selectedMode -> setGiveAllMode(selectedMode));//选麦位回调
        // Only occupied seats are listed, in the order SeatManager returns them.
        if (multiSelect) {
            List<GiftSeatItem> seatList = new ArrayList<>();
            for (SeatModel model : SeatManager.getInstance().getSeats()) {
                if (!model.isTaken()) {
                    continue;
                }

                GiftSeatItem giftSeatItem = new GiftSeatItem();
                giftSeatItem.setIndex(model.getIndex());
                giftSeatItem.setUserId(model.getProtocolUserModel().getUserID());
                giftSeatItem.setAvatar(model.getProtocolUserModel().getAvatar());
                giftSeatItem.setIndex(model.getIndex());
                giftSeatItem.setUserName(model.getProtocolUserModel().getUserName());
                giftSeatItem.setHost(model.isHost());

                seatList.add(giftSeatItem);
            }
            micLayout.setData(seatList, micMode, roomId);
        }

        titleLayout = view.findViewById(R.id.giftTitleLayout);

        bottomLayout = view.findViewById(R.id.giftBottom);
        bottomLayout.setFragmentManager(getChildFragmentManager());

        // The handler only posts GIVE_GIFT_ALL on the "giveGift" bus; the panel sends nothing
        // itself.
        giveAllView.setOnClickListener(GiftPanelFragment::onGiveGiftAllClick);
        // A tap on the empty area closes the dialog only while the seat picker is hidden;
        // otherwise the tap is only tracked.
        view.findViewById(R.id.spaceMic).setOnClickListener(this::onSpaceMicClick);

        // When the cache is already loaded, only the balance is refreshed. Otherwise a full load
        // for this room is started and the content stays hidden until it returns.
        if (GiftManager.getInstance().isLoaded()) {
            loadingView.setVisibility(View.GONE);
            contentGroup.setVisibility(View.VISIBLE);
            loadGifts();

            findPresenter(GiftPanelPresenter.class).refreshBalance();
        } else {
            loadingView.setVisibility(View.VISIBLE);
            contentGroup.setVisibility(View.INVISIBLE);

            findPresenter(GiftPanelPresenter.class).load(roomId);
        }
    }

    //选麦位回调
    private void setGiveAllMode(int selectedMode) {
        giveAllState = selectedMode;
        // The give-all text is toggled here only on the package tab; on other tabs the new state
        // is just stored and later applied by switchTab.
        if (StringUtils.equals(giftType, "package")) {
            giveAllView.setVisibility((giveAllState == 1) ? View.VISIBLE : View.GONE);
        }
    }

    private static void onGiveGiftAllClick(View v) {
        LiveMirrorBus.get().post("giveGift", GIVE_GIFT_ALL);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onSpaceMicClick(View v) {
        if (micLayout.getVisibility() != View.VISIBLE) {
            dismissDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void updateBalance() {
        bottomLayout.setBalance(GiftManager.getInstance().getBalance());
        allPriceView.setText(getString(R.string.gift_all_price, GiftManager.getInstance().getAllGiftPrice()));
    }

    @Override
    public void loadGifts() {
        loadingView.setVisibility(View.GONE);
        contentGroup.setVisibility(View.VISIBLE);

        bottomLayout.setBalance(GiftManager.getInstance().getBalance());
        allPriceView.setText(getString(R.string.gift_all_price, GiftManager.getInstance().getAllGiftPrice()));

        // A fresh map and cleared titles let a reload after recharge replace the old tabs instead
        // of adding duplicates.
        tabFragments = new HashMap<>();

        titleLayout.setRoomID(roomId);
        titleLayout.removeAllViews();
        Map<String, GiftCategory> giftStore = GiftManager.getInstance().getGiftStore();
        for (Map.Entry<String, GiftCategory> entry : giftStore.entrySet()) {
            titleLayout.addTitle(entry.getValue().getName(), entry.getKey());

            // The "activity" key gets its own fragment type; every other category gets a store
            // fragment for that key.
            if (StringUtils.equals(entry.getKey(), "activity")) {
                tabFragments.put(entry.getKey(), GiftActivityFragment.newInstance());
            } else {
                tabFragments.put(entry.getKey(), GiftStoreFragment.newInstance(entry.getKey()));
            }
        }

        // "package" is always added last, even when the store returned no categories.
        titleLayout.addTitle(getResources().getString(R.string.package_gift), "package");
        tabFragments.put("package", GiftPackageFragment.newInstance());

        titleLayout.setOnTitleClickListener(this::switchTab);
        // The starting tab is looked up by the giftType passed to show.
        titleLayout.setSelected(titleLayout.indexOfTitle(giftType));
    }

    @Override
    public void onLoadError() {
        ToastUtils.show(getContext(), R.string.gift_error);
        dismissDialog();
    }

    /**
     * With a fixed receiver, that receiver is returned as a one-element list.
     */
    public List<ProtocolUserModel> getSelectedReceivers() {
        if (multiSelect) {
            return micLayout.getSelectedIDs();//这里返回（接收礼物的麦位们）
        } else {
            return Collections.singletonList(receiver);
        }
    }

    /**
     * Returns null before the tabs are built or when the current key has no tab. Otherwise it
     * pairs the count from the bottom bar with the current tab's selected gift.
     */
    public Pair<Integer, GiftModel> getSelectedGiftInfo() {
        if (tabFragments == null) {
            return null;
        }
        int count = bottomLayout.getCount();
        GiftSelectionSource selection = tabFragments.get(giftType);
        if (selection == null) {
            return null;
        }
        return new Pair<>(count, selection.getSelectedGift());
    }

    public boolean isBlessPage() {
        return StringUtils.equals(giftType, "bless");
    }

    public boolean isActivityPage() {
        return StringUtils.equals(giftType, "activity");
    }

    /**
     * Unknown keys are ignored, so giftType and the shown fragment stay as they were.
     */
    private void switchTab(String type) {
        GiftSelectionSource selection = tabFragments.get(type);
        if (selection == null) {
            return;
        }
        giftType = type;

        FragmentTransaction transaction = getChildFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.giftContent, selection.getFragment());
        // The commit runs at once, so the new fragment is in place before the bottom bar is
        // updated. It is also allowed after the state has been saved.
        transaction.commitNowAllowingStateLoss();

        // The activity tab has no give button. Only the package tab passes its selection to the
        // bottom bar's give-all; other tabs clear it with null.
        bottomLayout.setShowGiveGift(!StringUtils.equals(giftType, "activity"));
        boolean showAllGiveGift = StringUtils.equals(giftType, "package");
        bottomLayout.setShowGiveAll(showAllGiveGift ? selection : null);
        // The give-all text needs both the package tab and giveAllState 1.
        giveAllView.setVisibility(showAllGiveGift && (giveAllState == 1) ? View.VISIBLE : View.GONE);
        allPriceView.setVisibility(showAllGiveGift ? View.VISIBLE : View.GONE);

        // Activity and bless tabs hide the seat picker, and bless relabels the button to buy.
        // Other tabs show the seats again, but only in multi-select mode.
        if (StringUtils.equals(giftType, "activity")) {
            micLayout.setVisibility(View.GONE);
        } else if (StringUtils.equals(giftType, "bless")) {
            micLayout.setVisibility(View.GONE);
            bottomLayout.setText(getString(R.string.buy));
        } else {
            if (multiSelect) {
                micLayout.setVisibility(View.VISIBLE);
            }
            bottomLayout.setText(getString(R.string.give_gift));

        }
    }

    @Override
    protected boolean isTouchOutsideCancelable() {
        return true;
    }
}
