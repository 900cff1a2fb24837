/*
 * Chat screen with the assistant, shown only to a logged-in user; otherwise it shows a toast and
 * closes. Messages live in the adapter's list, oldest first. Older pages come in by pull-down and
 * are put at the front. Typed text and picked images are added at the end right away, then sent
 * through CloudFileListPresenter. A bottom panel holds the camera and gallery options. It is sized
 * to the keyboard height, so it fills the same space when the keyboard closes. Date labels are
 * worked out again after every change to the list.
 */
package com.albevo.player.v2.ui.msg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bilibili.boxing.AbsBoxingViewFragment;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.player.R;
import com.albevo.player.v2.ui.common.CommonListActivity;
import com.albevo.player.v2.uicore.PermissionActivity;
import com.albevo.player.v2.utils.TimeFormatter;
import com.albevo.sdk.app.signature.message.chat.mvp.CloudFileListPresenter;
import com.albevo.sdk.app.signature.message.chat.mvp.ConversationView;
import com.albevo.sdk.app.ui.assistant.adapter.AssistantAdapter;
import com.albevo.sdk.app.ui.common.BaseListPresenter;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.KeyboardUtils;
import com.albevo.sdk.basic.utils.MainHandler;
import com.lanrenex.toolkits.android.DensityUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.basic.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.assistant.model.AssistantModel;
import app.assistant.model.ChatState;

public class AssistantActivity extends CommonListActivity<ChatState> implements View.OnClickListener, ConversationView {

	public static Intent getIntent(Context context) {
		return new Intent(context, AssistantActivity.class);
	}

	private View addPanel;
	/**
	 * True only while the panel is shown with the camera and gallery options hidden. The keyboard
	 * listener uses it to close that panel when the keyboard goes away.
	 */
	private boolean panelVisible;
	private AssistantAdapter adapter;
	private ImageView addButton;
	private TextView sendButton;
	private EditText inputEdit;
	private View cameraPanel;
	private View galleryPanel;
	/**
	 * Camera and gallery both use this code, and onActivityResult reads a Boxing result whatever
	 * the code.
	 */
	private static final int REQUEST_CODE = 223;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returns before setupChat, so no views are wired and no presenter calls run for a
		// logged-out user.
		if (!AccountManager.getInstance().isLoggedIn()) {
			ToastUtils.show(this, R.string.miss_login);
			finish();
			return;
		}
		setupChat();
		findPresenter(CloudFileListPresenter.class).clearUnread();
		// The same grey fills the body and the toolbar, and elevation 0 removes the toolbar
		// shadow, so the two read as one surface.
		int color = Color.parseColor("#EEEEEE");
		setBodyColor(color);
		toolbar.setElevation(0);
		toolbar.setBackgroundColor(color);
	}

	private void setupChat() {
		// The adapter hands an item back through dispatchMessage when it wants that message sent.
		adapter = new AssistantAdapter(this, this::dispatchMessage);
		getRecyclerView().setAdapter(adapter);
		getRecyclerView().setPadding(0, 0, 0, DensityUtils.dpToPx(15.0f));
		// The 15dp bottom padding is part of the scroll range, so the last message ends above the
		// bottom edge.
		getRecyclerView().setClipToPadding(false);
		addButton = findViewById(R.id.ivAdd);
		addPanel = findViewById(R.id.llAdd);
		sendButton = findViewById(R.id.btnSend);
		inputEdit = findViewById(R.id.etContent);
		cameraPanel = findViewById(R.id.rlCamera);
		galleryPanel = findViewById(R.id.rlGallery);
		addButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		cameraPanel.setOnClickListener(this);
		galleryPanel.setOnClickListener(this);
		inputEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Whitespace counts as empty: input "  " hides Send and shows the add button.
				if (StringUtils.isEmpty(s.toString().trim())) {
					sendButton.setVisibility(View.GONE);
					addButton.setVisibility(View.VISIBLE);
				} else {
					sendButton.setVisibility(View.VISIBLE);
					addButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// onTouchInput returns false, so the EditText still handles the touch and keeps focus and
		// cursor behaviour.
		inputEdit.setOnTouchListener(this::onTouchInput);
		getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				// Starting to drag the list closes both the keyboard and the panel.
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					KeyboardUtils.hideKeyboard(inputEdit);
					setPanelState(false, false);
				}
			}
		});
		// A change in the list's bottom edge, such as the keyboard opening and shrinking the view,
		// scrolls back to the newest message.
		getRecyclerView().addOnLayoutChangeListener(this::onLayoutChanged);
		KeyboardUtils.observeKeyboardHeight(this, new KeyboardUtils.KeyboardHeightListener() {

			int lastHeight;

			@Override
			public void onHeightChanged(int keyboardHeight) {
				if (lastHeight != 0 && keyboardHeight == 0 && panelVisible) {
					setPanelState(false, false);
				}
				if (keyboardHeight != 0) {
					// The height is copied only when it differs, which avoids a relayout on
					// repeated callbacks with the same value.
					if (addPanel.getLayoutParams().height != keyboardHeight) {
						addPanel.getLayoutParams().height = keyboardHeight;
						addPanel.requestLayout();
					}
				}
				lastHeight = keyboardHeight;
			}
		});
	}

	private void dispatchMessage(AssistantModel item) {
		// Media messages carry no text, so empty content means the item is sent as media.
		if (StringUtils.isEmpty(item.getContent())) {
			findPresenter(CloudFileListPresenter.class).sendMedia(item);
		} else {
			findPresenter(CloudFileListPresenter.class).sendText(item);
		}
	}

	private boolean onTouchInput(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			KeyboardUtils.showKeyboard(inputEdit);
			// The panel opens behind the keyboard with its options invisible, which sets
			// panelVisible to true.
			setPanelState(true, false);
		}
		return false;
	}

	private void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if (bottom != oldBottom) {
			postScrollToBottom();
		}
	}

	private void setPanelState(boolean visible, boolean showMediaOptions) {
		// Only (true, false) sets the flag. (true, true) shows the media options with the flag
		// false, and (false, any) hides the panel.
		panelVisible = visible && !showMediaOptions;
		addPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
		// INVISIBLE rather than GONE keeps the panel's height while its options are hidden.
		cameraPanel.setVisibility(showMediaOptions ? View.VISIBLE : View.INVISIBLE);
		galleryPanel.setVisibility(showMediaOptions ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	protected String getToolbarTitle() {
		return getString(R.string.msg_assistant_activity);
	}

	@Override
	protected MvpPresenter[] createPresenters() {
		return new MvpPresenter[]{new CloudFileListPresenter(this)};
	}

	@Override
	protected BaseListPresenter getListPresenter() {
		return findPresenter(CloudFileListPresenter.class);
	}

	@Override
	protected void renderData(ChatState page, boolean isRefresh) {
		List<AssistantModel> messageList = adapter.getItems();
		boolean isInitPage = messageList.size() == 0;
		// The page is reversed in place and put at index 0. A page [c, b, a] becomes [a, b, c]
		// ahead of the messages already shown.
		Collections.reverse(page.getMessages());
		messageList.addAll(0, page.getMessages());
		markTimeLabels(messageList);
		// On the first page the list was empty, so the whole list is redrawn and scrolled to the
		// newest message. Later pages are inserted at the top, then the list eases up 50dp after
		// 500ms to show that older messages arrived.
		if (isInitPage) {
			adapter.notifyDataSetChanged();
			postScrollToBottom();
		} else {
			adapter.notifyItemRangeInserted(0, page.getMessages().size());
			MainHandler.handler.postDelayed(this::smoothScrollUp, 500);
		}
	}

	private void smoothScrollUp() {
		getRecyclerView().smoothScrollBy(0, -DensityUtils.dpToPx(50.0f));
	}

	private void postScrollToBottom() {
		getRecyclerView().post(this::scrollToBottom);
	}

	private void scrollToBottom() {
		// Guards the empty list, where the last position would be -1.
		if (adapter.getItemCount() > 0) {
			getRecyclerView().scrollToPosition(adapter.getItemCount() - 1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivAdd: {
				// Opening the options sets panelVisible false, so the keyboard closing right after
				// does not hide the panel.
				setPanelState(true, true);
				KeyboardUtils.hideKeyboard(inputEdit);
				break;
			}
			case R.id.rlCamera: {
				// The camera opens only once permission is granted; a denial does nothing.
				PermissionActivity.PermissionRequest builder = PermissionActivity.PermissionRequest.of(AbsBoxingViewFragment.CAMERA_PERMISSIONS).withCallback(new PermissionActivity.PermissionCallback() {
					@Override
					public void onGranted() {
						openCamera();
					}

					@Override
					public void onDenied() {

					}
				});
				PermissionActivity.start(this, builder);
				break;
			}
			case R.id.rlGallery: {
				// Multiple images, GIFs included, up to 9 per pick.
				BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needGif().withMaxCount(9);
				Boxing.of(config).withIntent(getApplicationContext(), BoxingActivity.class).start(this, REQUEST_CODE);
				break;
			}
			case R.id.btnSend: {
				List<AssistantModel> messageList = adapter.getItems();
				AssistantModel item = createTextMessage(inputEdit.getText().toString());
				// The message is shown locally before it is sent. Clearing the input fires the
				// TextWatcher, which brings back the add button.
				messageList.add(item);
				markTimeLabels(messageList);
				adapter.notifyDataSetChanged();
				postScrollToBottom();
				inputEdit.setText("");
				findPresenter(CloudFileListPresenter.class).sendText(item);
				break;
			}
		}
		// Reports every click, whichever view was tapped.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	private void openCamera() {
		BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.ic_ctype_video).needStartCameraNow(true);
		Boxing.of(config).withIntent(getApplicationContext(), BoxingActivity.class).start(this, REQUEST_CODE);
	}

	private void addMessages(List<AssistantModel> images) {
		List<AssistantModel> media = adapter.getItems();
		media.addAll(images);
		markTimeLabels(media);
		adapter.notifyDataSetChanged();
		postScrollToBottom();
		// Each picked image is shown first, then sent as its own media message.
		for (AssistantModel message : images) {
			findPresenter(CloudFileListPresenter.class).sendMedia(message);
		}
	}

	/**
	 * Gives an item a date label only when its date differs from the item before it. Dates D1, D1,
	 * D2 become labels D1, null, D2. Labels are reset on every pass, so earlier labels do not
	 * stick.
	 */
	private void markTimeLabels(List<AssistantModel> items) {
		if (CollectionUtils.isEmpty(items)) {
			return;
		}
		String lastDateName = null;
		for (int i = 0; i < items.size(); i++) {
			AssistantModel item = items.get(i);
			String dateName = TimeFormatter.formatDate(item.getTimeline());
			if (StringUtils.equals(lastDateName, dateName)) {
				item.setTime(null);
			} else {
				item.setTime(dateName);
				lastDateName = dateName;
			}
		}
	}

	@Override
	public void onUploadResult(AssistantModel chartItem) {
		// indexOf matches by equals. Only a ToHolder that is currently bound on screen gets its
		// retry state updated; otherwise nothing changes.
		int position = adapter.getItems().indexOf(chartItem);
		RecyclerView.ViewHolder holder = getRecyclerView().findViewHolderForAdapterPosition(position);
		if (holder instanceof AssistantAdapter.ToHolder) {
			((AssistantAdapter.ToHolder) holder).updateRetryState();
		}
	}

	@Override
	public void onClearUnRead() {
	}

	private AssistantModel createTextMessage(String content) {
		AssistantModel chatItem = new AssistantModel();
		chatItem.setContent(content);
		chatItem.setAvatar(AccountManager.getInstance().getSession().getAvatar());
		chatItem.setFrom(false);
		chatItem.setTimeline(System.currentTimeMillis());
		return chatItem;
	}

	private AssistantModel createMediaMessage(String path) {
		AssistantModel chatItem = new AssistantModel();
		chatItem.setAvatar(AccountManager.getInstance().getSession().getAvatar());
		chatItem.setImgUrl(path);
		chatItem.setFrom(false);
		chatItem.setTimeline(System.currentTimeMillis());
		return chatItem;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		List<BaseMedia> medias = Boxing.getResult(data);
		// When no media comes back, for example after a cancelled pick, no message is added.
		if (!CollectionUtils.isEmpty(medias)) {
			List<AssistantModel> messageList = new ArrayList<>();
			for (BaseMedia media : medias) {
				messageList.add(createMediaMessage(media.getPath()));
			}
			addMessages(messageList);
		}
	}

	@Override
	protected boolean isLoadMoreByPullDown() {
		// Pull-down loads older pages, which renderData puts at the front of the list.
		return true;
	}

	@Override
	public int initLayout() {
		return R.layout.layout_assistant_chart;
	}
}
