/*
 * Lists a profile's fans or follows page by page, driven by the type and profile that newInstance
 * stores in the arguments. onViewCreated reads them, configures FansFollowPresenter, which also
 * acts as the data loader, and attaches the adapter; pages then come back through bindData. A
 * refresh replaces the rows and writes the total into the profile before ProfileNotifier
 * rebroadcasts it. While the view exists, ProfileFollowNotifier callbacks update matching rows in
 * place.
 */
package com.albevo.player.v2.ui.profile.interaction.fragment;

import android.os.Bundle;
import android.view.View;

import com.albevo.player.profile.event.ProfileFollowNotifier;
import com.albevo.player.profile.event.ProfileNotifier;
import com.albevo.player.v2.business.user.model.FollowPage;
import com.albevo.sdk.business.business.user.model.ProfileModel;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.sdk.app.ui.common.BasePreloadFragment;
import com.albevo.sdk.app.ui.common.BaseListPresenter;
import com.albevo.player.v2.ui.profile.interaction.adapter.FansFollowAdapter;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.List;

/**
 * 主页关注
 */
public class FansFollowFragment extends BasePreloadFragment<FollowPage> implements ProfileFollowNotifier.FollowChangeListener, FansFollowView {
    /**
     * Viewer states passed to the adapter: FROM_PROFILE when the list belongs to the signed-in
     * user or no profile was given, FROM_OTHERS otherwise.
     */
    public static final int FROM_PROFILE = 0;
    public static final int FROM_OTHERS = 1;

    /**
     * List types stored under the "type" argument; they also decide whether a refresh total is
     * written to the follows count or the fans count.
     */
    public static final int TYPE_FANS = 0;
    public static final int TYPE_FOLLOW = 1;

    private FansFollowAdapter adapter;
    private int type;
    private int viewerState;
    private ProfileModel profileModel;

    public static FansFollowFragment newInstance(ProfileModel profileModel, int type) {
        return newInstance(profileModel, type, false);
    }

    /**
     * isFromMsg is only forwarded to the adapter through setFromMsg in onViewCreated.
     */
    public static FansFollowFragment newInstance(ProfileModel profileModel, int type, boolean isFromMsg) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putParcelable("profileModel", profileModel);
        bundle.putBoolean("fromMsg", isFromMsg);
        FansFollowFragment fragment = new FansFollowFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean shouldShowPlaceholder() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered before the argument check so that the unregister in onDestroyView always
        // matches a registration, even when arguments are missing.
        ProfileFollowNotifier.getInstance().register(this);
        if (getArguments() == null) {
            return;
        }
        type = getArguments().getInt("type");
        findPresenter(FansFollowPresenter.class).setType(type);
        profileModel = getArguments().getParcelable("profileModel");
        // A signed-out viewer yields null here, and that null is what gets compared with the
        // profile uid.
        String selfUid = AccountManager.getInstance().isLoggedIn() ? AccountManager.getInstance().getUserId() : null;
        if (null != profileModel && !StringUtils.equals(selfUid, profileModel.getUid())) {
            viewerState = FROM_OTHERS;
            // The presenter gets a uid only for someone else's profile; for the viewer's own list
            // it is left unset.
            findPresenter(FansFollowPresenter.class).setUid(profileModel.getUid());
        } else {
            viewerState = FROM_PROFILE;
        }
        adapter = new FansFollowAdapter(getContext(), viewerState, type);
        adapter.setFromMsg(getArguments().getBoolean("fromMsg"));
        getRecyclerView().setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ProfileFollowNotifier.getInstance().unregister(this);
    }

    @Override
    public void loadData() {
        super.loadData();
        getDataLoader().load(true);
    }

    @Override
    protected BaseListPresenter getDataLoader() {
        return findPresenter(FansFollowPresenter.class);
    }

    @Override
    protected void bindData(FollowPage data, boolean isRefresh) {
        if (isRefresh) {
            adapter.setItems(data.getUsers());
            // Example: a follow-list refresh with total 42 stores "42" as the follows count, and
            // the changed profile is broadcast so other screens can show the new count.
            if (profileModel != null) {
                if (type == TYPE_FOLLOW) {
                    profileModel.setFollows(data.getTotal() + "");
                } else {
                    profileModel.setFans(data.getTotal() + "");
                }
                ProfileNotifier.getInstance().notifyProfileChanged(profileModel);
            }
        } else {
            // Later pages are appended without touching the profile totals.
            adapter.addItems(data.getUsers());
        }
    }

    @Override
    public void onFollowChange(boolean isFollow, FollowPage.FollowUser user) {
        // Notifications can arrive after the view is gone, and the adapter is left alone then.
        if (!isViewAlive()) {
            return;
        }
        List<FollowPage.FollowUser> targetList = adapter.getItems();
        if (type == TYPE_FANS) {
            // Rows are matched by equals on FollowUser; the stored row keeps its own object but
            // takes the new follow state and fans count, and only that position is redrawn.
            if (targetList.contains(user)) {
                int index = targetList.indexOf(user);
                targetList.get(index).setFollowState(user.getFollowState());
                targetList.get(index).setFansCount(user.getFansCount());
                adapter.notifyItemChanged(index);
            }
        } else {
            if (targetList.contains(user)) {
                int index = targetList.indexOf(user);
                targetList.get(index).setFollowState(user.getFollowState());
                targetList.get(index).setFansCount(user.getFansCount());
                adapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    protected String getDefaultRefer() {
        return "FansFollowFragment";
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new FansFollowPresenter(this)};
    }
}
