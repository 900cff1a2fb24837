/*
 * Runs a one-to-one chat screen with a single peer, whose user id comes from the launching intent.
 * On creation it wires up the header, the input field, the picker buttons and the message list. It
 * then waits for an IM login result published on LiveMirrorBus before asking both the IM SDK and
 * ChatPresenter for the peer's details. Only when ChatPresenter delivers the profile through
 * onUserInfo does it start listening for incoming messages and load the first history page; older
 * pages follow through loadMore. Outgoing text and images appear at once as local items in
 * ChatAdapter and are refreshed with the SDK's message when the send finishes, while follow state
 * goes out through FeedActionManager and comes back through userOnChanged.
 */
package com.albevo.live.trtc.ui.im.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bilibili.boxing.AbsBoxingViewFragment;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.utils.BoxingFileHelper;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.melvovo.lib.utils.NetUtil;
import com.albevo.live.R;
import com.albevo.live.business.model.LiveConfigModel;
import com.albevo.live.business.model.UserProfile;
import com.albevo.live.trtc.helper.ImLoginEvent;
import com.albevo.live.trtc.ui.im.chat.presenter.ChatPresenter;
import com.albevo.live.trtc.ui.im.chat.presenter.ChatView;
import com.albevo.live.trtc.ui.im.chat.adapter.ChatAdapter;
import com.albevo.live.trtc.ui.im.chat.adapter.ChatMessage;
import com.albevo.live.trtc.ui.im.chat.adapter.ChatRecyclerView;
import com.albevo.sdk.app.ui.im.conversation.ConversationHelper;
import com.albevo.live.ui.chat.BottomReportWindow;
import com.albevo.player.v2.business.media.model.FollowChangeEvent;
import com.albevo.player.v2.business.media.model.action.FeedActionManager;
import com.albevo.player.v2.business.media.model.action.FollowChangeListener;
import com.albevo.player.v2.common.listener.adapter.SimpleTextWatcher;
import com.albevo.player.v2.servers.config.BusinessException;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.player.v2.ui.profile.FollowPresenter;
import com.albevo.player.v2.ui.profile.ReportCallback;
import com.albevo.player.v2.uicore.PermissionActivity;
import com.albevo.player.v2.uicore.mvp.MVPActivity;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.AppContextHolder;
import com.albevo.player.v2.utils.KeyboardUtil;
import com.albevo.player.v2.utils.LogUtils;
import com.albevo.sdk.basic.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.compass.RouteBuilder;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as ChatPresenter's view, the list's load-more handler, a follow-change listener and a
 * report callback, so presenter results, list paging and follow updates all call back into this
 * one activity.
 */
public class ChatActivity extends MVPActivity implements ChatView, ChatRecyclerView.LoadMoreHandler, FollowChangeListener, ReportCallback {

    /**
     * Intent extra keys read in onCreate; EXTRA_USER_ID is required, OWNER_ROOM_ID is optional.
     */
    public static final String EXTRA_USER_ID = "userId";
    public static final String OWNER_ROOM_ID = "ownerRoomID";
    /**
     * Number of messages asked for in each history request, first page and older pages alike.
     */
    public static final int PAGE_SIZE = 20;

    private static final String LOG_TAG = "ChatActivity";

    private ImageView backButton;

    /**
     * Starts as an empty profile so the follow button and userOnChanged have an object to work on
     * before onUserInfo replaces it with the loaded one.
     */
    protected UserProfile userInfo = new UserProfile();

    private ImageView reportButton;
    private TextView followButton;

    private TextView sendButton;
    private EditText inputEdit;

    private ChatRecyclerView recyclerView;
    private ChatAdapter adapter;
    private GestureDetector gestureDetector;
    private TextView scrollToBottomButton;

    /**
     * Required: onCreate finishes the activity when the intent carries none. Used to filter
     * incoming messages, page history and address every send.
     */
    private String peerUserId;

    /**
     * Kept equal to bottomView being visible by setInputPanelVisible; the keyboard listener reads
     * it to know whether a panel is open when the keyboard hides.
     */
    private boolean inputPanelShown;
    private View bottomView;
    private TextView hintView;
    private TextView nicknameView;
    /**
     * Set to -1 when the intent has no OWNER_ROOM_ID extra; any other value turns on the tracking
     * event in both send paths.
     */
    private int ownerRoomId;

    /**
     * One request code is shared by the gallery picker and the camera picker, so onActivityResult
     * handles both results the same way.
     */
    private static final int REQUEST_PICK_IMAGE = 23;

    /**
     * Upper bound for the multi-select picker; each chosen image becomes its own message.
     */
    private static final int MAX_PICK_COUNT = 9;

    private View addButton;

    private View functionLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat);

        backButton = findViewById(R.id.ivBack);
        // Routes through onBackPressed, so the header back button also closes an open function
        // panel before it leaves the screen.
        backButton.setOnClickListener(v -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        reportButton = findViewById(R.id.ivReport);
        reportButton.setOnClickListener(v -> {
            showReportSheet();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        followButton = findViewById(R.id.tvFollow);
        ViewUtils.clipRoundCorner(followButton, 10.0F);
        followButton.setOnClickListener(v -> {
            toggleFollow(userInfo);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        nicknameView = findViewById(R.id.tvNickname);

        // Registered before the peer id check, so the unregister in onDestroy still matches it
        // when the activity finishes early.
        FeedActionManager.getInstance().register(this);

        inputEdit = findViewById(R.id.etMsg);
        ViewUtils.clipRoundCorner(inputEdit, 23.0F);
        hintView = findViewById(R.id.tvHint);
        bottomView = findViewById(R.id.vBottom);

        functionLayout = findViewById(R.id.functionLayout);
        addButton = findViewById(R.id.ivAdd);
        // The function panel starts hidden; INVISIBLE rather than GONE keeps its space in the
        // layout.
        functionLayout.setVisibility(View.INVISIBLE);

        sendButton = findViewById(R.id.btnSend);
        ViewUtils.clipRoundCorner(sendButton, 21.0F);
        // Empty input is ignored. With no network a toast is shown and the text stays in the
        // field, so only an actual send attempt clears it.
        sendButton.setOnClickListener(v -> {
            String content = inputEdit.getText().toString();
            if (StringUtils.isNotEmpty(content)) {
                if (NetUtil.isConnected(this)) {
                    sendTextMessage(content);
                    inputEdit.setText("");
                } else {
                    ToastUtils.show(this, R.string.net_no_connect);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        scrollToBottomButton = findViewById(R.id.scrollToBottom);
        ViewUtils.clipRoundCorner(scrollToBottomButton, 12.0F);
        scrollToBottomButton.setOnClickListener(v -> {
            // Scrolls to the first unread item counted back from the end, then resets the count.
            // For example, 30 items with 5 unread scrolls to position 25.
            recyclerView.smoothScrollToPosition(adapter.getItemCount() - adapter.getUnreadCount());
            adapter.clearUnread();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        peerUserId = getIntent().getStringExtra(EXTRA_USER_ID);
        ownerRoomId = getIntent().getIntExtra(OWNER_ROOM_ID, -1);
        // Without a peer id nothing can be loaded, so the activity closes before the list, adapter
        // and login flow are set up; those fields stay null.
        if (StringUtils.isEmpty(peerUserId)) {
            finish();
            ToastUtils.show(this, R.string.user_id_is_empty);
            return;
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLoadMoreMessageHandler(this);
        adapter = new ChatAdapter(this, recyclerView, scrollToBottomButton);
        adapter.setOnItemLongClickListener(this::showMessageMenu);
        recyclerView.setAdapter(adapter);

        addButton.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);

        inputEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The hint overlay is shown only while the field is empty.
                if (StringUtils.isEmpty(s)) {
                    hintView.setVisibility(View.VISIBLE);
                } else {
                    hintView.setVisibility(View.GONE);
                }

                // Caps input at 160 characters: pasting 200 keeps the first 160, puts the caret at
                // the end and shows a toast. setText re-enters this method with length 160, which
                // passes the check, so it does not loop.
                if (s.length() > 160) {
                    inputEdit.setText(s.toString().substring(0, 160));
                    inputEdit.setSelection(160);
                    ToastUtils.show(ChatActivity.this, R.string.chat_input_too_long);
                }
            }
        });
        // On finger lift the keyboard and the bottom area open together and the function panel is
        // hidden. Returning false lets the EditText still handle the touch for focus and caret
        // placement.
        inputEdit.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                KeyboardUtil.showKeyboard(inputEdit);
                setInputPanelVisible(true);
                functionLayout.setVisibility(View.INVISIBLE);
            }
            return false;
        });

        // Shows the function panel and hides the keyboard; the keyboard listener then leaves the
        // bottom area open because functionLayout is visible.
        addButton.setOnClickListener(v -> {
            functionLayout.setVisibility(View.VISIBLE);
            setInputPanelVisible(true);
            KeyboardUtil.hideKeyboard(inputEdit);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Turning off change animations lets refreshMessage redraw an item in place, as after a
        // send completes, without the default crossfade.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        // A single tap on the list dismisses the keyboard and the bottom area.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                KeyboardUtil.hideKeyboard(inputEdit);
                setInputPanelVisible(false);
                return true;
            }
        });
        // The detector's return value decides whether this listener reports the touch as handled.
        recyclerView.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) { // 用户开始拖动列表
                    KeyboardUtil.hideKeyboard(inputEdit);
                    setInputPanelVisible(false);
                }
            }
        });
        // Any move of the list's bottom edge, such as the keyboard or panel opening or closing,
        // keeps the newest message in view and clears the unread count.
        recyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (bottom != oldBottom) {
                recyclerView.scrollToBottom();
                adapter.clearUnread();
            }
        });

        // 注册软键盘显示/隐藏监听
        KeyboardUtil.register(this, new KeyboardUtil.KeyboardListener() {

            // Height from the previous report, 0 at the start; it tells a real hide (non-zero to
            // zero) apart from repeated zero reports.
            int lastHeight;

            @Override
            public void onKeyboardHeightChanged(int keyboardHeight) {
                // On a hide, the bottom area collapses only when the function panel is not
                // visible; if the user has switched to that panel, the space is kept.
                if (lastHeight != 0 && keyboardHeight == 0) {
                    // 软键盘隐藏
                    if (inputPanelShown) {
                        if (functionLayout.getVisibility() != View.VISIBLE) {
                            setInputPanelVisible(false);
                        }
                    }
                }
                // bottomView is sized to the reported keyboard height, for example 800 px, so the
                // area under the input matches what the keyboard covered. requestLayout runs only
                // when that height actually changes.
                if (keyboardHeight != 0) {
                    // 软键盘显示
                    if (bottomView.getLayoutParams().height != keyboardHeight) {
                        bottomView.getLayoutParams().height = keyboardHeight;
                        bottomView.requestLayout();
                    }
                }
                lastHeight = keyboardHeight;
            }
        });

        bindPickButtons();

        // Marks the peer's messages read as soon as the screen opens; the null callback leaves the
        // outcome unchecked.
        markPeerMessagesRead();

        // The SDK's user info query takes a list; this one holds only the peer.
        final List<String> peerIds = new ArrayList<>();
        peerIds.add(peerUserId);

        // Registered before the login route below is triggered, so a result published in response
        // already has a listener. The observer removes itself on the first event, so each screen
        // handles a single login result.
        LiveMirrorBus.getInstance().observe("imLoginResult", ImLoginEvent.class, new Observer() {
            @Override
            public void onChanged(Object o) {
                onLoginResult((ImLoginEvent) o);
            }

            public void onLoginResult(ImLoginEvent event) {
                LiveMirrorBus.getInstance().removeObserver("imLoginResult", this);
                // The result can arrive after the activity is destroyed; in that case nothing is
                // done.
                if (isDestroyed()) {
                    return;
                }
                if (event == null) {
                    return;
                }
                // Code 0 is success: the peer's IM nickname is fetched while ChatPresenter loads
                // the app profile, which later reaches onUserInfo. Any other code shows a toast
                // and closes the screen.
                if (event.getCode() == 0) {
                    V2TIMManager.getInstance().getUsersInfo(peerIds, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                        @Override
                        public void onError(int code, String desc) {
                            LogUtils.d(LOG_TAG, "getUserInfo onError: " + code + ", " + desc);
                        }

                        @Override
                        public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                            LogUtils.d(LOG_TAG, "getUserInfo onSuccess: " + CollectionUtils.size(v2TIMUserFullInfos));
                            showUserInfo(v2TIMUserFullInfos);
                        }

                        public void showUserInfo(List<V2TIMUserFullInfo> userFullInfos) {
                            // Only the first entry is used. Both this path and onUserInfo write
                            // nicknameView, so whichever answer arrives last is shown.
                            if (CollectionUtils.isEmpty(userFullInfos)) {
                                return;
                            }
                            V2TIMUserFullInfo userFullInfo = userFullInfos.get(0);
                            // The nickname is shown only when the entry's id matches the peer, but
                            // the conversation cache is updated with the entry either way.
                            if (userFullInfo != null && StringUtils.equals(userFullInfo.getUserID(), peerUserId)) {
                                nicknameView.setText(userFullInfo.getNickName());
                            }
                            ConversationHelper.INSTANCE.updateUserInfo(userFullInfo);
                        }
                    });

                    findPresenter(ChatPresenter.class).loadUserProfile(peerUserId);
                } else {
                    ToastUtils.show(ChatActivity.this, R.string.network_error);
                    finish();
                }
            }
        });
        // Starts the login with the configured sign; the outcome arrives through the imLoginResult
        // observer above.
        new RouteBuilder(AppContextHolder.getContext(), "/imLoginIn")
                .withParam("sign", LiveConfigModel.getInstance().getSign()).navigate();
    }

    /**
     * Both buttons first check the picker's cache directory. An empty path is treated as storage
     * being unavailable, so a toast is shown instead of opening the picker.
     */
    private void bindPickButtons() {
        findViewById(R.id.tvImage).setOnClickListener(v -> {
            if (StringUtils.isEmpty(BoxingFileHelper.getCacheDir(this))) {
                ToastUtils.show(getApplicationContext(), R.string.boxing_storage_deny);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Multi-select gallery limited to MAX_PICK_COUNT images; the selection comes back to
            // onActivityResult under REQUEST_PICK_IMAGE.
            Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                    .withMaxCount(MAX_PICK_COUNT)
                    .withMediaPlaceHolderRes(R.drawable.ic_holder_assistant))
                    .withIntent(this, BoxingActivity.class)
                    .start(this, REQUEST_PICK_IMAGE);

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.tvPhoto).setOnClickListener(v -> {
            if (StringUtils.isEmpty(BoxingFileHelper.getCacheDir(this))) {
                ToastUtils.show(getApplicationContext(), R.string.boxing_storage_deny);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The camera path asks for the picker's camera permissions first, then opens a
            // single-image picker that starts the camera immediately. A denial does nothing.
            PermissionActivity.start(this, PermissionActivity.PermissionRequestBuilder
                    .of(AbsBoxingViewFragment.CAMERA_PERMISSIONS)
                    .callback(new PermissionActivity.PermissionCallback() {
                        @Override
                        public void onGranted() {

                            Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                                    .needCamera(R.drawable.ic_ctype_video)
                                    .needStartCameraNow(true))
                                    .withIntent(ChatActivity.this, BoxingActivity.class)
                                    .start(ChatActivity.this, REQUEST_PICK_IMAGE);
                        }

                        @Override
                        public void onDenied() {
                        }
                    }));

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Marks every message from the peer as read; the null callback means success or failure is not
     * checked.
     */
    private void markPeerMessagesRead() {
        V2TIMManager.getMessageManager().markC2CMessageAsRead(peerUserId, null);
    }

    private void showTip(int tipTextRes) {
        adapter.addTipText(getString(tipTextRes));
    }

    /**
     * The only method that changes inputPanelShown, keeping it equal to bottomView being shown.
     * Closing also hides the function panel, so it is not visible the next time the bottom area
     * opens.
     */
    private void setInputPanelVisible(boolean visible) {
        inputPanelShown = visible;
        bottomView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            functionLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The message from createTextMessage is shown immediately, but sendC2CTextMessage builds and
     * sends its own message from the same text. On success the returned message replaces the local
     * one inside chatMessage. On failure the item is refreshed with the local message and the
     * SDK's error text is shown as a toast.
     */
    private void sendTextMessage(String content) {
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(content);
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMessage(message);
        adapter.addLocalMessage(chatMessage);
        recyclerView.scrollToBottom();
        V2TIMManager.getInstance().sendC2CTextMessage(content, peerUserId, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtils.show(getApplicationContext(), desc);
                adapter.refreshMessage(chatMessage);
            }

            @Override
            public void onSuccess(V2TIMMessage message) {
                onSendSuccess(message);
            }

            public void onSendSuccess(V2TIMMessage message) {
                chatMessage.setMessage(message);
                adapter.refreshMessage(chatMessage);
                // The tracking event fires only for chats opened with an owner room id, that is,
                // not -1.
                if (ownerRoomId != -1) {
                    TrackHelper.trackEvent(getString(R.string.track_page_voice_room), getString(R.string.track_other_chat_send),
                            ownerRoomId, peerUserId);
                }
            }
        });
    }

    /**
     * Unlike the text path, the same message object that is shown locally is the one passed to
     * sendMessage. Width and height are read from the file first, so the item has its dimensions
     * before the send completes.
     */
    private void sendImageMessage(String filePath) {
        V2TIMMessage message = V2TIMManager.getMessageManager().createImageMessage(filePath);
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMessage(message);
        Pair<Integer, Integer> imageSize = ViewUtils.getImageSize(filePath);
        chatMessage.setImageWidth(imageSize.first);
        chatMessage.setImageHeight(imageSize.second);
        adapter.addLocalMessage(chatMessage);
        recyclerView.scrollToBottom();
        // Arguments after the receiver: no group id, priority 0, not limited to online users, and
        // no offline push info.
        V2TIMManager.getMessageManager().sendMessage(message, peerUserId, null,
                0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    // Upload progress is ignored; the item changes only on success or error.
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtils.show(getApplicationContext(), desc);
                        adapter.refreshMessage(chatMessage);
                    }

                    @Override
                    public void onSuccess(V2TIMMessage message) {
                        onSendSuccess(message);
                    }

                    public void onSendSuccess(V2TIMMessage message) {
                        chatMessage.setMessage(message);
                        adapter.refreshMessage(chatMessage);
                        if (ownerRoomId != -1) {
                            TrackHelper.trackEvent(getString(R.string.track_page_voice_room), getString(R.string.track_other_chat_send),
                                    ownerRoomId, peerUserId);
                        }
                    }
                });
    }

    /**
     * Added only in onUserInfo and removed in onDestroy. Messages whose user id is not the peer's
     * are dropped; each accepted one is appended, reported to the adapter as incoming, and marked
     * read right away because the chat is open.
     */
    private V2TIMAdvancedMsgListener messageListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (!StringUtils.equals(msg.getUserID(), peerUserId)) {
                return;
            }

            adapter.addMessage(msg);
            adapter.onIncomingMessage();
            markPeerMessagesRead();
        }
    };

    private void showMessageMenu(View v, ChatMessage message) {
        V2TIMMessage v2TIMMessage = message.getMessage();
        // Text messages pass their text to the menu; other types pass an empty string with isText
        // false. isSelf tells the popup whether this user sent the message.
        boolean isText = v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        ChatMenuPopup chatMenuPopup = new ChatMenuPopup(
                this,
                v,
                isText, isText ? v2TIMMessage.getTextElem().getText() : "",
                v2TIMMessage.isSelf(),
                false);
        chatMenuPopup.setOnDeleteListener((menuView, popup) -> deleteMessage(v2TIMMessage, message, menuView, popup));
        chatMenuPopup.show();
    }

    /**
     * Deletes only from local storage. The popup closes at once, but the list item is removed only
     * after the SDK confirms; on error it stays and a toast shows the reason.
     */
    private void deleteMessage(V2TIMMessage v2TIMMessage, final ChatMessage message, View menuView, final PopupWindow popup) {
        V2TIMManager.getMessageManager().deleteMessageFromLocalStorage(v2TIMMessage, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                ToastUtils.show(ChatActivity.this, desc);
            }

            @Override
            public void onSuccess() {
                adapter.removeMessage(message);
                ToastUtils.show(ChatActivity.this, R.string.delete_msg_success);
            }
        });
        popup.dismiss();
    }

    /**
     * Stops incoming message delivery and follow updates for this screen, whether or not
     * onUserInfo ever added the listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(messageListener);
        FeedActionManager.getInstance().unregister(this);
    }

    @NonNull
    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new ChatPresenter(this),
                new FollowPresenter(this)
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the gallery and camera pickers return here. Each selected file is sent as its own
        // image message in list order, so three picked images give three separate sends.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            List<BaseMedia> medias = Boxing.getResult(data);
            if (!CollectionUtils.isEmpty(medias)) {
                for (BaseMedia media : medias) {
                    sendImageMessage(media.getPath());
                }
            }
        }
    }

    /**
     * Pages backwards from the message the adapter returns as its anchor. When that is null the
     * SDK starts from the newest stored message, and the result is treated as the first page.
     */
    private void loadHistoryMessages() {
        V2TIMMessage lastMessage = adapter.getLatestMessage();
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(peerUserId,
                PAGE_SIZE, lastMessage, new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                        LogUtils.d(LOG_TAG, "get history msg onError: code: " + code + ", msg: " + desc);
                    }

                    @Override
                    public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                        showHistory(v2TIMMessages);
                    }

                    public void showHistory(List<V2TIMMessage> messageList) {
                        boolean firstPage = lastMessage == null;
                        adapter.addHistory(firstPage, messageList);
                        int size = CollectionUtils.size(messageList);
                        LogUtils.i(LOG_TAG, "get history msg onSuccess: " + size);
                        // An empty first page means there is no stored history with the peer, so
                        // the first-chat tip is added to the list.
                        if (size == 0 && firstPage) {
                            showTip(R.string.first_chat_msg_tips);
                        }
                    }
                });
    }

    @Override
    public void userOnChanged(boolean isRefresh, FollowChangeEvent event) {
        if (userInfo == null) {
            return;
        }
        if (event != null && StringUtils.equals(event.getUserId(), peerUserId)) {
            updateFollowButton(isRefresh);
        }
    }

    @Override
    public void onUserInfo(UserProfile profile) {
        this.userInfo = profile;

        nicknameView.setText(profile.getNickname());
        updateFollowButton(userInfo.isFollowed());
        V2TIMManager.getMessageManager().addAdvancedMsgListener(messageListener);
        loadHistoryMessages();
    }

    @Override
    public void onUserInfoError(Throwable throwable) {
        // Only a BusinessException's message is shown to the user; every error, of any type,
        // closes the screen.
        if (throwable instanceof BusinessException) {
            ToastUtils.showError(AppContextHolder.getContext(), throwable.getMessage());
        }
        finish();
    }

    @Override
    public void onReportCallback() {
        ToastUtils.show(AppContextHolder.getContext(), R.string.report_success);
    }

    /**
     * Flips the local flag first and then asks FeedActionManager to apply the change. The button
     * is not redrawn here; updateFollowButton runs from userOnChanged.
     */
    private void toggleFollow(UserProfile profile) {
        boolean isFollowed = profile.isFollowed();
        profile.setFollowed(!isFollowed);
        FeedActionManager.getInstance().setFollowed(!isFollowed, profile.getUserId());
    }

    /**
     * Chooses one text resource and one background and text colour pair for each follow state.
     */
    private void updateFollowButton(boolean isFollowed) {
        int bgColor = Color.parseColor(isFollowed ? "#0d000000" : "#1a30e4e5");
        int textRes = isFollowed ? R.string.btn_followed : R.string.btn_follow;
        int txtColor = Color.parseColor(isFollowed ? "#a6000000" : "#9930e4e5");
        followButton.setText(textRes);
        followButton.setTextColor(txtColor);
        followButton.setBackgroundColor(bgColor);
    }

    /**
     * Opens the report sheet for the peer, tagged with the window class's simple name.
     */
    private void showReportSheet() {
        BottomReportWindow.newInstance(peerUserId, false)
                .showSheet(getSupportFragmentManager(), BottomReportWindow.class.getSimpleName());
    }

    @Override
    public void loadMore() {
        loadHistoryMessages();
    }

    @Override
    public void onBackPressed() {
        if (functionLayout.getVisibility() == View.VISIBLE) {
            setInputPanelVisible(false);
        } else {
            super.onBackPressed();
        }
    }
}
