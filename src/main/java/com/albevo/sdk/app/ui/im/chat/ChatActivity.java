/*
 * A one-to-one chat screen that reads the peer's user id and owner room id from the intent and
 * closes at once if the id is empty. Otherwise it hosts a ChatFragment and starts an IM login.
 * When the login result arrives, it fetches the peer's IM profile for the nickname and asks
 * ChatPresenter for the full user model, which fills the title, the room status and the follow
 * button. Follow state is shared through MediaPlayManager: a click flips the local model and
 * broadcasts the change, and this screen's registered listener repaints the button when the
 * broadcast for this peer comes back. Tapping the title while the peer is in a room loads that
 * room's info and joins it.
 */
package com.albevo.sdk.app.ui.im.chat;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.compass.interceptor.LoginFlow;
import com.albevo.sdk.app.userentryroom.UserEntryRoomActionView;
import com.albevo.sdk.app.userentryroom.UserEntryRoomPresenter;
import com.albevo.sdk.app.live.event.ImLoginResult;
import com.albevo.sdk.app.live.follow.RoomEntryHelper;
import com.albevo.sdk.app.ui.common.media.MediaPlayManager;
import com.albevo.sdk.app.ui.common.media.MediaPlayState;
import com.albevo.sdk.app.ui.common.media.UserChangeListener;
import com.albevo.sdk.app.ui.common.report.ReportCallback;
import com.albevo.sdk.app.ui.common.report.ReportPresenter;
import com.albevo.sdk.app.ui.common.report2.BottomReportWindow;
import com.albevo.sdk.app.ui.im.chat.view.ChatPresenter;
import com.albevo.sdk.app.ui.im.chat.view.ChatView;
import com.albevo.sdk.app.ui.im.conversation.ConversationHelper;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.KeyboardUtils;
import com.albevo.sdk.basic.utils.Logger;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.basic.utils.ViewUtils;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.live.model.UserInfoModel2;
import com.albevo.sdk.business.business.live.model.UserRoomInfoModel;
import com.albevo.sdk.business.business.live.model.MsgNumberModel;
import com.albevo.sdk.business.business.match.model.MatchUserInfoModel;
import com.albevo.sdk.app.util.DebouncedClickListener;
import com.lanrenex.base.compass.CompassRequestBuilder;
import com.lanrenex.base.compass.annotation.Angle;
import com.lanrenex.base.livemirror.LiveMirror;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 个人聊天界面.
 */
@Angle(
    locations = "/chat",
    interceptors = LoginFlow.class
)
public class ChatActivity extends MVPActivity implements ChatView,
    UserEntryRoomActionView, ReportCallback, UserChangeListener {
    private static final String TAG = "ChatActivity";
    /**
     * Owner room id from the intent; it is -1 when the extra is absent and is passed unchanged to
     * the chat fragment.
     */
    private int ownerRoomId;

    public static final String OWNER_ROOM_ID = "ownerRoomID";
    public static final String EXTRA_USER_ID = "userId";
    public static final int PAGE_SIZE = 20;


    private ImageView backButton;
    private ImageView reportButton;
    private TextView nicknameView;
    private TextView followButton;
    private LinearLayout titleLayout;
    private LinearLayout roomStatusLayout;

    private ChatFragment chatFragment;

    /**
     * Starts as an empty model so the click handlers have an object to work on before onUserInfo
     * replaces it with the presenter's result.
     */
    protected UserInfoModel2 userInfo = new UserInfoModel2();
    private String userId;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat);

        findViewById();
        initViews();

        // Registered before the user id check, so the early-finish path also ends up in onDestroy,
        // which removes the listener again.
        MediaPlayManager.getInstance().addUserChangeListener(this);
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        ownerRoomId = getIntent().getIntExtra(OWNER_ROOM_ID, -1);
        // finish() runs before the toast, and the return skips the login, the fragment setup and
        // the title click handler.
        if (StringUtils.isEmpty(userId)) {
            finish();
            ToastUtils.show(this, R.string.user_id_is_empty);
            return;
        }

        // The profile lookup takes a list, so the single peer id is wrapped in a one-element list.
        List<String> userIds = new ArrayList<>();
        userIds.add(userId);
        // The observer is registered before the login navigation below is sent, so the result that
        // navigation produces can reach it.
        LiveMirror.get().observeForever("imLoginResult", ImLoginResult.class, new Observer<ImLoginResult>() {
            @Override
            public void onChanged(@Nullable ImLoginResult loginResult) {
                // One-shot: the observer removes itself on its first callback whatever the
                // outcome. Because observeForever is not tied to the lifecycle, the destroyed
                // check that follows is needed.
                LiveMirror.get().removeObserver("imLoginResult", this);

                if (isDestroyed()) {
                    return;
                }

                if (loginResult == null) {
                    return;
                }

                // Code 0 means the IM login succeeded. Any other code shows a network error and
                // closes the screen.
                if (loginResult.getCode() == 0) {
                    // IM登录成功去更新聊天对象的昵称等信息
                    V2TIMManager.getInstance().getUsersInfo(userIds, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                        @Override
                        public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                            Logger.log(TAG, "getUserInfo onSuccess: " + CollectionUtils.describe(v2TIMUserFullInfos));
                            if (CollectionUtils.isEmpty(v2TIMUserFullInfos)) {
                                return;
                            }
                            // Only one id was requested, so only the first entry is read, and the
                            // nickname is applied only when its id matches the peer.
                            V2TIMUserFullInfo info = v2TIMUserFullInfos.get(0);
                            if (info != null && StringUtils.isEqual(info.getUserID(), userId)) {
                                nicknameView.setText(info.getNickName());
                            }
                            // 更新本地会话中的个人信息
                            ConversationHelper.INSTANCE.updateUserInfo(info);
                        }

                        @Override
                        public void onError(int code, String desc) {
                            Logger.log(TAG, "getUserInfo onError: " + code + ", " + desc);
                        }
                    });

                    // Loads the full user model, and the result comes back through onUserInfo or
                    // onUserInfoError.
                    findPresenter(ChatPresenter.class).loadUserInfo(userId);
                } else {
                    ToastUtils.show(ChatActivity.this, R.string.network_error);
                    finish();
                }
            }
        });
        // Triggers the IM login with the sign held by RoomConfigModel, and the outcome is
        // delivered through the imLoginResult observer above.
        new CompassRequestBuilder(AppContext.get(), "/live/imLoginIn").putString("sign", RoomConfigModel.getInstance().getSign()).navigate();

        chatFragment = ChatFragment.newInstance(userId, ownerRoomId);

        // commitAllowingStateLoss lets the commit go ahead even if the activity state has already
        // been saved, instead of throwing.
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.flChat, chatFragment)
            .commitAllowingStateLoss();

        // The debounced listener ignores rapid repeat taps. Room info is requested only while the
        // current model says the peer is in a room, and the reply arrives in
        // onUserFollowEntryRoomInfo or its error callback.
        titleLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(@NonNull View v) {
                UserInfoModel2 current = userInfo;
                if (current == null) {
                    return;
                }
                if (current.getRoomInfo().isUserInRoom()) {
                    findPresenter(UserEntryRoomPresenter.class).loadUserRoomInfo(userId, 1, 0);
                }
            }
        });
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // findPresenter looks these three presenters up by class.
        return new MvpPresenter[]{
            new ChatPresenter(this),
            new ReportPresenter(this),
            new UserEntryRoomPresenter(this),
        };
    }

    @Override
    public void onBackPressed() {
        // The fragment returns false when it has handled the back press itself, and in that case
        // the activity stays open.
        if (chatFragment != null && !chatFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * This must run before initViews, which uses these views. The nickname view is looked up in
     * initViews instead.
     */
    protected void findViewById() {
        backButton = findViewById(R.id.ivBack);
        reportButton = findViewById(R.id.ivReport);
        followButton = findViewById(R.id.tvFollow);
        titleLayout = findViewById(R.id.llTitleName);
        roomStatusLayout = findViewById(R.id.llUserRoomStatus);
    }

    protected void initViews() {
        // Rounds the follow button's corners with a radius of 10.
        ViewUtils.clipRoundCorner(
            followButton,
            10.0F
        );
        nicknameView = findViewById(R.id.tvNickname);
        backButton.setOnClickListener(this::onBackClick);
        reportButton.setOnClickListener(this::onReportClick);
        followButton.setOnClickListener(this::onFollowClick);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onReportClick(View view) {
        showReportWindow();
    }

    /**
     * Following flips the local model first and then broadcasts through MediaPlayManager; the
     * button itself is repainted only when that broadcast comes back through onFollowStateChanged.
     */
    private void onFollowClick(View view) {
        toggleFollow(userInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Hides the soft keyboard so it does not stay up after the screen is gone.
        KeyboardUtils.hideSoftInput(this);
        MediaPlayManager.getInstance().removeUserChangeListener(this);
    }

    @Override
    public void onReportCallback() {
        ToastUtils.show(AppContext.get(), R.string.report_success);
    }


    @Override
    public void onFollowStateChanged(boolean follow, MediaPlayState state) {
        if (userInfo == null) {
            return;
        }
        if (state == null) {
            return;
        }

        if (StringUtils.isEqual(state.getUserId(), userId)) {
            updateFollowButton(follow);
        }
    }

    /**
     * 点击关注
     */
    private void toggleFollow(@NonNull UserInfoModel2 model) {
        // Example: a followed peer (true) becomes false in the model, and false is broadcast for
        // that user id.
        boolean isFollowed = model.isFollowed();
        model.setFollowed(!isFollowed);
        MediaPlayManager.getInstance().updateState(!isFollowed, model.getUserId());
    }


    private void updateFollowButton(boolean followed) {
        // Each of the two fixed palettes is picked by the flag, together with the btn_followed or
        // btn_follow label.
        int backgroundColor = Color.parseColor(followed ? "#0d000000" : "#1a30e4e5");
        int textResource = followed ? R.string.btn_followed : R.string.btn_follow;
        int color = Color.parseColor(followed ? "#a6000000" : "#9930e4e5");
        followButton.setText(textResource);
        followButton.setTextColor(color);
        followButton.setBackgroundColor(backgroundColor);
    }


    /**
     * These ChatView callbacks have no effect on this screen.
     */
    @Override
    public void onGetMatchUserInfo(@Nullable MatchUserInfoModel matchUser) {
    }

    @Override
    public void onGetMatchUserInfoError(@Nullable Throwable e) {

    }

    @Override
    public void onCertificate(boolean success) {
    }

    @Override
    public void onUserInfo(UserInfoModel2 userInfoModel) {
        // Replaces the initial empty model, so later follow, title and report clicks use the
        // loaded data.
        this.userInfo = userInfoModel;

        nicknameView.setText(userInfo.getNickname());
        // The room status row is shown only while the peer is in a room.
        if (userInfo.getRoomInfo().isUserInRoom()) {
            roomStatusLayout.setVisibility(View.VISIBLE);
        } else {
            roomStatusLayout.setVisibility(View.GONE);
        }

        // Here the button is painted straight from the loaded model rather than through the
        // broadcast path.
        updateFollowButton(userInfo.isFollowed());

        // The fragment receives the same model so the chat content can use it.
        if (chatFragment != null) {
            chatFragment.onUserInfo(userInfoModel);
        }
    }

    @Override
    public void onGetNewMsgNumber(@NonNull MsgNumberModel model) {
    }

    @Override
    public void onUserInfoError(Throwable e) {
        // Only BusinessException messages are shown to the user, but any error informs the
        // fragment and then closes the screen.
        if (e instanceof BusinessException) {
            ToastUtils.showMessage(AppContext.get(), e.getMessage());
        }

        if (chatFragment != null) {
            chatFragment.onUserInfoError(e);
        }

        finish();
    }

    @Override
    public void onUserFollowEntryRoomInfoError(String msg) {
        // A null or empty message falls back to the generic network error text.
        ToastUtils.showText(
            this,
            !StringUtils.isNotEmpty(msg) ? getString(R.string.network_error) : msg
        );
    }

    @Override
    public void onUserFollowEntryRoomInfo(UserRoomInfoModel infoModel) {
        // Joins the peer's room through RoomEntryHelper with the source tag "talk".
        RoomEntryHelper.INSTANCE.joinRoom(this, infoModel, "talk");
    }

    private void showReportWindow() {
        if (userInfo == null) {
            return;
        }
        // The report sheet is built from the peer id alone, and ReportCallback shows the success
        // toast after a report.
        BottomReportWindow.newInstance(userId, false)
            .show(getSupportFragmentManager(), BottomReportWindow.class.getSimpleName());
    }


}
