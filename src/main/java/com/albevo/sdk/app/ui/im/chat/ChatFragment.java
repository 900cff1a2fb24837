/*
 * Runs a one-to-one chat screen with a single peer on top of the Tencent IM SDK, showing history,
 * live incoming messages, and outgoing text and image sends in a ChatAdapter-backed list. Setup in
 * onViewCreated reads the peer id, builds the list and input widgets, and asks ChatPresenter for
 * message counts; receiving user info then registers the live listener and loads the first history
 * page. That first page is held in messageList and only shown once the match-user lookup answers,
 * which also decides the match card and the match status used in logs. Sends add a local item at
 * once, then update it from the SDK callback and report tracking events. Keyboard height, a bottom
 * spacer and a function panel are kept in step so the input bar sits above whichever of them is
 * open.
 */
package com.albevo.sdk.app.ui.im.chat;

import android.annotation.SuppressLint;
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
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.utils.BoxingFileHelper;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.albevo.sdk.app.R;
import com.albevo.player.v2.uicore.PermissionActivity;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.ui.common.listener.adapter.TextWatcherAdapter;
import com.albevo.sdk.app.ui.common.report.ReportCallback;
import com.albevo.sdk.app.ui.common.report.ReportPresenter;
import com.albevo.sdk.app.ui.im.chat.adapter.ChatAdapter;
import com.albevo.sdk.app.ui.im.chat.adapter.ChatItem;
import com.albevo.sdk.app.ui.im.chat.adapter.ChatRecyclerView;
import com.albevo.sdk.app.ui.im.chat.view.ChatPresenter;
import com.albevo.sdk.app.ui.im.chat.view.ChatView;
import com.albevo.sdk.app.uicore.mvp.MVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.KeyboardUtils;
import com.albevo.sdk.basic.utils.Logger;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.basic.utils.ViewUtils;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.live.model.UserInfoModel2;
import com.albevo.sdk.business.business.live.model.MsgNumberModel;
import com.albevo.sdk.business.business.main.model.MessageTrackerObj;
import com.albevo.sdk.business.business.match.model.MatchUserInfoModel;
import com.lanrenex.base.compass.CompassRequestBuilder;
import com.lanrenex.base.livemirror.LiveMirror;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends MVPFragment implements ChatView, ReportCallback, ChatRecyclerView.LoadMoreListener {
    private static final String TAG = "ChatFragment";

    private static final String DARK_THEME = "darkTheme";

    /**
     * Read from the arguments in onViewCreated, defaulting to false, and passed to the adapter as
     * well as applyDarkTheme.
     */
    private boolean darkTheme = false;


    public static final String OWNER_ROOM_ID = "ownerRoomID";

    /**
     * Request code shared by both pickers; onActivityResult ignores any other code.
     */
    private static final int REQUEST_PICK_MEDIA = 23;

    /**
     * Cap on how many images one multi-select pick can return; each picked image becomes its own
     * message.
     */
    private static final int MAX_IMAGE_COUNT = 9;

    public static final String USER_ID = "userId";
    /**
     * Number of messages fetched per history page, both for the first page and for each load-more.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Replaced by onGetNewMsgNumber; its send and receive counts are copied into the second log
     * event of logSendResult.
     */
    private MsgNumberModel newMsgNumber = new MsgNumberModel();

    /**
     * Starts at -1 until the match-user lookup answers, then becomes 1 for a match user with a
     * non-empty avatar or 0 otherwise; logged with every send.
     */
    private int matchStatus = -1;

    private View rootView;

    private ChatRecyclerView recyclerView;
    private EditText inputEditText;
    private TextView hintView;
    private TextView sendButton;
    private View bottomView;
    private TextView scrollToBottomView;
    private View functionLayout;
    private View addButton;
    private ChatAdapter adapter;
    private GestureDetector gestureDetector;

    /**
     * True when the adapter shows no message yet, meaning the history request was for the first
     * page; loadHistory and onHistoryLoaded each recompute it.
     */
    private boolean isFirstLoad;

    /**
     * Tracks whether the bottom spacer is open, which can be true while the function panel itself
     * is invisible (keyboard mode).
     */
    private boolean isFunctionLayoutShown;
    protected UserInfoModel2 userInfo = new UserInfoModel2();

    private String peerId;
    private int ownerRoomId;

    /**
     * Drops messages from anyone other than peerId, so other conversations never reach this list;
     * each accepted message is appended and the conversation is marked read again. Registered in
     * onUserInfo and removed in onDestroy.
     */
    private final V2TIMAdvancedMsgListener messageListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (!StringUtils.equals(msg.getUserID(), peerId)) {
                return;
            }
            adapter.appendMessage(msg);
            adapter.onNewMessageArrived();
            markMessagesRead();
        }
    };

    private String draftText = "";


    /**
     * Set by the certificate refresh event and consumed the next time the fragment becomes visible
     * to the user.
     */
    private boolean certificateRefreshPending = false;

    /**
     * Collects every history page with the newest page's older messages placed in front via
     * addAll(0, ...); the first page reaches the adapter only through onHistoryLoaded.
     */
    private List<V2TIMMessage> messageList = new ArrayList<>();

    /**
     * Marks the whole one-to-one conversation with peerId as read; the null callback means the
     * outcome is not checked.
     */
    private void markMessagesRead() {
        V2TIMManager.getMessageManager().markC2CMessageAsRead(peerId, null);
    }

    /**
     * Arguments are not read until onViewCreated; a room id of -1 turns off the room tracking in
     * both send paths.
     */
    public static ChatFragment newInstance(String peerId, int ownerRoomId) {
        ChatFragment fragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, peerId);
        bundle.putInt(OWNER_ROOM_ID, ownerRoomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as newInstance but also stores the theme flag that switches the adapter and input bar
     * to the dark colors.
     */
    public static ChatFragment newInstanceDark(String peerId, int ownerRoomId, boolean darkTheme) {
        ChatFragment fragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, peerId);
        bundle.putInt(OWNER_ROOM_ID, ownerRoomId);
        bundle.putBoolean(DARK_THEME, darkTheme);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Appends the local item before sending so the image shows at once; the width and height taken
     * from the file let the adapter size it before upload. The item starts at status 3, becomes 0
     * on success and 2 on error.
     */
    private void sendImageMessage(String path) {
        V2TIMMessage message = V2TIMManager.getMessageManager().createImageMessage(path);
        ChatItem item = new ChatItem();
        item.setSelf(true);
        item.setMessage(message);
        item.setSendStatus(3);

        Pair<Integer, Integer> sizeInfo = ViewUtils.getImageSize(path);
        item.setWidth(sizeInfo.first);
        item.setHeight(sizeInfo.second);

        adapter.appendOutgoing(item);
        recyclerView.scrollToBottomLater();
        V2TIMManager.getMessageManager().sendMessage(message, peerId, null, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                // The callback can arrive after the view is gone; without this check the adapter
                // and getString calls would touch a destroyed screen.
                if (!isViewAlive()) {
                    return;
                }
                // Swaps in the message object returned by the SDK so the item holds the sent
                // version rather than the locally created one.
                item.setMessage(v2TIMMessage);
                item.setSendStatus(0);
                adapter.refreshItem(item);
                // Only chats opened from a room carry a room id other than -1, so only those
                // report the send event.
                if (ownerRoomId != -1) {
                    TrackReporter.trackElementWithCode(ChatFragment.this.getString(R.string.track_page_voice_room), getString(R.string.track_other_chat_send), ownerRoomId, peerId);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (!isViewAlive()) {
                    return;
                }
                ToastUtils.showToast(requireActivity().getApplicationContext(), desc);
                // On failure the image item is marked failed and redrawn.
                item.setSendStatus(2);
                adapter.refreshItem(item);
            }
        });
    }

    /**
     * Shows the text immediately with status 3, then sends it; success sets 0 and error sets 2.
     * Alongside the UI update it writes a send event right after the call returns and a result
     * event from the callback.
     */
    private void sendTextMessage(String content) {
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(content);
        ChatItem item = new ChatItem();
        item.setSelf(true);
        item.setMessage(message);
        item.setSendStatus(3);
        adapter.appendOutgoing(item);
        recyclerView.scrollToBottomLater();
        // 创建消息追踪对象
        MessageTrackerObj messageTrackerObj = new MessageTrackerObj();
        // The message id is only known once this call returns, so the callbacks read it from
        // messageTrackerObj; if it is still empty there, the live-message result event is skipped
        // but logSendResult still runs.
        String msgId = V2TIMManager.getInstance().sendC2CTextMessage(content, peerId, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                if (!isViewAlive()) {
                    return;
                }
                item.setMessage(v2TIMMessage);
                item.setSendStatus(0);
                adapter.refreshItem(item);
                if (ownerRoomId != -1) {
                    TrackReporter.trackElementWithCode(ChatFragment.this.getString(R.string.track_page_voice_room), getString(R.string.track_other_chat_send), ownerRoomId, peerId);
                }
                // Result payload for the live-message tracking: code 0 with a fixed success text,
                // while the error path uses the SDK code and description.
                JSONObject result = new JSONObject();
                try {
                    result.put("code", 0);
                    result.put("msg", "发送消息成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String isTrackMsgId = messageTrackerObj.getMsgId();
                if (StringUtils.isNotEmpty(isTrackMsgId)) {
                    TrackReporter.trackLiveMsgResult(peerId, isTrackMsgId, content, result.toString());
                }
                // Logged before the presenter bumps the sent count, which is why logSendResult
                // adds one for result events.
                logSendResult(isTrackMsgId, content, true, true, "");
                ChatPresenter presenter = findPresenter(ChatPresenter.class);
                if (presenter != null) {
                    // The sent count goes up after every send result, and the counts that come
                    // back are used by the next log.
                    presenter.addSentMsgNumber(peerId, 1);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (!isViewAlive()) {
                    return;
                }
                // The user sees a generic failure text here, while the SDK code and description go
                // only into the logs.
                ToastUtils.showToast(requireActivity().getApplicationContext(), getString(R.string.send_msg_failed));
                item.setSendStatus(2);
                adapter.refreshItem(item);
                JSONObject result = new JSONObject();
                try {
                    result.put("code", code);
                    result.put("msg", desc);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String isTrackMsgId = messageTrackerObj.getMsgId();
                if (StringUtils.isNotEmpty(isTrackMsgId)) {
                    TrackReporter.trackLiveMsgResult(peerId, isTrackMsgId, content, result.toString());
                }
                logSendResult(isTrackMsgId, content, true, false, code + ":" + desc);
                ChatPresenter presenter = findPresenter(ChatPresenter.class);
                if (presenter != null) {
                    presenter.addSentMsgNumber(peerId, 1);
                }
            }

        });
        // An empty id means no send event is reported at all, though the item is already in the
        // list.
        if (StringUtils.isNotEmpty(msgId)) {
            messageTrackerObj.setMsgId(msgId);
            TrackReporter.trackLiveMsgSend(peerId, msgId, content);
            logSendResult(msgId, content, false, true, "");
        }
    }

    /**
     * Requires onCreateView to have set rootView; wires the two function-panel entries to the
     * gallery picker and the camera picker.
     */
    private void setupFunctionClicks() {
        rootView.findViewById(R.id.tvImage).setOnClickListener(this::onPickImageClick);
        rootView.findViewById(R.id.tvPhoto).setOnClickListener(this::onPickPhotoClick);
    }

    /**
     * Showing only opens the spacer; callers decide whether the panel inside is visible. Hiding
     * also makes the panel invisible so it cannot reappear with the next spacer.
     */
    private void setFunctionLayoutVisible(boolean shown) {
        isFunctionLayoutShown = shown;
        bottomView.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (!shown) {
            functionLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Non-text messages pass an empty string as their text; the popup's action deletes the message
     * and closes the popup.
     */
    private void showMessageMenu(View view, ChatItem item) {
        if (!isViewAlive()) {
            return;
        }
        V2TIMMessage message = item.getMessage();
        boolean isText = message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        ChatMessagePopup popup = new ChatMessagePopup(requireContext(),
                view,
                isText,
                isText ? message.getTextElem().getText() : "",
                message.isSelf(),
                false);
        popup.setActionListener((view1, popupWindow) -> deleteMessage(message, item, view1, popupWindow));
        popup.show();
    }

    /**
     * Builds one JSON object with Chinese keys for local id, sender, receiver and content, and
     * adds the result and failure reason only for result events. The object is sent once as-is,
     * then extended with match status and counts and sent again as a second event.
     */
    private void logSendResult(String msgId, String content, boolean isResult, boolean isSuccess, String info){
        JSONObject firstObject = new JSONObject();
        try {
            firstObject.put("本地ID", msgId);
            firstObject.put("发送者", V2TIMManager.getInstance().getLoginUser());
            firstObject.put("接收者", peerId == null ? "" : peerId);

            JSONObject obj = new JSONObject();
            obj.put("类型", "文字");
            obj.put("文本", content);

            firstObject.put("消息内容", obj);
            if (isResult) {
                if (isSuccess) {
                    firstObject.put("结果", "成功");
                } else {
                    firstObject.put("结果", "失败");
                    firstObject.put("失败原因",  info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isResult) {
            TrackReporter.trackKylElementWithChannel("消息功能", "私信发送结果", "", firstObject.toString());
        } else {
            TrackReporter.trackKylElementWithChannel("消息功能", "私信发送", "", firstObject.toString());
        }
        try {
            // These keys are added after the first event's string was taken, so only the second
            // event carries them.
            firstObject.put("是否是匹配用户", matchStatus);
            if (isResult) {
                // For a result event the count is one more than stored, e.g. a stored send count
                // of 4 logs 4 on send and 5 on result, since the presenter's count is bumped only
                // after this returns.
                firstObject.put("发送消息数量", newMsgNumber.getSendNumber() + 1);
            } else {
                firstObject.put("发送消息数量", newMsgNumber.getSendNumber());
            }
            firstObject.put("接收消息数量", newMsgNumber.getRecNumber());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isResult) {
              TrackReporter.trackKylElementWithChannel("消息功能", "私信", "发送结果", firstObject.toString());
        } else {
            TrackReporter.trackKylElementWithChannel("消息功能", "私信", "发送", firstObject.toString());
        }
    }

    /**
     * Called from onCertificate only when userInfo says the user is certified.
     */
    private void showCertificateTip(int resId, boolean isOpenCertificate) {
        adapter.addNoticeItem(getString(resId), peerId, isOpenCertificate);
    }

    /**
     * Inserts a match-user card for this peer into the list; called only on the first page load.
     */
    private void addMatchCard(MatchUserInfoModel userInfo) {
        adapter.addMatchItem(peerId, userInfo);
    }

    /**
     * Inserts a plain tip row with the given string resource into the list.
     */
    private void showTip(int resId) {
        adapter.addTipsItem(getString(resId));
    }

    /**
     * Overrides colors set by the layout for the send bar, input, send button and hint; the list
     * colors are handled by the adapter's own dark flag.
     */
    private void applyDarkTheme() {
        rootView.findViewById(R.id.clSend).setBackgroundColor(Color.parseColor("#262626"));
        inputEditText.setBackgroundColor(Color.parseColor("#0Dffffff"));
        inputEditText.setTextColor(Color.parseColor("#ffffff"));
        sendButton.setBackgroundColor(Color.parseColor("#00D5D6"));
        hintView.setTextColor(Color.parseColor("#66ffffff"));
    }

    /**
     * Empty input sends nothing; the field is cleared only after a send starts, which also makes
     * the hint visible again through the text watcher.
     */
    private void onSendClick(View v) {
        if (!isViewAlive()) {
            return;
        }
        String text = inputEditText.getText().toString();
        if (StringUtils.isNotEmpty(text)) {
            sendTextMessage(text);
            inputEditText.setText("");
        }
    }

    private void onScrollToBottomClick(View v) {
        // Scrolls to the first of the unread items at the end, e.g. 30 items with 5 unread goes to
        // position 25, then clears the adapter's unread state.
        recyclerView.smoothScrollToPosition(adapter.getItemCount() - adapter.getUnreadCount());
        adapter.resetToBottom();
    }

    /**
     * On finger-up the keyboard opens and the spacer reserves room under the input while the panel
     * stays invisible. Returning false lets the field still handle the touch itself.
     */
    private boolean onInputTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            KeyboardUtils.showKeyboard(inputEditText);
            setFunctionLayoutVisible(true);
            functionLayout.setVisibility(View.INVISIBLE);
        }
        return false;
    }

    /**
     * Opens the panel in the spacer and hides the keyboard; the keyboard listener then keeps the
     * spacer because the panel is visible.
     */
    private void onAddClick(View v) {
        functionLayout.setVisibility(View.VISIBLE);
        setFunctionLayoutVisible(true);
        KeyboardUtils.hideKeyboard(inputEditText);
    }

    private boolean onRecyclerTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Any change of the list's bottom edge, such as the keyboard or spacer opening, scrolls to the
     * newest message and resets the adapter's unread state.
     */
    private void onRecyclerLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom != oldBottom) {
            recyclerView.scrollToBottomLater();
            adapter.resetToBottom();
        }
    }

    /**
     * Only records the event; the certificate is reloaded later, when the fragment is next
     * visible.
     */
    private void onCertificateRefresh(String ignored) {
        certificateRefreshPending = true;
    }

    /**
     * Re-requests the counts; the answer arrives through onGetNewMsgNumber.
     */
    private void onMsgNumberRefresh(Integer ignored) {
        ChatPresenter presenter = findPresenter(ChatPresenter.class);
        if (presenter != null) {
            presenter.loadLatestMsgNumber(peerId);
        }
    }

    private void onPickImageClick(View v) {
        if (!isViewAlive()) {
            return;
        }
        // An empty cache directory means storage cannot be used, so the picker is not opened.
        String path = BoxingFileHelper.getCacheDir(requireContext());
        if (StringUtils.isEmpty(path)) {
            ToastUtils.showToastRes(requireActivity().getApplicationContext(), R.string.boxing_storage_deny);
            return;
        }
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                .withMaxCount(MAX_IMAGE_COUNT)
                .withMediaPlaceHolderRes(R.drawable.ic_holder_assistant);
        // Started from the fragment so the picked images come back through this fragment's
        // onActivityResult.
        Boxing.of(config).withIntent(requireContext(), BoxingActivity.class).start(this, REQUEST_PICK_MEDIA);
    }

    private void onPickPhotoClick(View v) {
        if (!isViewAlive()) {
            return;
        }
        String path = BoxingFileHelper.getCacheDir(requireContext());
        if (StringUtils.isEmpty(path)) {
            ToastUtils.showToastRes(requireActivity().getApplicationContext(), R.string.boxing_storage_deny);
            return;
        }
        // The camera picker is opened only after storage permission is granted; a denial does
        // nothing.
        PermissionActivity.start(requireContext(), PermissionActivity.PermissionRequest
                .of(AbsBoxingViewFragment.STORAGE_PERMISSIONS)
                .withCallback(new PermissionActivity.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Single-image mode with the camera started at once, so the user goes
                        // straight to taking a photo.
                        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                                .needCamera(R.drawable.ic_ctype_video)
                                .needStartCameraNow(true);
                        Boxing.of(config).withIntent(requireActivity(), BoxingActivity.class).start(requireActivity(), REQUEST_PICK_MEDIA);
                    }

                    @Override
                    public void onDenied() {

                    }
                }));
    }

    /**
     * Deletes only the local copy of the message. The popup closes right away, but the list item
     * is removed only when the SDK reports success; an error shows the SDK description.
     */
    private void deleteMessage(V2TIMMessage message, ChatItem item, View v, PopupWindow popupWindow) {
        V2TIMManager.getMessageManager().deleteMessageFromLocalStorage(message, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (!isViewAlive()) {
                    return;
                }
                adapter.removeItem(item);
                ToastUtils.showToastRes(requireActivity(), R.string.delete_msg_success);
            }

            @Override
            public void onError(int code, String desc) {
                if (!isViewAlive()) {
                    return;
                }
                ToastUtils.showToast(requireActivity(), desc);
            }
        });
        popupWindow.dismiss();
    }

    /**
     * Called by the list when more history is wanted; it pages from the oldest shown message.
     */
    @Override
    public void onLoadMore() {
        loadHistory();
    }

    /**
     * Uses the oldest message in the adapter as the page anchor; no message means this is the
     * first page. The first page is stored but not shown here: it waits for the match-user lookup,
     * whose success and error callbacks both call onHistoryLoaded. Later pages go to the adapter
     * directly.
     */
    private void loadHistory() {
        V2TIMMessage lastMsg = adapter.findFirstMessage();
        isFirstLoad = (lastMsg == null);
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(peerId, PAGE_SIZE, lastMsg, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                if (!isViewAlive()) {
                    return;
                }
                messageList.addAll(0, v2TIMMessages);
                if (isFirstLoad) {
                    ChatPresenter presenter = findPresenter(ChatPresenter.class);
                    // Without the presenter the first page is kept in messageList but never shown,
                    // since nothing reaches onHistoryLoaded.
                    if (presenter == null) {
                        return;
                    }
                    // An empty first page means no chat yet, so the certificate status is
                    // requested.
                    if (v2TIMMessages.isEmpty()) {
                        presenter.loadCertificate();
                    }
                    presenter.loadMatchUserInfo(peerId);
                } else {
                    adapter.prependHistory(isFirstLoad, v2TIMMessages);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Errors are only logged; the list stays as it was and no retry is made.
                Logger.error(TAG, "get history msg onError: code: " + code + ", msg: " + msg);
            }
        });
    }

    /**
     * Shows everything stored in messageList; it runs once the match-user lookup answers, so the
     * adapter is still empty and this counts as the first load. With no messages it adds the
     * first-chat tip and requests the certificate.
     */
    private void onHistoryLoaded() {
        isFirstLoad = (adapter.findFirstMessage() == null);
        adapter.prependHistory(isFirstLoad, messageList);
        int messageList_size = CollectionUtils.size(messageList);
        if (messageList_size == 0 && isFirstLoad) {
            showTip(R.string.first_chat_msg_tips);
            ChatPresenter presenter = findPresenter(ChatPresenter.class);
            if (presenter != null) {
                presenter.loadCertificate();
            }
        }
    }

    /**
     * A pending certificate refresh is handled only when the user can see the fragment, and only
     * reloads when there is no history; the flag is cleared in both cases.
     */
    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (!isVisibleToUser) {
            return;
        }
        if (!certificateRefreshPending) {
            return;
        }
        if (messageList.isEmpty()) {
            ChatPresenter presenter = findPresenter(ChatPresenter.class);
            if (presenter != null) {
                presenter.loadCertificate();
            }
        }
        certificateRefreshPending = false;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new ChatPresenter(this), new ReportPresenter(this)};
    }

    /**
     * Each picked image is sent as its own message in the order returned; a cancelled or empty
     * pick sends nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_MEDIA) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            List<BaseMedia> mediaList = Boxing.getResult(data);
            if (CollectionUtils.isEmpty(mediaList)) {
                return;
            }
            for (BaseMedia media : mediaList) {
                sendImageMessage(media.getPath());
            }
        }
    }

    /**
     * Returns false when it closed an open function panel, and true when the panel was not
     * visible.
     */
    public boolean onBackPressed() {
        if (functionLayout.getVisibility() == View.VISIBLE) {
            setFunctionLayoutVisible(false);
            return false;
        }
        return true;
    }

    /**
     * The tip is added only when the loaded user info says the user is certified;
     * isOpenCertificate is passed to the notice item.
     */
    @Override
    public void onCertificate(boolean isOpenCertificate) {
        if (userInfo != null && userInfo.isCertified()) {
            showCertificateTip(R.string.live_chat_certificate_tips, isOpenCertificate);
        }
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the root so setupFunctionClicks and applyDarkTheme can find views outside
        // onViewCreated.
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(messageListener);
    }

    @Override
    public void onGetMatchUserInfo(@Nullable MatchUserInfoModel matchUserModel) {
        onHistoryLoaded();
        if (isFirstLoad && matchUserModel != null && !matchUserModel.getAvatar().isEmpty()) {
            addMatchCard(matchUserModel);
        }
        if (matchUserModel != null && !matchUserModel.getAvatar().isEmpty()) {
            matchStatus = 1;
        } else {
            matchStatus = 0;
        }
    }

    @Override
    public void onGetMatchUserInfoError(@Nullable Throwable error) {
        onHistoryLoaded();
    }

    @Override
    public void onGetNewMsgNumber(@NonNull MsgNumberModel msgNumberModel) {
        newMsgNumber = msgNumberModel;
    }

    @Override
    public void onReportCallback() {
        ToastUtils.showToastRes(AppContext.get(), R.string.report_success);
    }

    @Override
    public void onUserInfo(UserInfoModel2 userInfo) {
        this.userInfo = userInfo;
        V2TIMManager.getMessageManager().addAdvancedMsgListener(messageListener);
        loadHistory();
    }

    @Override
    public void onUserInfoError(Throwable error) {
        if (error instanceof BusinessException) {
            ToastUtils.showErrorToast(AppContext.get(), error.getMessage());
        }
    }

    /**
     * Reads the arguments before any list setup; an empty peer id shows a toast and returns,
     * leaving the list, adapter and input listeners unset.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inputEditText = view.findViewById(R.id.etMsg);
        ViewUtils.clipRoundCorner(inputEditText, 23.0F);
        hintView = view.findViewById(R.id.tvHint);
        bottomView = view.findViewById(R.id.vBottom);
        functionLayout = view.findViewById(R.id.functionLayout);
        addButton = view.findViewById(R.id.ivAdd);
        functionLayout.setVisibility(View.INVISIBLE);

        sendButton = view.findViewById(R.id.btnSend);
        ViewUtils.clipRoundCorner(sendButton, 21.0F);
        sendButton.setOnClickListener(this::onSendClick);
        scrollToBottomView = view.findViewById(R.id.scrollToBottom);
        ViewUtils.clipRoundCorner(scrollToBottomView, 12.0F);
        scrollToBottomView.setOnClickListener(this::onScrollToBottomClick);

        peerId = getArguments().getString(USER_ID);
        ownerRoomId = getArguments().getInt(OWNER_ROOM_ID, -1);
        darkTheme = getArguments().getBoolean(DARK_THEME);


        if (StringUtils.isEmpty(peerId)) {
            ToastUtils.showToastRes(requireContext(), R.string.user_id_is_empty);
            return;
        }
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLoadMoreMessageHandler(this);
        adapter = new ChatAdapter(requireContext(), recyclerView, scrollToBottomView,darkTheme);

        adapter.setItemClickListener(this::showMessageMenu);
        recyclerView.setAdapter(adapter);



        // The add button is hidden here, so the function panel is reached only through code that
        // calls onAddClick.
        addButton.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);

        // Keeps the hint visible only for empty input and cuts longer text to 160 characters, e.g.
        // pasting 200 characters leaves the first 160 with the cursor at the end. Setting the cut
        // text calls this watcher again, but at 160 it does not cut twice.
        inputEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtils.isEmpty(s)) {
                    hintView.setVisibility(View.VISIBLE);
                } else {
                    hintView.setVisibility(View.GONE);
                }
                if (s.length() > 160) {
                    inputEditText.setText(s.toString().substring(0, 160));
                    inputEditText.setSelection(160);
                    ToastUtils.showToastRes(requireContext(), R.string.chat_input_too_long);
                }
            }
        });
        inputEditText.setOnTouchListener(this::onInputTouch);
        addButton.setOnClickListener(this::onAddClick);
        // Status updates through refreshItem then redraw in place without a change cross-fade.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // A single tap on the list closes the keyboard and the spacer; onRecyclerTouch returns the
        // detector's result for each event.
        gestureDetector = new GestureDetector(requireContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                KeyboardUtils.hideKeyboard(inputEditText);
                setFunctionLayoutVisible(false);
                return true;
            }
        });
        recyclerView.setOnTouchListener(this::onRecyclerTouch);
        // Starting to drag the list closes the keyboard and the spacer too.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideKeyboard(inputEditText);
                    setFunctionLayoutVisible(false);
                }
            }
        });
        recyclerView.addOnLayoutChangeListener(this::onRecyclerLayoutChange);
        // The spacer takes the keyboard's height so the panel opens at the same size, e.g. an
        // 800-pixel keyboard gives an 800-pixel spacer. When the keyboard drops from open to 0
        // while the spacer is open but the panel is not visible, the spacer closes as well; the
        // previous height is kept in the listener's own field.
        KeyboardUtils.observeKeyboardHeight(requireActivity(), new KeyboardUtils.KeyboardHeightListener() {
            int height;

            @Override
            public void onHeightChanged(int keyboardHeight) {
                if (height != 0 && keyboardHeight == 0 && isFunctionLayoutShown && functionLayout.getVisibility() != View.VISIBLE) {
                    setFunctionLayoutVisible(false);
                }
                if (keyboardHeight != 0 && bottomView.getLayoutParams().height != keyboardHeight) {
                    bottomView.getLayoutParams().height = keyboardHeight;
                    bottomView.requestLayout();
                }
                height = keyboardHeight;
            }
        });
        setupFunctionClicks();
        // Marks the conversation read as soon as the screen is built, before any history arrives.
        markMessagesRead();



        // Sends the stored room sign to this endpoint; no result is handled here.
        new CompassRequestBuilder(AppContext.get(), "/live/imLoginIn")
                .putString("sign", RoomConfigModel.getInstance().getSign())
                .start();


        if (darkTheme) {
            applyDarkTheme();
        }

        // Both observers are bound to this fragment as owner; the first only flags a certificate
        // reload, the second re-requests message counts.
        LiveMirror.getInstance().observe(this, "liveRefreshCertificate", String.class, this::onCertificateRefresh);
        LiveMirror.getInstance().observe(this, "liveRefreshMsgNumberTrack", Integer.class, this::onMsgNumberRefresh);

        // Gets initial counts so the first send logs have values, delivered through
        // onGetNewMsgNumber.
        ChatPresenter presenter = findPresenter(ChatPresenter.class);
        if (presenter != null) {
            presenter.loadLatestMsgNumber(peerId);
        }
    }

}
