/*
 * Shows a bottom dialog for choosing and sending gifts in a live room. It has tabbed gift pages in
 * a ViewPager, a seat picker for choosing recipients, and a bottom bar with the balance and send
 * controls. Callers start it with showWith or showIn, which store the room id, seat mode,
 * recipient, starting tab and room type that onViewCreated reads when it builds the views.
 * GiftPanelPresenter loads gifts, packages or balance off the main thread and answers through the
 * GiftPanelView methods, which rebuild the tabs from GiftCache or refresh the balance. LiveMirror
 * events link the panel to the rest of the app. Room type 3 adds a combo view and different title
 * colors.
 */
package com.albevo.sdk.app.live.gift;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.util.DebouncedClickListener;
import com.albevo.sdk.app.live.gift.cache.GiftCache;
import com.albevo.sdk.app.live.gift.widget.GiftBottomLayout;
import com.albevo.sdk.app.live.gift.widget.GiftInfo;
import com.albevo.sdk.app.live.gift.widget.GiftMicLayout;
import com.albevo.sdk.app.live.gift.widget.GiftStoreFragment;
import com.albevo.sdk.app.live.gift.widget.GiftTitleLayout;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.view.gift.comb.CombView;
import com.albevo.sdk.app.widget.ControlViewpger;
import com.albevo.sdk.app.widget.adapter.fragment.LimitFragmentAdapter;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.live.model.GroupInfo;
import com.albevo.sdk.business.business.live.model.LiveGiftPackage;
import com.albevo.sdk.business.business.live.model.SeatModel;
import com.albevo.sdk.business.business.live.model.SeatsModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.lanrenex.base.livemirror.LiveMirror;

import app.account.UserSession;
import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GiftPanelFragment extends BottomDialogMVPFragment implements GiftPanelView {
    /**
     * Payload posted with the "giveGift" LiveMirror event when the give-all view is clicked.
     */
    public static final String GIVE_GIFT_ALL = "giveGiftAll";
    private GiftTitleLayout titleLayout;
    private View loadingView;
    private ControlViewpger viewPager;
    private GiftMicLayout micLayout;
    private View cutLine;
    private TextView giftAllPriceView, tarotExplainView, giveAllView;
    private GiftBottomLayout bottomLayout;
    private Group contentGroup;
    /**
     * Holds one page per title in titleLayout, in the same order, so an index from
     * titleLayout.indexOfTitle also addresses the matching page. It stays null until
     * setContentLoaded(true) runs.
     */
    private List<GiftTabPage> tabPages;
    private CombView comboView;
    /**
     * Holds the key of the selected tab, such as "package", "activity", "bless", "tarot" or a
     * gift-map key. The show methods set it first, then switchTab updates it.
     */
    private String currentTab;
    private ComboCallback callback;
    private ProtocolUserModel userModel;
    /**
     * multiSeat is true when the recipient passed to a show method is empty, so recipients come
     * from micLayout instead of userModel. rechargePending is set by the rechargeResult event and
     * cleared in onResume.
     */
    private boolean multiSeat = true, rechargePending = false;
    /**
     * giveAllState must equal 1 for the give-all view to appear on the package tab. It takes the
     * seat count reported by micLayout, but is forced to 1 for room type 3 or for a single fixed
     * recipient.
     */
    private int roomId, seatMode, giveAllState, roomType;
    private boolean firstChargeStatus;


    // Notified when the panel is dismissed or destroyed.
    public interface ComboCallback {
        void onComboFinished();
    }


    /**
     * Both observers are registered with this fragment as their owner. The refreshBalance observer
     * redraws from the cache right away.
     */
    @Override
    @SuppressWarnings("all")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // A recharge result only sets a flag; the reload happens in onResume when the
        // panel is shown again.
        LiveMirror.getInstance().observe(this, "rechargeResult", boolean.class, o -> setRechargePending((Boolean) o));
        LiveMirror.getInstance().observe(this, "refreshBalance", String.class, o -> refreshBalanceText((String) o));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.gift_panel_fragment, container, false);
    }

    /**
     * Acts as the selection listener for store pages in room type 3. The view and combo count are
     * ignored; updateCombo(true) only does anything if the combo view is already showing.
     */
    private void onComboTriggered(View view, int comboCount) {
        updateCombo(true);
    }

    private void setRechargePending(Boolean needRefresh) {
        rechargePending = needRefresh;
    }

    /**
     * Ignores the posted string and rereads the diamond balance and package worth from GiftCache.
     */
    private void refreshBalanceText(String value) {
        bottomLayout.setBalance(GiftCache.getInstance().getDiamondBalance());
        giftAllPriceView.setText(getString(R.string.gift_all_price, GiftCache.getInstance().getPackageWorth()));
    }

    /**
     * Repeats the combo teardown done in onDismiss, so onComboFinished may run once from each of
     * the two.
     */
    @Override
    public void onDestroy() {
        updateCombo(false);
        if (callback != null) {
            callback.onComboFinished();
        }
        super.onDestroy();
    }


    @Override
    @SuppressWarnings("all")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cutLine = view.findViewById(R.id.vCutLine);
        loadingView = view.findViewById(R.id.loadingView);
        contentGroup = view.findViewById(R.id.contentGroup);
        viewPager = view.findViewById(R.id.viewPager);
        // A swipe keeps the title bar in step with the pager, then switchTab receives the title at
        // the new position.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                titleLayout.setSelected(position, false);
                switchTab(titleLayout.getTitle(position));
            }
        });
        giveAllView = view.findViewById(R.id.tvGiveGiftAll);
        giftAllPriceView = view.findViewById(R.id.tvGiftAllPrice);
        tarotExplainView = view.findViewById(R.id.tvToratExplain);
        micLayout = view.findViewById(R.id.micLayout);
        micLayout.setRoomType(roomType);
        // The seat picker is shown only when recipients are chosen from seats and the room type is
        // not 3.
        micLayout.setVisibility(multiSeat && roomType != 3 ? View.VISIBLE : View.GONE);
        micLayout.setOnMicSeatSelectChangeListener(t -> {
            onMicSeatChanged(t);
        });
        // Every taken seat except the current user's becomes a recipient entry. In room type 2 the
        // singing seat is preselected, or the host seat if no one is singing. In other room types
        // only the host seat starts checked.
        if (multiSeat) {
            List<GiftInfo> data = new ArrayList<>();
            int mainSeatId = -1;
            int joinMicId = -1;
            for (SeatModel model : SeatsModel.getInstance().getSeatModels()) {
                if (model.isTaken() && !StringUtils.equals(model.getProtocolUserModel().getUserID(), UserSession.AppConfig.getUid())) {
                    GiftInfo info = new GiftInfo();
                    info.setSeatIndex(model.getIndex());
                    info.setUserId(model.getProtocolUserModel().getUserID());
                    info.setAvatar(model.getProtocolUserModel().getAvatar());
                    info.setUserName(model.getProtocolUserModel().getUserName());
                    if (roomType == 2) {
                        if (model.isSinging()) {
                            mainSeatId = model.getIndex();
                        }
                        if (model.isHost()) {
                            joinMicId = model.getIndex();
                        }
                    } else {
                        info.setChecked(model.isHost());
                    }
                    data.add(info);
                }
            }
            if (roomType == 2) {
                // Because the checks are for ids above 0, a seat with index 0 is never
                // preselected. For example, a singer on seat 3 and a host on seat 0 check seat 3,
                // while a host alone on seat 0 checks nothing.
                if (mainSeatId > 0) {
                    highlightSeat(mainSeatId, data);
                } else if (joinMicId > 0) {
                    highlightSeat(joinMicId, data);
                }
            }
            micLayout.setData(data,
                    seatMode,
                    roomId);
        }
        titleLayout = view.findViewById(R.id.giftTitleLayout);
        bottomLayout = view.findViewById(R.id.giftBottom);
        bottomLayout.setFragmentManager(getChildFragmentManager());
        bottomLayout.setRoomType(roomType);
        bottomLayout.setUserFirstChargeStatus(firstChargeStatus);
        giveAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveMirror.getInstance().post("giveGift", GIVE_GIFT_ALL);
            }
        });
        // Checks isViewAlive first because requireContext throws once the fragment is detached.
        // The page address is then chosen by the test-environment flag.
        tarotExplainView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(@NonNull View v) {
                if (!isViewAlive()) {
                    return;
                }
                UserSession.AppConfig.openWebPage(requireContext(),
                        UserSession.AppConfig.isTestEnv() ? "https://h5-test.example/live-tarot-cards" : "https://h5.example/live-tarot-cards");
            }
        });
        // Tapping the spacer above the panel dismisses it, but only while the seat picker is
        // hidden.
        view.findViewById(R.id.spaceMic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSpaceMicClick(v);
            }

        });
        // Gifts already in the cache are shown at once and only the balance is refreshed;
        // otherwise they are loaded with a spinner.
        if (!GiftCache.getInstance().isEmpty()) {
            loadingView.setVisibility(View.GONE);
            contentGroup.setVisibility(View.VISIBLE);
            setContentLoaded(true);
            // With cached gifts the tabs are built at once and only the balance is fetched.
            // Otherwise loadGifts later calls setContentLoaded(true) or onLoadFailed.
            findPresenter(GiftPanelPresenter.class).refreshBalance();
        } else {
            loadingView.setVisibility(View.VISIBLE);
            contentGroup.setVisibility(View.INVISIBLE);
            findPresenter(GiftPanelPresenter.class).loadGifts(roomId);
        }
        // comboView is looked up only for room type 3. In other rooms it stays null, so showCombo
        // and updateCombo(true) return without acting.
        if (roomType == 3) {
            cutLine.setVisibility(View.VISIBLE);
            giveAllView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#30E4E5")));
            comboView = view.findViewById(R.id.comboView);
            comboView.setOnProgressAnimationEndListener(this::onComboAnimationEnd);
        } else {
            cutLine.setVisibility(View.GONE);
        }
    }


    private void onSpaceMicClick(View v) {
        if (micLayout.getVisibility() != View.VISIBLE) {
            dismiss();
        }
    }

    private void onComboAnimationEnd() {
        updateCombo(true);
    }

    private void showComboView() {
        comboView.setVisibility(View.VISIBLE);
        comboView.playEnterAnimation();
    }

    /**
     * Returns if there is no combo view or it is already visible. Otherwise it fades out the
     * bottom controls and shows the combo view 180 ms later.
     */
    public void showCombo() {
        if (comboView == null || comboView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (bottomLayout != null) {
            bottomLayout.fadeOutGroup();
        }
        if (comboView != null) {
            comboView.postDelayed(this::showComboView, 180);
        }
    }


    /**
     * Checks every entry whose seat index matches and leaves the rest as they are.
     */
    private void highlightSeat(int seatIndex, List<GiftInfo> data) {
        for (GiftInfo datum : data) {
            if (datum.getSeatIndex() == seatIndex) {
                datum.setChecked(true);
            }
        }
    }

    /**
     * The content is always revealed and the balance and package worth redrawn. When rebuildTabs
     * is false, as after a package reload, the existing pages are kept. When it is true, the
     * titles and pages are rebuilt from scratch.
     */
    @Override
    public void setContentLoaded(boolean rebuildTabs) {
        loadingView.setVisibility(View.GONE);
        contentGroup.setVisibility(View.VISIBLE);
        bottomLayout.setBalance(GiftCache.getInstance().getDiamondBalance());
        giftAllPriceView.setText(getString(R.string.gift_all_price, GiftCache.getInstance().getPackageWorth()));
        if (!rebuildTabs) {
            return;
        }
        tabPages = new ArrayList<>();
        titleLayout.setRoomID(roomId);
        titleLayout.removeAllViews();
        // Adds one title and one page per gift-map entry, in the map's iteration order. The
        // "activity" key gets the activity page and every other key gets a store page.
        for (Map.Entry<String, GroupInfo> entry : GiftCache.getInstance().getGiftMap().entrySet()) {
            if (roomType == 3) {
                titleLayout.addTitleWithColor(entry.getValue().getTitle(), entry.getKey(), ContextCompat.getColorStateList(getContext(), R.color.gift_title_selector_live_video));
            } else {
                titleLayout.addTitle(entry.getValue().getTitle(), entry.getKey());
            }
            if (StringUtils.equals(entry.getKey(), "activity")) {
                tabPages.add(GiftActivityFragment.newInstance());
            } else {
                GiftFragment fragment = GiftStoreFragment.newInstance(entry.getKey());
                if (roomType == 3) {
                    // Only room type 3 store pages report selections, which drive the combo view.
                    fragment.setSelectionListener(this::onComboTriggered);
                }
                tabPages.add(fragment);
            }
        }
        // The package tab is always appended last, after every gift-map tab.
        if (roomType == 3) {
            titleLayout.addTitleWithColor(getResources().getString(R.string.package_gift), "package", ContextCompat.getColorStateList(getContext(), R.color.gift_title_selector_live_video));
        } else {
            titleLayout.addTitle(getResources().getString(R.string.package_gift), "package");
        }
        tabPages.add(GiftPackageFragment.newInstance());
        List<Fragment> fragments = new ArrayList<>();
        for (GiftTabPage tabPage : tabPages) {
            tabPage.setRoomType(roomType);
            fragments.add(tabPage.getFragment());
        }
        LimitFragmentAdapter adapter = new LimitFragmentAdapter(fragments, getChildFragmentManager());
        viewPager.setAdapter(adapter);
        titleLayout.setOnTitleClickListener(s -> selectTab(s));
        // Selects the starting tab that was passed to showWith or showIn.
        titleLayout.setSelected(titleLayout.indexOfTitle(currentTab), true);
    }

    /**
     * The toast is shown only while the view is alive, but the panel is dismissed in every case.
     */
    @Override
    public void onLoadFailed() {
        if (isViewAlive()) {
            Context context = requireContext();
            ToastUtils.show(context, R.string.gift_error);
        }
        dismiss();
    }

    public void refreshBalance() {
        findPresenter(GiftPanelPresenter.class).refreshBalance();
    }

    /**
     * Guarded by isAdded because this presenter callback can arrive after the fragment is removed,
     * and getString needs an attached fragment.
     */
    @Override
    public void onBalanceUpdated() {
        if (isAdded()) {
            bottomLayout.setBalance(GiftCache.getInstance().getDiamondBalance());
            giftAllPriceView.setText(getString(R.string.gift_all_price, GiftCache.getInstance().getPackageWorth()));
        }
    }

    private void enableBottomLayout() {
        bottomLayout.fadeInGroup(true);
    }

    /**
     * Moving the pager triggers onPageSelected, which then runs switchTab for the new tab.
     */
    private void selectTab(String tag) {
        viewPager.setCurrentItem(titleLayout.indexOfTitle(tag));
    }

    /**
     * Reads the page at the previous currentTab before updating it; the "give all" bar gets the
     * page being entered.
     */
    private void switchTab(String tag) {
        // The page at the old currentTab is read before currentTab changes.
        GiftTabPage oldTabPage = tabPages.get(titleLayout.indexOfTitle(currentTab));
        if (oldTabPage == null) {
            return;
        }
        currentTab = tag;
        // The send button is hidden only on the activity tab.
        bottomLayout.setShowGiveGift(!StringUtils.equals(tag, "activity"));
        boolean isPackage = StringUtils.equals(currentTab, "package");
        // The give-all control receives the package page while on the package tab, and null on any
        // other tab.
        bottomLayout.setShowGiveAll(isPackage ? tabPages.get(titleLayout.indexOfTitle(tag)) : null);
        giveAllView.setVisibility(isPackage && giveAllState == 1 ? View.VISIBLE : View.GONE);
        giftAllPriceView.setVisibility(isPackage ? View.VISIBLE : View.GONE);
        // The activity tab hides the seat picker. The bless tab also hides it and labels the
        // button "buy". Any other tab shows the picker when multi-seat and not room type 3, and
        // labels the button "give gift".
        if (StringUtils.equals(currentTab, "activity")) {
            micLayout.setVisibility(View.GONE);
        } else if (StringUtils.equals(currentTab, "bless")) {
            micLayout.setVisibility(View.GONE);
            bottomLayout.setText(getString(R.string.buy));
        } else {
            if (multiSeat && roomType != 3) {
                micLayout.setVisibility(View.VISIBLE);
            }
            bottomLayout.setText(getString(R.string.give_gift));
        }
        tarotExplainView.setVisibility(StringUtils.equals(currentTab, "tarot") ? View.VISIBLE : View.GONE);
        // Any tab change hides the combo view and fades the bottom controls back in.
        updateCombo(false);
    }

    public String getCurrentTab() {
        return currentTab;
    }

    public void setCallback(ComboCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns null before the tabs exist or when the current page is missing. Otherwise it pairs
     * the count from the bottom bar with the gift selected on the current page.
     */
    public Pair<Integer, LiveGiftPackage> getSelectedGiftInfo() {
        if (tabPages == null) {
            return null;
        }
        int count = bottomLayout.getCount();
        GiftTabPage giftFragment = tabPages.get(titleLayout.indexOfTitle(currentTab));
        if (giftFragment == null) {
            return null;
        }
        LiveGiftPackage gift = giftFragment.getGiftData();
        return new Pair<>(count, gift);

    }

    /**
     * For example, selecting two seats in a room that is not type 3 gives giveAllState 2, which
     * hides give-all; selecting exactly one seat shows it.
     */
    private void onMicSeatChanged(int seatCount) {
        if (roomType == 3) {
            giveAllState = 1;
        } else {
            giveAllState = seatCount;
        }
        if (StringUtils.equals(currentTab, "package")) {
            giveAllView.setVisibility(giveAllState == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * With multi-seat, the recipients come from the seats checked in micLayout. Otherwise the list
     * holds only the user passed to the show method.
     */
    public List<ProtocolUserModel> getSelectedUsers() {
        if (multiSeat) {
            return micLayout.getSelectedUsers();
        } else {
            return Collections.singletonList(userModel);
        }
    }


    /**
     * The fields are assigned after show, but the transaction commit runs asynchronously, so they
     * are in place before onViewCreated reads them. userModel must be non-null because isEmpty is
     * called on it. A single recipient sets giveAllState to 1, so give-all can appear on the
     * package tab.
     */
    public void showWith(FragmentManager manager, int roomId, int seatMode, ProtocolUserModel userModel, String currentTab, int roomType, boolean firstChargeStatus) {
        super.show(manager.beginTransaction(), this.getClass().getSimpleName());
        multiSeat = userModel.isEmpty();
        this.userModel = userModel;
        this.roomId = roomId;
        this.seatMode = seatMode;
        this.currentTab = currentTab;
        this.roomType = roomType;
        if (!multiSeat) {
            giveAllState = 1;
        }
        this.firstChargeStatus = firstChargeStatus;
    }

    /**
     * Stores the same state as showWith, but opens the panel through showDialog with a context.
     */
    public void showIn(Context context, int roomId, int seatMode, ProtocolUserModel userModel, String currentTab, int roomType, boolean firstChargeStatus) {
        super.showDialog(context);
        multiSeat = userModel.isEmpty();
        this.userModel = userModel;
        this.roomId = roomId;
        this.seatMode = seatMode;
        this.currentTab = currentTab;
        this.roomType = roomType;
        if (!multiSeat) {
            giveAllState = 1;
        }
        this.firstChargeStatus = firstChargeStatus;
    }

    /**
     * With show true, acts only if comboView exists and is not GONE; it passes true to
     * comboView.hide and calls bottomLayout.fadeInGroup(true) after 400 ms. With false, it passes
     * false to hide and calls fadeInGroup(false) at once.
     */
    public void updateCombo(boolean show) {
        if (show && (comboView == null || comboView.getVisibility() == View.GONE)) {
            return;
        }
        if (comboView != null) {
            comboView.hide(show);
        }
        if (bottomLayout != null) {
            if (show) {
                bottomLayout.postDelayed(this::enableBottomLayout, 400);
            } else {
                bottomLayout.fadeInGroup(false);
            }
        }
    }

    public boolean isActivityTab() {
        return StringUtils.equals(currentTab, "activity");
    }


    /**
     * Returns true for every tab except package and bless, including the activity tab.
     */
    public boolean isNormalTab() {
        return !StringUtils.equals(currentTab, "package") && !StringUtils.equals(currentTab, "bless");
    }

    public boolean isBlessTab() {
        return StringUtils.equals(currentTab, "bless");
    }


    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    /**
     * The single presenter is later retrieved through findPresenter(GiftPanelPresenter.class).
     */
    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new GiftPanelPresenter(this)};
    }


    @Override
    public void onResume() {
        super.onResume();
        // After a recharge, the spinner is shown and the packages reloaded. The presenter then
        // calls setContentLoaded(false), which keeps the tabs, or onLoadFailed, which dismisses
        // the panel.
        if (rechargePending) {
            loadingView.setVisibility(View.VISIBLE);
            contentGroup.setVisibility(View.INVISIBLE);
            rechargePending = false;
            findPresenter(GiftPanelPresenter.class).loadPackages();
        }
    }


    /**
     * Sizes the dialog window to the full display width and 490 dp tall, with a 0.1 dim and a
     * transparent background. It returns early if the dialog, activity, window or context is
     * missing.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null
                || getActivity() == null
                || dialog.getWindow() == null
                || getContext() == null) {
            return;
        }
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialogWindow.setWindowAnimations(R.style.BottomAnimation);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = DensityUtils.dpToPx(getContext(), 490f);
        dialogWindow.setLayout(displayMetrics.widthPixels, height);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = getDialogGravity();
        lp.dimAmount = 0.1f;
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        updateCombo(false);
        if (callback != null) {
            callback.onComboFinished();
        }
    }

}
