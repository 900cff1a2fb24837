/*
 * Shows a one-to-one chat with a single user as a bottom sheet dialog, with a header for the
 * nickname, a follow toggle, a report button and a back button above an embedded chat fragment.
 * Setup happens in onViewCreated: it reads the user and room ids from the arguments, waits for an
 * IM login result on the event bus, requests the login through the router, and adds the chat
 * fragment. Once login succeeds, the nickname is fetched from the IM SDK and the full profile from
 * the user info presenter. The presenter's callback stores the profile, refreshes the header and
 * forwards the profile to the chat fragment. Follow changes go out through the shared
 * FollowManager and come back through userOnChanged, which, besides onUserInfo, is the only place
 * that repaints the follow button.
 */
package com.albevo.live.trtc.ui.im.chat;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.albevo.live.R;
import com.albevo.sdk.app.ui.im.conversation.ConversationHelper;
import com.albevo.live.ui.chat.BottomReportWindow;
import com.albevo.player.v2.servers.config.BusinessException;
import com.albevo.player.v2.uicore.mvp.BottomDialogMVPFragment;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import common.bus.LiveDataBus;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import common.router.RouteRequest;
import common.utils.ScreenUtils;
import com.albevo.sdk.basic.utils.ToastUtils;
import live.im.ImLoginResult;
import live.model.AccountManager;
import live.model.UserInfoModel;
import live.user.UserInfoPresenter;
import live.user.UserInfoView;
import player.follow.FollowUser;
import player.follow.manager.FollowListener;
import player.follow.manager.FollowManager;
import player.mvp.Presenter;
import player.report.ReportPresenter;
import player.report.ReportView;
import player.utils.Apps;
import player.utils.Logger;
import player.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class BottomChatFragment extends BottomDialogMVPFragment implements UserInfoView, ReportView, FollowListener {
    private static final String TAG = "BottomChatFragment";
    /**
     * Argument keys written by newInstance and read back in onViewCreated.
     */
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_OWNER_ROOM_ID = "ownerRoomID";
    private ImageView ivBack;
    private ImageView ivReport;
    private TextView tvNickname;
    private TextView tvFollow;
    private String userId;
    private int ownerRoomId;
    /**
     * Starts as an empty model so the follow and report clicks have an object before the profile
     * loads; onUserInfo replaces it with the loaded one.
     */
    public UserInfoModel userInfo = new UserInfoModel();
    private ChatFragment chatFragment;

    /**
     * onViewCreated reads both values back from these arguments, so the fragment must be created
     * here or be given the same keys.
     */
    public static BottomChatFragment newInstance(int ownerRoomID, String linkUserID) {
        BottomChatFragment fragment = new BottomChatFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_OWNER_ROOM_ID, ownerRoomID);
        bundle.putString(KEY_USER_ID, linkUserID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isCustomStyle() {
        return true;
    }

    @Nullable
    @Override
    public Presenter[] createPresenters() {
        // Both presenters are later looked up by class through findPresenter, and this fragment
        // receives their user info and report callbacks.
        return new Presenter[]{
                new UserInfoPresenter(this),
                new ReportPresenter(this)
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a full-screen theme without a title bar; the actual sheet size is set later in
        // onStart.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_bottom_chat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivBack = view.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(v -> handleBack());
        ivReport = view.findViewById(R.id.ivReport);
        ivReport.setOnClickListener(v -> showReportWindow());

        tvFollow = view.findViewById(R.id.tvFollow);
        ViewUtils.setCornerRadius(tvFollow, 10.0F);
        tvFollow.setOnClickListener(v -> toggleFollow(userInfo));

        tvNickname = view.findViewById(R.id.tvNickname);

        // Registered before the user id check, so it stays registered even when setup stops early;
        // onDestroy removes it.
        FollowManager.getInstance().addListener(this);

        userId = getArguments().getString(KEY_USER_ID);
        // -1 marks a missing room id.
        ownerRoomId = getArguments().getInt(KEY_OWNER_ROOM_ID, -1);
        // Without a user id the fragment shows a toast and stops. No login observer, IM request or
        // chat fragment is set up, so handleBack simply dismisses.
        if (StringUtils.isEmpty(userId)) {
            ToastUtils.showRes(requireContext(), R.string.user_id_is_empty);
            return;
        }

        final List<String> userIDList = new ArrayList<>();
        userIDList.add(userId);

        //未登陆IM的用户在登陆后尝试重新初始化
        LiveDataBus.get().observe(
                "imLoginResult",
                ImLoginResult.class,
                new Observer<ImLoginResult>() {
                    @Override
                    public void onChanged(@Nullable ImLoginResult loginResult) {
                        // Unregisters itself on the first event, before any check, so this setup
                        // runs at most once even when the result is null or a failure.
                        LiveDataBus.get().removeObserver(
                                "imLoginResult",
                                this
                        );
                        // The result can arrive after the fragment is detached, and requireContext
                        // would throw then.
                        if (!isAdded()) { return; }
                        if (loginResult == null) { return; }
                        // Any code other than 0 counts as a failed login.
                        if (loginResult.getCode() != 0){
                            ToastUtils.showRes(requireContext(), R.string.network_error);
                            return;
                        }
                        V2TIMManager.getInstance().getUsersInfo(userIDList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                            @Override
                            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                                Logger.d(TAG, "getUserInfo onSuccess: " + CollectionUtils.size(v2TIMUserFullInfos));
                                if (CollectionUtils.isEmpty(v2TIMUserFullInfos)) {
                                    return;
                                }
                                V2TIMUserFullInfo v2TIMUserFullInfo = v2TIMUserFullInfos.get(0);
                                // Only a record whose ID matches the requested user updates the
                                // header nickname; the presenter's profile sets the nickname again
                                // later in onUserInfo.
                                if (v2TIMUserFullInfo != null && StringUtils.equals(v2TIMUserFullInfo.getUserID(), userId)) {
                                    tvNickname.setText(v2TIMUserFullInfo.getNickName());
                                }
                                ConversationHelper.INSTANCE.updateUserInfo(v2TIMUserFullInfo);
                            }

                            @Override
                            public void onError(int code, String desc) {
                                Logger.d(TAG, "getUserInfo onError: " + code + ", " + desc);
                            }
                        });
                        // Starts the profile load, whose result arrives in onUserInfo or
                        // onUserInfoError.
                        findPresenter(UserInfoPresenter.class).loadUserInfo(userId);
                    }
                }
        );

        // Asks the router to perform the IM login with the current account sign; the observer
        // above is registered before this request is made.
        new RouteRequest(Apps.getAppContext(), "/imLoginIn").withString("sign", AccountManager.getInstance().getSign()).navigate();

        chatFragment = ChatFragment.newInstance(userId, ownerRoomId, true);
        // commitAllowingStateLoss does not throw if the state has already been saved, at the cost
        // that the transaction may be lost on restore.
        getChildFragmentManager().beginTransaction().add(R.id.flChat, chatFragment).commitAllowingStateLoss();
    }

    public void handleBack() {
        // The chat fragment can veto closing; if it was never added, the dialog always closes.
        if (chatFragment != null && !chatFragment.canDismiss()) {
            return;
        }
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FollowManager.getInstance().removeListener(this);
    }

    /**
     * Flips the local flag right away, so a second tap toggles back, then asks FollowManager to
     * apply the new state. The button itself is repainted only when userOnChanged reports the
     * change.
     */
    private void toggleFollow(@NonNull UserInfoModel userInfo) {
        boolean isFollow = userInfo.isFollowed();
        userInfo.setFollowed(!isFollow);
        FollowManager.getInstance().setFollow(!isFollow, userInfo.getUserId());
    }

    private void updateFollowButton(boolean isFollow) {
        int text = isFollow ? R.string.btn_followed : R.string.btn_follow;
        // Text and colour are chosen from the same flag, so the two always match.
        int textColor = Color.parseColor(isFollow ? "#99ffffff" : "#ffffff");
        tvFollow.setText(text);
        tvFollow.setTextColor(textColor);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog == null || getActivity() == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null || getContext() == null) {
            return;
        }
        // Keeps the sheet from being resized or moved when the keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.setWindowAnimations(R.style.BottomAnimation);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The sheet spans the full screen width at a fixed 488dp height, for example 1464 px on a
        // screen with 3 px per dp.
        int height = ScreenUtils.dp2px(getContext(), 488.0f);
        window.setLayout(dm.widthPixels, height);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = getGravity();
        // A light dim of 0.1 keeps the content behind mostly visible.
        layoutParams.dimAmount = 0.1f;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onUserInfo(UserInfoModel userInfo) {
        // Replaces the placeholder model, so later follow toggles act on the loaded profile.
        this.userInfo = userInfo;
        tvNickname.setText(userInfo.getNickname());
        updateFollowButton(this.userInfo.isFollowed());

        if (chatFragment != null) {
            chatFragment.onUserInfo(userInfo);
        }
    }

    @Override
    public void onUserInfoError(Throwable e) {
        // Only business errors get a toast with their message; every error is still passed on to
        // the chat fragment.
        if (e instanceof BusinessException) {
            ToastUtils.showText(Apps.getAppContext(), e.getMessage());
        }

        if (chatFragment != null) {
            chatFragment.onUserInfoError(e);
        }
    }

    @Override
    public void userOnChanged(boolean isFollow, FollowUser user) {
        if (userInfo == null) {
            return;
        }
        // Events for other users are ignored; the match is on the id from the arguments, not on
        // the loaded profile.
        if (user != null && StringUtils.equals(user.getUserId(), userId)) {
            updateFollowButton(isFollow);
        }
    }

    private void showReportWindow() {
        if (userInfo == null) {
            return;
        }
        // Reports by the argument user id, which is available even before the profile has loaded.
        BottomReportWindow.newInstance(userId, false).show(getChildFragmentManager(), BottomReportWindow.class.getSimpleName());
    }

    @Override
    public void onReportCallback() {
        // Called through ReportView when a report completes.
        ToastUtils.showRes(Apps.getAppContext(), R.string.report_success);
    }
}
