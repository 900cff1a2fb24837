/*
 * Chat sheet for one user, shown as a dialog 488dp tall across the full screen width, with a
 * header (nickname, follow, report, back) above a ChatFragment child placed in flChat. On view
 * creation it reads the user id and room id from the arguments, listens once for the
 * "imLoginResult" event, and then requests the "/imLoginIn" route with the room config sign. A
 * successful login (code 0) fetches the user's IM profile for the nickname and asks ChatPresenter
 * for the user info. Those results come back through onUserInfo or onUserInfoError and are
 * forwarded to the child. Follow changes go out through MediaPlayManager and come back through
 * onFollowStateChanged, which is the only place the follow button is redrawn after the first load.
 */
package com.albevo.sdk.app.ui.im.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.event.ImLoginResult;
import com.albevo.sdk.app.ui.common.media.MediaPlayManager;
import com.albevo.sdk.app.ui.common.media.MediaPlayState;
import com.albevo.sdk.app.ui.common.media.UserChangeListener;
import com.albevo.sdk.app.ui.common.report.ReportCallback;
import com.albevo.sdk.app.ui.common.report.ReportPresenter;
import com.albevo.sdk.app.ui.common.report2.BottomReportWindow;
import com.albevo.sdk.app.ui.im.chat.view.ChatPresenter;
import com.albevo.sdk.app.ui.im.chat.view.ChatView;
import com.albevo.sdk.app.ui.im.conversation.ConversationHelper;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.Logger;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.basic.utils.ViewUtils;
import com.albevo.sdk.business.business.live.model.MsgNumberModel;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.live.model.UserInfoModel2;
import com.albevo.sdk.business.business.match.model.MatchUserInfoModel;
import com.lanrenex.base.compass.CompassRequestBuilder;
import com.lanrenex.base.livemirror.LiveMirror;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BottomChatFragment extends BottomDialogMVPFragment implements ChatView, ReportCallback, UserChangeListener {

    private static final String TAG = "BottomChatFragment";
    /**
     * Read from the arguments in onViewCreated; when it is empty, no child chat is added and no
     * login is requested.
     */
    private String userId;
    /**
     * Set to -1 when the argument is missing.
     */
    private int ownerRoomId;
    /**
     * Starts as an empty placeholder and is replaced by onUserInfo.
     */
    protected UserInfoModel2 userInfo = new UserInfoModel2();
    private ChatFragment chatFragment;
    private TextView nicknameView;
    private TextView followButton;
    private ImageView backButton;
    private ImageView reportButton;
    /**
     * Argument keys written by newInstance and read in onViewCreated.
     */
    public static final String USER_ID = "userId";
    public static final String OWNER_ROOM_ID = "ownerRoomID";

    @Override
    public void onReportCallback() {
        ToastUtils.showToast(AppContext.getContext(), R.string.report_success);
    }


    /**
     * The flag is flipped locally and broadcast; the button is redrawn through
     * onFollowStateChanged, not here.
     */
    private void toggleFollow(@NonNull UserInfoModel2 userInfoModel2) {
        boolean updateFollow = !userInfoModel2.isFollowed();
        userInfoModel2.setFollowed(updateFollow);
        MediaPlayManager.getInstance().updateState(updateFollow, userInfoModel2.getUserId());
    }

    private void onBackClick(View view) {
        dismissChat();
    }

    private void onReportClick(View view) {
        showReportWindow();
    }

    private void onFollowClick(View view) {
        toggleFollow(userInfo);
    }

    public static BottomChatFragment newInstance(int ownerRoomId, String userId) {
        BottomChatFragment bottomChatFragment = new BottomChatFragment();
        Bundle args = new Bundle();
        args.putInt(BottomChatFragment.OWNER_ROOM_ID, ownerRoomId);
        args.putString(BottomChatFragment.USER_ID, userId);
        bottomChatFragment.setArguments(args);
        return bottomChatFragment;
    }

    private void updateFollowButton(boolean follow) {
        int textId = follow ? R.string.btn_followed : R.string.btn_follow;
        // #99ffffff is white at alpha 0x99 (153 of 255, about 60%), so the followed state appears
        // dimmed.
        int textColor = Color.parseColor(follow ? "#99ffffff" : "#ffffff");
        followButton.setText(textId);
        followButton.setTextColor(textColor);
    }

    @Override
    public void onUserInfoError(@Nullable @org.jetbrains.annotations.Nullable Throwable throwable) {
        // Only business errors show a toast, but every error is still passed to the child.
        if (throwable instanceof BusinessException) {
            ToastUtils.showMessage(AppContext.getContext(), throwable.getMessage());
        }
        if (chatFragment != null) {
            chatFragment.onUserInfoError(throwable);
        }

    }

    @Override
    public void onUserInfo(@Nullable @org.jetbrains.annotations.Nullable UserInfoModel2 model) {
        // The follow button takes its first state from the loaded followed flag here; later
        // toggles arrive through onFollowStateChanged.
        this.userInfo = model;
        nicknameView.setText(model.getNickname());
        updateFollowButton(userInfo.isFollowed());
        if (chatFragment != null) {
            chatFragment.onUserInfo(model);
        }
    }

    @Override
    public void onGetNewMsgNumber(@NonNull @NotNull MsgNumberModel model) {

    }

    @Override
    public void onCertificate(boolean isCertificate) {

    }

    @Override
    public void onGetMatchUserInfo(@Nullable @org.jetbrains.annotations.Nullable MatchUserInfoModel model) {

    }

    @Override
    public void onGetMatchUserInfoError(@Nullable @org.jetbrains.annotations.Nullable Throwable throwable) {

    }

    private void showReportWindow() {
        if (userInfo == null) {
            return;
        }
        // The report window is keyed by the userId from the arguments, not by anything inside
        // userInfo.
        BottomReportWindow bottomReportWindow = BottomReportWindow.newInstance(userId, false);
        bottomReportWindow.show(getChildFragmentManager(), BottomReportWindow.class.getSimpleName());
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // ChatPresenter is looked up later with findPresenter to load the user info; both
        // presenters receive this fragment.
        return new MvpPresenter[]{new ChatPresenter(this), new ReportPresenter(this)};
    }


    public void dismissChat() {
        // When a child exists, the sheet stays open if its onBackPressed returns false; with no
        // child the sheet closes at once.
        if (chatFragment != null) {
            if (!chatFragment.onBackPressed()) {
                return;
            }
        }
        dismiss();
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen no-title theme removes the default dialog frame; the actual size is set
        // in onStart.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_bottom_chat, container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addUserChangeListener call in onViewCreated so MediaPlayManager stops
        // calling back into this fragment.
        MediaPlayManager.getInstance().removeUserChangeListener(this);
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Setup stops quietly if any of these is missing.
        if (dialog == null) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The window keeps its size and position when the keyboard opens instead of resizing or
        // panning.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // 思路：通过setLayout()来设置宽高
        window.setWindowAnimations(R.style.BottomAnimation);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The height is fixed in pixels, for example 488dp at density 3 gives 1464px, while the
        // width follows the display.
        int height = DensityUtils.dpToPx(context, 488);
        window.setLayout(dm.widthPixels, height);

        WindowManager.LayoutParams attributes = window.getAttributes();
        // The gravity comes from the base class; a dim of 0.1 keeps the content behind the sheet
        // mostly visible.
        attributes.gravity = getDialogGravity();
        attributes.dimAmount = 0.1f;//如果不需要把背景变黑，设置为0
        window.setAttributes(attributes);
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backButton = view.findViewById(R.id.ivBack);
        backButton.setOnClickListener(this::onBackClick);

        reportButton = view.findViewById(R.id.ivReport);
        reportButton.setOnClickListener(this::onReportClick);

        followButton = view.findViewById(R.id.tvFollow);
        ViewUtils.clipRoundCorner(followButton, 10);
        followButton.setOnClickListener(this::onFollowClick);

        nicknameView = view.findViewById(R.id.tvNickname);

        MediaPlayManager.getInstance().addUserChangeListener(this);

        // Relies on arguments having been set, as newInstance does.
        userId = getArguments().getString(USER_ID);
        ownerRoomId = getArguments().getInt(OWNER_ROOM_ID, -1);

        if (StringUtils.isEmpty(userId)) {
            ToastUtils.showToast(requireContext(), R.string.user_id_is_empty);
        } else {
            List<String> userIdList = new ArrayList<>();
            userIdList.add(userId);
            // Registered before the login route is requested below, so it is already listening
            // when the request goes out.
            LiveMirror.getInstance().observeForever("imLoginResult", ImLoginResult.class, new Observer<ImLoginResult>() {
                @Override
                public void onChanged(@Nullable ImLoginResult imLoginResult) {
                    // Removed on the first event, so the handler runs once per opening whatever
                    // the result.
                    LiveMirror.getInstance().removeObserver("imLoginResult", this);
                    // Stops work if the fragment was removed while waiting for login.
                    if (!isAdded()) {
                        return;
                    }
                    if (imLoginResult == null) {
                        return;
                    }

                    if (imLoginResult.getCode() == 0) {
                        V2TIMManager.getInstance().getUsersInfo(userIdList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                            @Override
                            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfoList) {
                                Logger.debug(TAG, "getUserInfo onSuccess: " + CollectionUtils.size(v2TIMUserFullInfoList));
                                // Only the first entry is used, since a single id was requested.
                                if (CollectionUtils.isEmpty(v2TIMUserFullInfoList)) {
                                    return;
                                }
                                V2TIMUserFullInfo v2TIMUserFullInfo = v2TIMUserFullInfoList.get(0);
                                // The nickname changes only when the returned id matches, but the
                                // entry is passed to ConversationHelper either way.
                                if (v2TIMUserFullInfo != null && StringUtils.equals(v2TIMUserFullInfo.getUserID(), userId)) {
                                    nicknameView.setText(v2TIMUserFullInfo.getNickName());
                                }
                                ConversationHelper.INSTANCE.updateUserInfo(v2TIMUserFullInfo);
                            }

                            @Override
                            public void onError(int code, String desc) {
                                Logger.debug(TAG, "getUserInfo onError: " + code + ", " + desc);
                            }
                        });
                        // Runs right after starting the IM request without waiting for it, so the
                        // header nickname ends up as whichever of the two results arrives last.
                        findPresenter(ChatPresenter.class).loadUserInfo(userId);
                    }else{
                        ToastUtils.showToast(requireContext(), R.string.network_error);
                    }
                }
            });
            // Login is requested by route navigation with the sign from RoomConfigModel, and the
            // answer arrives as the imLoginResult event handled above.
            CompassRequestBuilder compassRequestBuilder = new CompassRequestBuilder(AppContext.getContext(), "/imLoginIn");
            compassRequestBuilder.putString("sign", RoomConfigModel.getInstance().getSign()).navigate();
            // The child chat is added at once, alongside the login; commitAllowingStateLoss lets
            // the commit go through even if state was already saved.
            chatFragment = ChatFragment.newInstanceDark(userId, ownerRoomId, true);
            getChildFragmentManager().beginTransaction().add(R.id.flChat, chatFragment).commitAllowingStateLoss();
        }

    }

    @Override
    public void onFollowStateChanged(boolean isFollow, MediaPlayState mediaPlayState) {
        if (userInfo == null) {
            return;
        }
        // Events for other users are ignored, so their follow changes broadcast through
        // MediaPlayManager leave this button alone.
        if (mediaPlayState != null && StringUtils.equals(mediaPlayState.getUserId(), userId)) {
            updateFollowButton(isFollow);
        }
    }


}
