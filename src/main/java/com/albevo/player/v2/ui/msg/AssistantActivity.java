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
import com.melvovo.lib.utils.DimenUtils;
import com.albevo.player.R;
import com.albevo.player.v2.business.msg.model.AssistantPage;
import com.albevo.player.v2.business.msg.model.ChatMessage;
import com.albevo.player.v2.common.manager.account.AccountManager;
import com.albevo.player.v2.ui.common.CommonListActivity;
import com.albevo.player.v2.ui.common.ListPresenter;
import com.albevo.player.v2.ui.msg.presenter.AssistantPresenter;
import com.albevo.player.v2.ui.msg.presenter.UploadResultListener;
import com.albevo.player.v2.ui.msg.adapter.AssistantAdapter;
import com.albevo.player.v2.uicore.PermissionActivity;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.albevo.player.v2.utils.KeyboardUtil;
import com.albevo.player.v2.utils.MainHandler;
import com.albevo.player.v2.utils.TimeFormatter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.basic.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AssistantActivity extends CommonListActivity<AssistantPage> implements View.OnClickListener, UploadResultListener {

	public static Intent getIntent(Context context) {
		return new Intent(context, AssistantActivity.class);
	}

	private View addPanel;
	private boolean panelVisible;
	private AssistantAdapter adapter;
	private ImageView addButton;
	private TextView sendButton;
	private EditText inputEdit;
	private View cameraPanel;
	private View galleryPanel;
	private static final int REQUEST_CODE = 223;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a logged-in user the page closes at once; later code reads the user model to
		// fill in nicknames.
		if (!AccountManager.getInstance().isLoggedIn()) {
			ToastUtils.show(this, R.string.miss_login);
			finish();
			return;
		}
		setupContent();
		findPresenter(AssistantPresenter.class).init();
		int color = Color.parseColor("#EEEEEE");
		setBodyColor(color);
		toolbar.setElevation(0);
		toolbar.setBackgroundColor(color);
	}

	private void setupContent() {
		adapter = new AssistantAdapter(this, this::dispatchMessage);
		getRecyclerView().setAdapter(adapter);
		// Bottom padding with clipping off leaves a 15dp gap under the last message without
		// cutting off scrolled content.
		getRecyclerView().setPadding(0, 0, 0, DimenUtils.dpToPx(15.0f));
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
		inputEdit.setOnTouchListener(this::onTouchInput);
		getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					KeyboardUtil.hideKeyboard(inputEdit);
					setPanelState(false, false);
				}
			}
		});
		getRecyclerView().addOnLayoutChangeListener(this::onLayoutChanged);
		KeyboardUtil.addKeyboardListener(this, new KeyboardUtil.KeyboardListener() {

			// Keeps the previous keyboard height, so a change from shown to hidden can be seen.
			int lastHeight;

			@Override
			public void onHeightChanged(int keyboardHeight) {
				// When the keyboard closes while the panel is open for typing, the panel closes
				// too.
				if (lastHeight != 0 && keyboardHeight == 0 && panelVisible) {
					setPanelState(false, false);
				}
				if (keyboardHeight != 0) {
					// The add panel takes the keyboard height, so switching between keyboard and
					// panel does not move the input bar.
					if (addPanel.getLayoutParams().height != keyboardHeight) {
						addPanel.getLayoutParams().height = keyboardHeight;
						addPanel.requestLayout();
					}
				}
				lastHeight = keyboardHeight;
			}
		});
	}

	private void dispatchMessage(ChatMessage item) {
		// A message without text is taken as media; any text sends it as text.
		if (StringUtils.isEmpty(item.getContent())) {
			findPresenter(AssistantPresenter.class).sendMedia(item);
		} else {
			findPresenter(AssistantPresenter.class).sendText(item);
		}
	}

	private boolean onTouchInput(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			KeyboardUtil.showKeyboard(inputEdit);
			setPanelState(true, false);
		}
		// Returns false so the EditText still handles the touch itself, placing the cursor and
		// taking focus.
		return false;
	}

	private void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// The list height changes when the keyboard or panel opens or closes; scrolling down keeps
		// the newest message in view.
		if (bottom != oldBottom) {
			postScrollToBottom();
		}
	}

	private void setPanelState(boolean visible, boolean isVoice) {
		// panelVisible is true only when the panel is open with the camera and gallery hidden,
		// which is the typing state.
		panelVisible = visible && !isVoice;
		addPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
		cameraPanel.setVisibility(isVoice ? View.VISIBLE : View.INVISIBLE);
		galleryPanel.setVisibility(isVoice ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	protected String getToolbarTitle() {
		return getString(R.string.msg_assistant_activity);
	}

	@Override
	protected MvpPresenter[] createPresenters() {
		return new MvpPresenter[]{new AssistantPresenter(this)};
	}

	@Override
	protected ListPresenter getListPresenter() {
		return findPresenter(AssistantPresenter.class);
	}

	@Override
	protected void renderData(AssistantPage page, boolean isRefresh) {
		List<ChatMessage> messageList = adapter.getData();
		// No existing messages means this is the first page, which is scrolled to the bottom
		// instead of nudged.
		boolean isInitPage = messageList.size() == 0;
		// Pages arrive newest first; reversing puts them oldest first before they go in front of
		// the older history.
		Collections.reverse(page.getList());
		messageList.addAll(0, page.getList());
		markTimeLabels(messageList);
		if (isInitPage) {
			adapter.notifyDataSetChanged();
			postScrollToBottom();
		} else {
			adapter.notifyItemRangeInserted(0, page.getList().size());
			// After older messages are loaded above, a 50dp scroll up shows that more content came
			// in.
			MainHandler.handler.postDelayed(this::smoothScrollUp, 500);
		}
	}

	private void smoothScrollUp() {
		getRecyclerView().smoothScrollBy(0, -DimenUtils.dpToPx(50.0f));
	}

	private void postScrollToBottom() {
		// Posted so the scroll runs after the adapter change has been laid out.
		getRecyclerView().post(this::scrollToBottom);
	}

	private void scrollToBottom() {
		if (adapter.getItemCount() > 0) {
			getRecyclerView().scrollToPosition(adapter.getItemCount() - 1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivAdd: {
				setPanelState(true, true);
				KeyboardUtil.hideKeyboard(inputEdit);
				break;
			}
			case R.id.rlCamera: {
				PermissionActivity.PermissionRequestBuilder builder = PermissionActivity.PermissionRequestBuilder.create(AbsBoxingViewFragment.b).setCallback(new PermissionActivity.PermissionCallback() {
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
				// Gallery picking allows up to 9 images, GIFs included.
				BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needGif().withMaxCount(9);
				Boxing.of(config).withIntent(getApplicationContext(), BoxingActivity.class).start(this, REQUEST_CODE);
				break;
			}
			case R.id.btnSend: {
				List<ChatMessage> messageList = adapter.getData();
				ChatMessage item = createTextMessage(inputEdit.getText().toString());
				messageList.add(item);
				markTimeLabels(messageList);
				// A full refresh is needed because markTimeLabels may change labels on existing
				// items, not only the new one.
				adapter.notifyDataSetChanged();
				postScrollToBottom();
				inputEdit.setText("");
				findPresenter(AssistantPresenter.class).sendText(item);
				break;
			}
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	private void openCamera() {
		BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.ic_ctype_video).needStartCameraNow(true);
		Boxing.of(config).withIntent(getApplicationContext(), BoxingActivity.class).start(this, REQUEST_CODE);
	}

	private void addMessages(List<ChatMessage> images) {
		List<ChatMessage> media = adapter.getData();
		media.addAll(images);
		markTimeLabels(media);
		adapter.notifyDataSetChanged();
		postScrollToBottom();
		for (ChatMessage message : images) {
			findPresenter(AssistantPresenter.class).sendMedia(message);
		}
	}

	/**
	 * Only the first message of each formatted date gets a label; later ones that day are cleared.
	 * For example, dates A, A, B give labels A, null, B.
	 */
	private void markTimeLabels(List<ChatMessage> items) {
		if (CollectionUtils.isEmpty(items)) {
			return;
		}
		String lastDateName = null;
		for (int i = 0; i < items.size(); i++) {
			ChatMessage item = items.get(i);
			String dateName = TimeFormatter.formatDate(item.getTime());
			if (StringUtils.equals(lastDateName, dateName)) {
				item.setTimeLabel(null);
			} else {
				item.setTimeLabel(dateName);
				lastDateName = dateName;
			}
		}
	}

	@Override
	public void onUploadResult(ChatMessage chartItem) {
		int position = adapter.getData().indexOf(chartItem);
		// With the item missing, indexOf gives -1, no holder is found and nothing happens; the
		// same goes for an off-screen item.
		RecyclerView.ViewHolder holder = getRecyclerView().findViewHolderForAdapterPosition(position);
		if (holder instanceof AssistantAdapter.ToHolder) {
			((AssistantAdapter.ToHolder) holder).onUploadFinished();
		}
	}

	private ChatMessage createTextMessage(String content) {
		ChatMessage chatItem = new ChatMessage();
		chatItem.setContent(content);
		chatItem.setNickname(AccountManager.getInstance().getUserModel().getNickname());
		chatItem.setIncoming(false);
		chatItem.setTime(System.currentTimeMillis());
		return chatItem;
	}

	private ChatMessage createMediaMessage(String path) {
		ChatMessage chatItem = new ChatMessage();
		chatItem.setNickname(AccountManager.getInstance().getUserModel().getNickname());
		chatItem.setImagePath(path);
		chatItem.setIncoming(false);
		chatItem.setTime(System.currentTimeMillis());
		return chatItem;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is read for both camera and gallery whatever the request code, and an empty
		// result adds nothing.
		List<BaseMedia> medias = Boxing.getResult(data);
		if (!CollectionUtils.isEmpty(medias)) {
			List<ChatMessage> messageList = new ArrayList<>();
			for (BaseMedia media : medias) {
				messageList.add(createMediaMessage(media.getPath()));
			}
			addMessages(messageList);
		}
	}

	@Override
	protected boolean isRefreshEnabled() {
		return true;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.layout_assistant_chart;
	}
}
