/*
 * Shows the first-recharge packages: one tab per entry of the static list, and selecting a tab
 * shows that entry's price, title tip and gift grid. The charge button tracks the click according
 * to sourceType, may open the recharge dialog and then dismisses; every dismissal posts
 * "userRechargeDialogDismiss" through LiveMirror. The static inputs are set by show before the
 * dialog is created and are read while its views are built.
 */
package com.albevo.sdk.app.live.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.home.recharge.adapter.FirstRechargeGiftAdapter;
import com.albevo.sdk.app.live.home.recharge.adapter.FirstRechargeGiftViewHolderFactory;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.uicore.mvp.DialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.view.ViewPagerTabView;
import com.albevo.sdk.business.business.live.model.ListItemModel;
import com.albevo.sdk.business.business.live.model.LiveDetail;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.lanrenex.base.livemirror.LiveMirror;

import app.account.UserSession;
import app.login.room.RoomEntryHelper;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * First-recharge dialog. Its inputs live in static fields set by show, so they are shared by
 * every instance and are not restored if the fragment is recreated after process death.
 */
public class UserRechargeDialogFragment extends DialogMVPFragment {

    /**
     * 1 means opened from a room, 0 from the recommend page, 2 from the recharge page; any other
     * value only dismisses on charge.
     */
    private static int sourceType;
    private static List<LiveDetail.Entry> firstRechargeList;
    private ImageView chargeButton;
    private RecyclerView giftRecyclerView;
    private TextView tipTitleView;
    private TextView priceView;
    private FirstRechargeGiftAdapter giftAdapter;

    private void onTabSelected(int position) {
        showPackage(position);
    }

    private void onChargeClick(View view) {
        // Sources 1 and 0 open the recharge dialog with their own origin tags, while source 2 only
        // records tracking; every path then dismisses.
        if (sourceType == 1) {
            TrackReporter.trackMusicClick(getString(R.string.track_room_page_title), getString(R.string.track_first_recharge_dialog_title), RoomEntryHelper.currentRoomId);
            UserSession.AppConfig.openRechargeDialog(getParentFragmentManager(), "room");
        } else if (sourceType == 0) {
            TrackReporter.trackElementPage(getString(R.string.track_first_recharge_dialog_title), getString(R.string.track_recommend_page_title));
            UserSession.AppConfig.openRechargeDialog(getParentFragmentManager(), "first_charge_recommend");
        } else if (sourceType == 2) {
            TrackReporter.trackElementPage(getString(R.string.track_first_recharge_dialog_title), getString(R.string.track_recharge_page_title));
        }
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * The static inputs are written before the fragment is created because initViews reads them
     * while the view is inflated.
     */
    public static void show(FragmentActivity activity, List<LiveDetail.Entry> entries, int source) {
        sourceType = source;
        firstRechargeList = entries;
        UserRechargeDialogFragment fragment = new UserRechargeDialogFragment();
        fragment.show(activity.getSupportFragmentManager(), UserRechargeDialogFragment.class.getSimpleName());
    }

    private void showPackage(int position) {
        // Nothing happens when the list is null or empty; otherwise position must be a valid index
        // into it. An entry's url is shown as the tab title and head tip, and its desc as the
        // price.
        if (CollectionUtils.isNotEmpty(firstRechargeList)) {
            LiveDetail.Entry entry = firstRechargeList.get(position);
            priceView.setText(getString(R.string.user_first_charge_price, entry.getDesc()));
            tipTitleView.setText(getString(R.string.user_first_charge_head_tip, entry.getUrl()));
            List<MultiModel> models = new ArrayList<>();
            List<ListItemModel> modelList = entry.getValues();
            if (CollectionUtils.isNotEmpty(modelList)) {
                for (ListItemModel itemModel : modelList) {
                    MultiModel model = new MultiModel();
                    model.setData(itemModel);
                    models.add(model);
                }
            }
            // Adapter and grid are set up on the first call; later tab switches only replace the
            // items.
            if (giftAdapter == null) {
                giftAdapter = new FirstRechargeGiftAdapter(getContext(), new FirstRechargeGiftViewHolderFactory());
                giftRecyclerView.setAdapter(giftAdapter);
                // In the 6-span grid each item's width depends on the item count: 1 item takes 6
                // spans, 2 take 3 each, 3 take 2 each, and more than 3 take 2 each, three to a
                // row.
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (giftAdapter.getItems().size() > 3) {
                            return 2;
                        }
                        return 6 / giftAdapter.getItems().size();
                    }
                });
                giftRecyclerView.setLayoutManager(layoutManager);
            }
            giftAdapter.setItems(models);
        }
    }

    protected void initViews(View view) {
        chargeButton = view.findViewById(R.id.btnUserCharge);
        giftRecyclerView = view.findViewById(R.id.rvResult);
        priceView = view.findViewById(R.id.tvChargeTipPrice);
        tipTitleView = view.findViewById(R.id.tvFirstChargeTitle);
        ViewPagerTabView tabView = view.findViewById(R.id.viewTabView);
        List<String> titleList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(firstRechargeList)) {
            for (LiveDetail.Entry entry : firstRechargeList) {
                titleList.add(entry.getUrl());
            }
            // Tabs are set only when there are entries, giving one tab per entry in list order.
            tabView.setTabs(titleList);
        }
        // The first package is shown before the tab listener is attached.
        showPackage(0);
        tabView.setViewPagerTabListener(position -> onTabSelected(position));
        chargeButton.setOnClickListener(v -> onChargeClick(v));
        view.findViewById(R.id.ivRechargeDialogClose).setOnClickListener(v -> onCloseClick(v));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A frameless dialog in the AudioDialog style that the user can cancel.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AudioDialog);
        setCancelable(true);
        setOnDismissListener(new DismissListener() {
            @Override
            public void onDismiss(DialogMVPFragment fragment) {
                // Posted with an empty payload on every dismissal, whichever button or cancel
                // caused it.
                LiveMirror.get().post("userRechargeDialogDismiss", "");
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_user_first_recharge, container, false);
        initViews(layout);
        return layout;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // This dialog creates no presenters.
        return null;
    }

}
