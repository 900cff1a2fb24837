/*
 * A one-to-one chat screen with a single peer, built on the IM SDK's V2TIM API. onViewCreated
 * reads the peer ID, room ID and theme from the arguments, builds the adapter and list, and wires
 * the input box, the keyboard-height spacer and the bottom function panel. Message flow starts in
 * onUserInfo, which registers the incoming-message listener and loads the first history page.
 * Older pages are then fetched on demand, using the adapter's last message as the cursor. Outgoing
 * text and images are added to the adapter at once, and the same item is refreshed when the send
 * callback reports success or failure.
 */
package com.albevo.live.trtc.ui.im.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bilibili.boxing.AbsBoxingViewFragment;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.melvovo.lib.utils.NetUtil;
import com.albevo.live.R;
import com.albevo.live.trtc.ui.im.chat.adapter.ChatAdapter;
import com.albevo.live.trtc.ui.im.chat.adapter.ChatRecyclerView;
import com.albevo.player.v2.servers.config.BusinessException;
import com.albevo.player.v2.uicore.PermissionActivity;
import com.albevo.player.v2.uicore.mvp.MVPFragment;
import com.albevo.player.v2.utils.KeyboardUtils;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import common.media.picker.BoxingHelper;
import common.media.picker.storage.PathUtils;
import common.base.router.core.RouterBuilder;
import com.albevo.sdk.basic.utils.ToastUtils;
import common.base.util.data.ListUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import common.app.live.account.model.AccountManager;
import common.app.live.account.model.UserInfoModel;
import common.app.live.trtc.ui.im.chat.MessageMenuPopup;
import common.app.live.trtc.ui.im.chat.model.MessageItem;
import common.app.live.trtc.ui.im.chat.user.UserInfoPresenter;
import common.app.live.trtc.ui.im.chat.user.UserInfoView;
import common.app.player.core.track.event.StatsTracker;
import common.app.player.core.business.report.ChatPresenter;
import common.app.player.core.business.report.ChatView;
import common.app.player.core.mvp.base.BasePresenter;
import common.app.player.core.utils.AppContextHolder;
import common.app.player.core.utils.AppLogger;
import common.app.player.core.utils.TextViewHelper;
import common.app.player.core.widget.text.watcher.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ChatFragment extends MVPFragment implements UserInfoView, ChatView, ChatRecyclerView.LoadMoreHandler {

    private static final String TAG = "ChatActivity";

    /**
     * Argument keys written by newInstance and read back in onViewCreated.
     */
    public static final String USER_ID = "userId";
    public static final String OWNER_ROOM_ID = "ownerRoomID";

    /**
     * Number of messages requested for each history page from getC2CHistoryMessageList.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Request code shared by both image pickers; onActivityResult only reacts to this code.
     */
    private static final int REQUEST_PICK_MEDIA = 23;
    /**
     * Upper bound on images chosen in the multi-image picker; each chosen image is sent as a
     * separate message.
     */
    private static final int MAX_IMAGE_COUNT = 9;

    private static final String DARK_THEME = "darkTheme";
    /**
     * Stays false unless the three-argument newInstance set it, because getBoolean defaults to
     * false.
     */
    private boolean darkTheme = false;

    private String userId;
    /**
     * Set to -1 when the argument is absent; both send callbacks skip stats tracking in that case.
     */
    private int ownerRoomId;
    private View rootView;

    /**
     * Starts as an empty model so it is non-null before onUserInfo replaces it.
     */
    public UserInfoModel userInfo = new UserInfoModel();
    /**
     * Logical state of the bottom area, set only by applyFunctionLayout. It can be true while
     * functionLayout is INVISIBLE, which means the space is reserved for the keyboard; the
     * keyboard callback relies on that difference.
     */
    private boolean functionLayoutVisible;

    private EditText inputEdit;
    private TextView hintView;
    private View bottomView;
    private View functionLayout;
    private View addButton;

    private TextView sendButton;

    private TextView scrollToBottomView;

    private ChatAdapter adapter;

    private ChatRecyclerView recyclerView;
    private GestureDetector gestureDetector;

    /**
     * Drops messages whose sender ID differs from the open peer. Matching messages are appended,
     * the adapter decides whether to scroll, and the conversation is marked read again so unread
     * counts stay cleared while the screen is open.
     */
    private final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        /**
         收到新消息
         @param message 消息对象
         **/
        @Override
        public void onRecvNewMessage(V2TIMMessage message) {
            if (!StringUtils.equals(message.getUserID(), userId)) {
                return;
            }
            adapter.addMessage(message);
            adapter.checkScroll();
            markMessagesAsRead();
        }
    };

    /**
     * The user-info presenter drives onUserInfo and onUserInfoError; the other presenter drives
     * onReportCallback.
     */
    @Override
    public BasePresenter[] getPresenters() {
        return new BasePresenter[]{new UserInfoPresenter(this), new ChatPresenter(this)};
    }

    /**
     * Called by ChatRecyclerView when older messages are needed; paging continues from the
     * adapter's last message.
     */
    @Override
    public void loadMoreMessages() {
        loadHistoryMessages();
    }

    /**
     * Without the theme key the fragment uses the light colors.
     */
    public static ChatFragment newInstance(String userId, int ownerRoomID) {
        ChatFragment fragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, userId);
        bundle.putInt(OWNER_ROOM_ID, ownerRoomID);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ChatFragment newInstance(String userId, int ownerRoomID, boolean darkTheme) {
        ChatFragment fragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, userId);
        bundle.putInt(OWNER_ROOM_ID, ownerRoomID);
        bundle.putBoolean(DARK_THEME, darkTheme);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns false when this press closed a visible function panel, and true when there was
     * nothing to close.
     */
    public boolean handleBackPressed() {
        if (functionLayout.getVisibility() == View.VISIBLE) {
            applyFunctionLayout(false);
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each returned media path is sent as its own image message, in the order the picker
        // returned them; an empty result sends nothing.
        if (requestCode == REQUEST_PICK_MEDIA && resultCode == Activity.RESULT_OK) {
            List<BaseMedia> medias = BoxingHelper.getResult(data);
            if (ListUtils.isEmpty(medias)) {
                return;
            }
            for (BaseMedia media : medias) {
                sendImageMessage(media.getPath());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Kept so that applyDarkTheme and initMenuListeners can look up views later.
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onUserInfo, so incoming messages no longer reach the
        // adapter after destruction.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
    }

    @Override
    public void onReportCallback() {
        ToastUtils.show(AppContextHolder.getContext(), R.string.report_success);
    }

    /**
     * Incoming messages are not shown until user info arrives, because the listener and the first
     * history load both start here.
     */
    @Override
    public void onUserInfo(UserInfoModel userInfo) {
        this.userInfo = userInfo;
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
        // 获取聊天记录
        loadHistoryMessages();
    }

    @Override
    public void onUserInfoError(Throwable throwable) {
        // Only BusinessException messages are shown to the user; other failures pass silently.
        if (throwable instanceof BusinessException) {
            ToastUtils.showMessage(AppContextHolder.getContext(), throwable.getMessage());
        }
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inputEdit = view.findViewById(R.id.etMsg);
        TextViewHelper.setRoundCorner(inputEdit, 23F);

        hintView = view.findViewById(R.id.tvHint);
        bottomView = view.findViewById(R.id.vBottom);
        functionLayout = view.findViewById(R.id.functionLayout);
        addButton = view.findViewById(R.id.ivAdd);
        // INVISIBLE keeps the panel in the layout while hiding its content; applyFunctionLayout
        // sets the same state when closing.
        functionLayout.setVisibility(View.INVISIBLE);

        sendButton = view.findViewById(R.id.btnSend);
        TextViewHelper.setRoundCorner(sendButton, 21F);
        sendButton.setOnClickListener(this::onSendClick);

        scrollToBottomView = view.findViewById(R.id.scrollToBottom);
        TextViewHelper.setRoundCorner(scrollToBottomView, 12F);
        scrollToBottomView.setOnClickListener(this::onScrollToBottomClick);

        // Arguments are expected to exist, since instances come from newInstance.
        userId = getArguments().getString(USER_ID);
        ownerRoomId = getArguments().getInt(OWNER_ROOM_ID, -1);
        darkTheme = getArguments().getBoolean(DARK_THEME);

        // With no peer ID, setup stops after a toast, leaving the list, adapter and listeners
        // below unset.
        if (StringUtils.isEmpty(userId)) {
            ToastUtils.show(requireContext(), R.string.user_id_is_empty);
            return;
        }

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLoadMoreMessageHandler(this);
        adapter = new ChatAdapter(
                requireContext(),
                recyclerView,
                scrollToBottomView,
                darkTheme
        );

        // A long press on a message opens the copy/delete menu built in showMessageMenu.
        adapter.setOnItemLongClickListener(this::showMessageMenu);

        recyclerView.setAdapter(adapter);

        // The send button stays visible permanently rather than swapping with the add button.
        addButton.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);

        // The hint shows only while the box is empty. Input is capped at 160 characters: pasting
        // 200 keeps the first 160, moves the caret to the end and shows a toast. The resulting
        // setText fires the watcher again at length 160, which passes the check, so it does not
        // loop.
        inputEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtils.isEmpty(s)) {
                    hintView.setVisibility(View.VISIBLE);
                } else {
                    hintView.setVisibility(View.GONE);
                }
                if (s.length() > 160) {
                    inputEdit.setText(s.toString().substring(0, 160));
                    inputEdit.setSelection(160);
                    ToastUtils.show(ChatFragment.this.requireContext(), R.string.chat_input_too_long);
                }

            }
        });
        // Tapping the input opens the keyboard through onInputTouch.
        inputEdit.setOnTouchListener(this::onInputTouch);

        addButton.setOnClickListener(this::onAddClick);
        // Change animations are turned off so the updateItem calls that follow send results redraw
        // rows in place.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // A single tap on the list hides both the keyboard and the function area; returning true
        // reports the tap as handled.
        gestureDetector = new GestureDetector(requireContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // 点击消息列表，主动隐藏键盘和功能键盘
                KeyboardUtils.hideSoftInput(inputEdit);
                ChatFragment.this.applyFunctionLayout(false);
                return true;
            }
        });
        // Passes every list touch to the gesture detector so that single taps are recognised.
        recyclerView.setOnTouchListener(this::onRecyclerTouch);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull @NotNull RecyclerView recyclerView, int newState) {
                // Only the start of a user drag closes the keyboard and panel; programmatic
                // scrolls do not.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 手动滑动消息列表时，主动隐藏键盘和功能键盘
                    KeyboardUtils.hideSoftInput(inputEdit);
                    ChatFragment.this.applyFunctionLayout(false);
                }
            }
        });
        // Height changes of the list, for example when the keyboard or panel opens, are handled in
        // onRecyclerLayoutChanged.
        recyclerView.addOnLayoutChangeListener(this::onRecyclerLayoutChanged);

        // The spacer bottomView takes the last non-zero keyboard height, so the function panel
        // opens at the keyboard's size. A collapse means the height went from non-zero to zero
        // while the area was logically open but the panel content was hidden. Example: the height
        // goes from 800 to 0 after typing, so the spacer closes. If the user had tapped add,
        // functionLayout is VISIBLE and the spacer stays.
        KeyboardUtils.registerSoftInputChangedListener(requireActivity(), new KeyboardUtils.SoftInputCallback() {
            // Starts at 0, so the first report can never count as a keyboard collapse.
            public int lastHeight;

            @Override
            public void onSoftInputChanged(int height) {
                if (lastHeight != 0 && height == 0 && functionLayoutVisible && functionLayout.getVisibility() != View.VISIBLE) {
                    // 键盘收起时，同时隐藏功能键盘
                    ChatFragment.this.applyFunctionLayout(false);
                }
                // Zero heights are ignored, so the spacer keeps the last real keyboard height; the
                // layout is requested only when the value changes.
                if (height != 0 && bottomView.getLayoutParams().height != height) {
                    bottomView.getLayoutParams().height = height;
                    bottomView.requestLayout();
                }
                lastHeight = height;
            }
        });

        initMenuListeners();
        // Opening the screen clears the peer's unread count.
        markMessagesAsRead();

        List<String> selectedMembers = new ArrayList<>();
        selectedMembers.add(userId);

        (new RouterBuilder(AppContextHolder.getContext(), "/imLoginIn")
                .withParam("sign", AccountManager.getInstance().getSign())).navigate();


        if (darkTheme) {
            applyDarkTheme();
        }
    }

    /**
     * 请求历史记录
     */
    private void loadHistoryMessages() {
        // The adapter's last message is the paging cursor; null means the first page. onSuccess
        // uses that null to detect the first load, and an empty first page adds the first-chat
        // tip.
        V2TIMMessage lastMessage = adapter.getLastMessage();
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(
                userId,
                PAGE_SIZE,
                lastMessage,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> messages) {
                        boolean first = lastMessage == null;
                        adapter.addHistory(first, messages);
                        int count = ListUtils.size(messages);
                        String log = "get history msg onSuccess: " + count;
                        if (count == 0 && first) {
                            showTipMessage(R.string.first_chat_msg_tips);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // Failed history loads are only logged, and the list stays as it was.
                        AppLogger.error(TAG, "get history msg onError: code: " + code + ", msg: " + desc);
                    }
                }
        );
    }

    private void showTipMessage(int message) {
        // The tip is added to the adapter as a local item, not sent as a message.
        adapter.addTip(getString(message));
    }

    private void markMessagesAsRead() {
        // Passes a null callback, so the result of marking read is ignored.
        V2TIMManager.getMessageManager().markC2CMessageAsRead(userId, null);
    }

    /**
     * Overrides the colors of the send bar, input, send button and hint; called only when
     * darkTheme is set.
     */
    private void applyDarkTheme() {
        rootView.findViewById(R.id.clSend).setBackgroundColor(Color.parseColor("#262626"));
        inputEdit.setBackgroundColor(Color.parseColor("#0Dffffff"));
        inputEdit.setTextColor(Color.parseColor("#ffffff"));
        sendButton.setBackgroundColor(Color.parseColor("#00D5D6"));
        hintView.setTextColor(Color.parseColor("#66ffffff"));
    }

    /**
     * Empty input is ignored. Connectivity is checked before any message is created, and the box
     * is cleared only after sending starts.
     */
    private void onSendClick(View view) {
        String message = inputEdit.getText().toString();
        if (StringUtils.isNotEmpty(message)) {
            if (!NetUtil.isNetworkConnected(requireContext())) {
                ToastUtils.show(requireContext(), R.string.net_no_connect);
                return;
            }
            sendTextMessage(message);
            inputEdit.setText("");
        }
    }

    private void onScrollToBottomClick(View view) {
        // Scrolls to the first unread item: with 50 items and 5 unread, the target is position 45.
        // The unread count is then cleared.
        recyclerView.smoothScrollToPosition(adapter.getItemCount() - adapter.getUnreadCount());
        adapter.clearUnread();
    }

    /**
     * On finger up this shows the keyboard, reserves the bottom space, and hides the panel content
     * so the space belongs to the keyboard. Returning false lets the EditText still handle focus
     * and caret placement.
     */
    private boolean onInputTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            KeyboardUtils.showSoftInput(inputEdit);
            applyFunctionLayout(true);
            functionLayout.setVisibility(View.INVISIBLE);
        }
        return false;
    }

    /**
     * The reverse of onInputTouch: the panel content fills the reserved space and the keyboard is
     * hidden, while the spacer keeps the keyboard's height.
     */
    private void onAddClick(View v) {
        functionLayout.setVisibility(View.VISIBLE);
        applyFunctionLayout(true);
        KeyboardUtils.hideSoftInput(inputEdit);
    }

    private boolean onRecyclerTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Only changes to the bottom edge matter, as caused by the keyboard or panel; they pause
     * auto-scroll and clear the unread count.
     */
    private void onRecyclerLayoutChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom != oldBottom) {
            recyclerView.pauseAutoScroll();
            adapter.clearUnread();
        }
    }

    private void sendImageMessage(String path) {
        // The image is shown at once with dimensions read from the file. On success the item takes
        // the SDK's returned message; on error the same item is refreshed so the adapter can
        // redraw it. Room stats are recorded only when a room ID was given.
        final V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createImageMessage(path);
        final MessageItem item = new MessageItem();
        item.setMessage(v2TIMMessage);
        Pair<Integer, Integer> wh = TextViewHelper.getImageSize(path);
        item.setWidth(wh.first);
        item.setHeight(wh.second);
        adapter.addItem(item);
        recyclerView.pauseAutoScroll();
        // Sent to userId with no group ID, default priority, not limited to online users, and
        // without offline push info.
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, userId, null,
                V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        item.setMessage(v2TIMMessage);
                        adapter.updateItem(item);
                        if (ownerRoomId != -1) {
                            StatsTracker.trackRoomEvent(AppContextHolder.getContext().getString(R.string.track_page_voice_room), AppContextHolder.getContext().getString(R.string.track_other_chat_send), ownerRoomId, userId);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtils.showText(AppContextHolder.getContext(), desc);
                        adapter.updateItem(item);
                    }
                });
    }

    private void onPickMultiImageClick(View view) {
        // An empty cache directory is treated as storage being unavailable, so the picker does not
        // open.
        if (StringUtils.isEmpty(PathUtils.getCacheDir(requireContext()))) {
            ToastUtils.show(requireActivity().getApplicationContext(), R.string.boxing_storage_deny);
            return;
        }
        // The multi-image picker is started from the fragment, so its result comes back to this
        // fragment's onActivityResult.
        BoxingConfig needCamera = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                .withMaxCount(MAX_IMAGE_COUNT)
                .withMediaPlaceHolderRes(R.drawable.ic_holder_assistant);
        BoxingHelper.of(needCamera)
                .withIntent(requireContext(), BoxingActivity.class)
                .startFromFragment(this, REQUEST_PICK_MEDIA);
    }

    private void pickSingleImage(final View view) {
        if (StringUtils.isEmpty(PathUtils.getCacheDir(requireContext()))) {
            ToastUtils.show(requireActivity().getApplicationContext(), R.string.boxing_storage_deny);
            return;
        }
        // Storage permission is requested first, and denial does nothing. Once granted, a
        // single-image picker opens with the camera started at once. It is started from the host
        // activity with the same request code, so that activity receives the result.
        PermissionActivity.start(requireContext(), PermissionActivity.PermissionRequest.of(AbsBoxingViewFragment.STORAGE_PERMISSIONS).withCallback(new PermissionActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                BoxingConfig needCamera = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                        .needCamera(R.drawable.ic_ctype_video)
                        .needStartCameraNow(true);
                BoxingHelper.of(needCamera)
                        .withIntent(requireActivity(), BoxingActivity.class)
                        .startFromActivity(requireActivity(), REQUEST_PICK_MEDIA);
            }

            @Override
            public void onDenied() {

            }
        }));
    }

    private void initMenuListeners() {
        // Binds the two entries in the function panel to the two pickers.
        rootView.findViewById(R.id.tvImage).setOnClickListener(this::onPickMultiImageClick);
        rootView.findViewById(R.id.tvPhoto).setOnClickListener(this::pickSingleImage);
    }

    /**
     * Showing only sets the flag and the spacer; callers decide whether the panel content is
     * visible. Hiding also makes the panel content INVISIBLE.
     */
    private void applyFunctionLayout(boolean visible) {
        this.functionLayoutVisible = visible;
        bottomView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            functionLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void showMessageMenu(View anchor, MessageItem item) {
        V2TIMMessage message = item.getMessage();
        // Only text messages offer their text for copying; other types pass an empty string.
        // isSelf tells the popup whether the message was sent by this user.
        boolean isText = message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        MessageMenuPopup popup = new MessageMenuPopup(
                requireContext(), anchor,
                isText,
                isText ? message.getTextElem().getText() : "",
                message.isSelf(),
                false);
        popup.setOnDeleteListener((v, pop) -> {
            // 删除本地消息
            deleteMessage(message, item, v, pop);
        });
        popup.show();
    }

    private void deleteMessage(V2TIMMessage message, MessageItem item, View v, PopupWindow window) {
        // Deletion affects only local storage. The item leaves the adapter only on success, while
        // the popup is dismissed at once without waiting for the result.
        V2TIMManager.getMessageManager().deleteMessageFromLocalStorage(message, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                adapter.removeItem(item);
                ToastUtils.show(requireActivity(), R.string.delete_msg_success);
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtils.showText(requireActivity(), desc);
            }
        });
        window.dismiss();
    }

    private void sendTextMessage(String message) {
        // The locally created message only stands in the list until sendC2CTextMessage returns.
        // That call sends the raw text itself, and on success its returned message replaces the
        // placeholder. On error the same item is refreshed, and stats are recorded only when a
        // room ID exists.
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createTextMessage(message);
        final MessageItem item = new MessageItem();
        item.setMessage(v2TIMMessage);
        adapter.addItem(item);
        recyclerView.pauseAutoScroll();
        V2TIMManager.getInstance().sendC2CTextMessage(message, userId,
                new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        item.setMessage(v2TIMMessage);
                        adapter.updateItem(item);
                        if (ownerRoomId != -1) {
                            StatsTracker.trackRoomEvent(AppContextHolder.getContext().getString(R.string.track_page_voice_room), AppContextHolder.getContext().getString(R.string.track_other_chat_send), ownerRoomId, userId);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtils.showText(AppContextHolder.getContext(), desc);
                        adapter.updateItem(item);
                    }
                });
    }
}
