/*
 * Hosts the live home tab: on first visibility it builds a header of up to two banner tiles from
 * RoomConfigModel and attaches one KyLiveSubFragment for the mixed channel inside the inflated
 * container. Two LiveMirror events are observed: "beTeenager" swaps the content for a static image
 * and pauses invitations, and "kyLiveShowInvitationDialog" asks HomeAuthPresenter for a pop-up
 * room, whose answer returns through onHomePopRoomResult. The LiveInvitationManager timer is
 * started each time the tab becomes visible and stopped in onPause. In standalone mode a
 * back-press callback leaves the voice room before the activity handles back.
 */
package com.albevo.sdk.app.live.home;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live2.VoiceRoomHost;
import com.albevo.sdk.app.uicore.mvp.MVPFragment;
import com.albevo.sdk.app.widget.barview.BarView;
import com.albevo.sdk.basic.live.rtc.RtcContext;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.live.model.OrderModel;
import com.albevo.sdk.business.business.live.model.ToggleModel;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.albevo.sdk.app.util.DebouncedClickListener;
import com.albevo.sdk.app.compass.RouteNavigator;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.lanrenex.base.livemirror.LiveMirror;

import app.account.UserSession.AppConfig;
import app.login.room.RoomEntryHelper;
import com.lanrenex.toolkits.java.CollectionUtils;

public class KyLiveHomeFragment extends MVPFragment implements HomeCallback {
    /**
     * Channel passed to the single sub fragment created in onCreate.
     */
    private static final String MIXED_CHANNEL = "mixed";
    /**
     * Created once in onCreate and attached by showHomeLayout, so onCreate must have run with a
     * context before the tab is first shown.
     */
    private Fragment subFragment;
    private FrameLayout containerLayout;
    private ImageView emptyImageView;
    /**
     * Remember which banner was bound to each top tile; both are written only by showHomeLayout.
     */
    private RoomConfigModel.RoleItemModel leftTopItem;
    private RoomConfigModel.RoleItemModel rightTopItem;
    /**
     * Cached so that onCreateView returns the same view after the fragment's view is destroyed and
     * recreated, and the view fields below are looked up only once.
     */
    private View contentView;
    /**
     * Tracking page value read from resources in onCreate, shared with the sub fragment and the
     * banner click tracking.
     */
    private String pageIndex;

    public static KyLiveHomeFragment newInstance() {
        return new KyLiveHomeFragment();
    }

    /**
     * The "index" argument is read back in onFirstVisible with -1 as its default.
     */
    public static KyLiveHomeFragment newInstanceWithIndex(int index) {
        KyLiveHomeFragment fragment = new KyLiveHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static KyLiveHomeFragment newInstanceWithSelection(int index, boolean isDefaultSelected) {
        KyLiveHomeFragment fragment = new KyLiveHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("isDefaultSelected", isDefaultSelected);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Switches the tab into the teenager state: the host's minimized view is hidden, invitations
     * are paused and the container gives way to a static image. It reads containerLayout and
     * emptyImageView, which are assigned in onCreateView; the String value is ignored.
     */
    private final Observer<String> teenagerObserver = new Observer<String>() {
        @Override
        public void onChanged(String s) {
            if (getLiveHost() != null && getLiveHost().getMinimizeView() != null) {
                getLiveHost().getMinimizeView().setVisibility(View.GONE);
            }
            LiveInvitationManager.getInstance().setPaused(true);
            containerLayout.setVisibility(View.GONE);
            emptyImageView.setVisibility(View.VISIBLE);
            ImageLoader.loadRes(emptyImageView, R.drawable.teenager);
        }
    };

    /**
     * Null when the fragment is detached or its activity does not implement VoiceRoomHost, so
     * every caller checks before use.
     */
    @Nullable
    private VoiceRoomHost getLiveHost() {
        FragmentActivity activity = getActivity();
        if (activity instanceof VoiceRoomHost) {
            return (VoiceRoomHost) activity;
        }
        return null;
    }

    /**
     * The Boolean payload is ignored; a pop-up room is requested only while the user is not in a
     * room and the fragment still has a context.
     */
    private final Observer<Boolean> invitationObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean b) {
            if (!VoiceRoomModelSingle.IT.get().isInRoom() && getContext() != null) {
                findPresenter(HomeAuthPresenter.class).loadHomePopRoom();
            }
        }
    };

    /**
     * The image is loaded from getIcon() and the text is taken from getName().
     */
    private View createTopItemView(RoomConfigModel.RoleItemModel item) {
        // Inflated without a parent, so its layout params come from the addView call in
        // bindTopItem.
        View layout = View.inflate(getContext(), R.layout.ky_live_home_top, null);
        ImageView ivTop = layout.findViewById(R.id.ivTop);
        TextView tvTop = layout.findViewById(R.id.tvTop);
        ImageLoader.load(ivTop, item.getIcon());
        tvTop.setText(item.getName());
        return layout;
    }

    private void bindTopItem(FrameLayout topContainer, RoomConfigModel.RoleItemModel item) {
        // The tile background is set here, so only containers that actually receive a banner get
        // it.
        topContainer.setBackgroundResource(R.drawable.bg_live_home_top);
        topContainer.addView(createTopItemView(item), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        // Clicks route to getLink() and are tracked with getName() as the element name. The
        // listener is debounced so a double tap does not navigate twice.
        topContainer.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                RouteNavigator.navigate(getContext(), item.getLink());
                TrackReporter.trackElementClickSimple(getString(R.string.track_element_live_home_tab), pageIndex, item.getName());
            }
        });
    }

    /**
     * Rebuilds the whole home layout; removeAllViews first keeps a second call from stacking
     * layouts in the container.
     */
    private void showHomeLayout(RoomConfigModel config) {
        containerLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.ky_live_home_container, containerLayout, false);
        BarView barView = layout.findViewById(R.id.barView);
        // The bar view in the inflated layout is always hidden here.
        barView.setVisibility(View.GONE);
        if (CollectionUtils.isEmpty(config.getTopBanners())) {
            layout.findViewById(R.id.llLiveTop).setVisibility(View.GONE);
        } else { // bind限制为两个
            // At most two banners are bound: with five banners only indices 0 and 1 are used, and
            // with one banner only the left tile is bound while the right one stays as inflated.
            for (int i = 0; i < 2 && i < config.getTopBanners().size(); i++) {
                RoomConfigModel.RoleItemModel item = config.getTopBanners().get(i);
                if (i == 0) {
                    bindTopItem(layout.findViewById(R.id.topLeft), item);
                    leftTopItem = item;
                } else if (i == 1) {
                    bindTopItem(layout.findViewById(R.id.topRight), item);
                    rightTopItem = item;
                }
            }
        }
        // The layout must be in the hierarchy before the add transaction below, because
        // R.id.fragmentContainer is found inside it.
        containerLayout.addView(layout);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The removal is committed synchronously so the same sub fragment instance is no longer
        // added when it is added again; adding an already-added fragment throws
        // IllegalStateException.
        transaction.remove(subFragment);
        transaction.commitNowAllowingStateLoss();
        getChildFragmentManager().beginTransaction().add(R.id.fragmentContainer, subFragment).commitAllowingStateLoss();

        // Reported only after the layout and sub fragment are in place.
        AppConfig.onHomeShown(getActivity());
    }

    @Override
    protected com.albevo.sdk.app.uicore.mvp.MvpPresenter[] createPresenters() {
        return new com.albevo.sdk.app.uicore.mvp.MvpPresenter[]{
                new HomeAuthPresenter(this)
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getContext();
        // Without a context nothing below runs, leaving pageIndex and subFragment unset and no
        // observers registered.
        if (context == null) {
            return;
        }
        pageIndex = getString(R.string.track_page_index);
        LiveMirror.get().observe(this, "beTeenager", String.class, teenagerObserver);
        LiveMirror.get().observe(this, "kyLiveShowInvitationDialog", boolean.class, invitationObserver);

        // The defaults give showType 2 and a background of 0; since 0 is not Color.WHITE, the sub
        // fragment shows its shimmer loading state, and roomType 0 gives it the "home_list" track
        // name.
        subFragment = KyLiveSubFragment.newInstance(MIXED_CHANNEL, 0, pageIndex, 0);
        if (AppConfig.isStandaloneMode()) {
            FragmentActivity activity = getActivity();
            if (activity != null) {//添加返回键拦截
                // Registered with this fragment as lifecycle owner, so the callback goes away with
                // the fragment. On back it exits the room, disables and removes itself, then
                // re-dispatches back so the activity's normal handling runs instead of this
                // callback again.
                activity.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        if (getLiveHost() != null) {
                            getLiveHost().exitVoiceRoomIfNeed();
                        }
                        setEnabled(false);
                        this.remove();
                        getActivity().onBackPressed();
                    }
                });
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.ky_live_fragment, container, false);
            containerLayout = contentView.findViewById(R.id.container);
            emptyImageView = contentView.findViewById(R.id.emptyView);
            // If room entry was already handled, the teenager state is applied at once rather than
            // waiting for the event.
            if (RoomEntryHelper.handled) teenagerObserver.onChanged("");
        }
        return contentView;
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        // Runs on every change to visible: the proxy cache and pop config are refreshed before the
        // timer starts, and onPause stops it again.
        if (isVisibleToUser) {
            LiveInvitationManager.getInstance().initProxyCache(getContext());
            LiveInvitationManager.getInstance().setConfig(RoomConfigModel.getInstance().getPopConfig());
            LiveInvitationManager.getInstance().startTimer();
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The home layout is built only on the first visibility, not on later ones.
        showHomeLayout(RoomConfigModel.getInstance());
        if (getArguments() != null) {
            int index = getArguments().getInt("index", -1);
            boolean selected = getArguments().getBoolean("isDefaultSelected", false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared RTC context is torn down when this fragment is destroyed.
        RtcContext.INSTANCE.destroy();
    }

    @Override
    public void onAuthResult(ToggleModel resultModel) {
    }

    @Override
    public void onHomePopRoomResult(OrderModel orderModel) {
        // The invitation dialog is shown only when both anchor and live info are present and the tab
        // is visible. Each shown dialog is recorded for the day.
        if (orderModel.getAnchorInfo() != null && orderModel.getLiveInfo() != null && isVisibleToUser()) {
            // Shown through the child fragment manager, so the dialog is tied to this fragment;
            // the tag is the dialog's simple class name.
            InvitationFragment.newInstance(orderModel.getAnchorInfo().getUid(), orderModel.getAnchorInfo().getNickname(),
                    orderModel.getAnchorInfo().getAvatar(), orderModel.getLiveInfo().getRoomId(), orderModel.getLiveInfo().getRoomNum())
                    .show(getChildFragmentManager(), InvitationFragment.class.getSimpleName());
            LiveInvitationManager.getInstance().recordShowToday();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with startTimer in onUserVisibleChanged and the sub fragment's scroll listener.
        LiveInvitationManager.getInstance().stopTimer();
    }
}
