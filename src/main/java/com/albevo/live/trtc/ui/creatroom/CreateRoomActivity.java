/*
 * Collects the settings for a new live room (cover image, name, optional notice, one channel
 * label, notification switch and optional password) and passes them to
 * CreateRoomPresenter.createRoom. Intent extras prefill the cover, name, notice and channel; after
 * that the image picker result and label clicks update the cover and category fields. startLive
 * requires the audio permission, checks the inputs, then calls createRoom; homeCreated and
 * homeCreateFailed handle the outcome. On success it stores per-user room flags and navigates to
 * the /live/voice route; some failure codes open LiveAuthWebViewActivity or LiveAuthFragment, and
 * a later "liveAuthSuccess" event runs startLive again.
 */
package com.albevo.live.trtc.ui.creatroom;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import com.bilibili.boxing.AbsBoxingViewFragment;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.BoxingCrop;
import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.utils.BoxingFileHelper;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.albevo.live.R;
import com.albevo.live.business.model.ChannelModel;
import com.albevo.live.business.model.LiveConfigModel;
import com.albevo.live.trtc.ui.auth.LiveAuthFragment;
import com.albevo.live.trtc.ui.auth.LiveAuthWebViewActivity;
import com.albevo.live.trtc.widget.NoticeDialog;
import com.albevo.player.profile.update.ImageSelectMethodFragment;
import com.albevo.player.v2.business.user.model.UserAccountModel;
import com.albevo.player.v2.common.manager.account.AccountManager;
import com.albevo.player.v2.persistent.config.AppConfig;
import com.albevo.player.v2.servers.config.BusinessException;
import com.albevo.player.v2.third.boxing.BoxingGlideLoader;
import com.albevo.player.v2.third.boxing.BoxingUcropLoader;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.player.v2.uicore.PermissionActivity;
import com.albevo.player.v2.uicore.mvp.MVPActivity;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.albevo.player.v2.utils.PasswordValidator;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.player.v2.utils.permission.PermissionUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.compass.RouteBuilder;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.android.ModuleManager;
import com.albevo.sdk.basic.utils.ToastUtils;

import java.util.List;
import java.util.Locale;

public class CreateRoomActivity extends MVPActivity implements View.OnClickListener, RoomCreateView {
    /**
     * The camera and album launches both use this request code, so onActivityResult handles both
     * the same way.
     */
    private static final int REQUEST_IMAGE_PICK = 23;

    /**
     * Intent extra keys that callers use to prefill the form; each one is read once in initViews.
     */
    public static final String COVER = "cover";
    public static final String FROM_PAGE_TITLE = "fromPageTitle";
    public static final String NAME = "name";
    public static final String CATE = "cate";
    public static final String NOTICE = "notice";


    private ImageView coverView;
    private EditText nameInput;
    private FlexboxLayout labelContainer;
    private SwitchCompat notificationSwitch;

    /**
     * The cover starts as the COVER extra and is replaced by the path of a picked image; startLive
     * refuses to go on while it is empty.
     */
    private String cover;
    private String fromPageTitle;
    private String notice;
    /**
     * Holds the id of the selected channel, or null when no label is selected; it starts from the
     * CATE extra.
     */
    private String category;
    private NoticeDialog noticeDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Boxing picker and crop screens use these loaders, so they are installed before any
        // picker can be opened from this screen.
        BoxingMediaLoader.getInstance().init(new BoxingGlideLoader());
        BoxingCrop.getInstance().init(new BoxingUcropLoader());
        setContentView(R.layout.create_room_layout);
        initViews();

        // The observer is tied to this activity's lifecycle; a successful live authorization runs
        // the whole startLive flow again, including the permission request and input checks.
        LiveMirrorBus.getInstance().observe(this, "liveAuthSuccess", String.class, s -> onLiveAuthSuccess(s));
    }

    private void onLiveAuthSuccess(String msg) {
        startLive();
    }

    private void initViews() {
        findViewById(R.id.createRoomBack).setOnClickListener(this);
        findViewById(R.id.createNotice).setOnClickListener(this);
        coverView = findViewById(R.id.createCover);
        coverView.setOnClickListener(this);

        nameInput = findViewById(R.id.createNameInput);
        labelContainer = findViewById(R.id.createLabels);
        notificationSwitch = findViewById(R.id.createNotificationSwitch);
        // The notification switch starts on, and its state goes straight to createRoom.
        notificationSwitch.setChecked(true);
        homeButton = findViewById(R.id.createHome);
        homeButton.setOnClickListener(this);

        passwordInput = findViewById(R.id.password);

        passwordSwitch = findViewById(R.id.setPasswordSwitch);
        // The password field is visible only while the switch is on, and startLive checks a
        // password only when the field is visible. Its text is cleared on every toggle, so turning
        // the switch off sends an empty password.
        passwordSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            passwordInput.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            passwordInput.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });

        cover = getIntent().getStringExtra(COVER);
        fromPageTitle = getIntent().getStringExtra(FROM_PAGE_TITLE);
        final String name = getIntent().getStringExtra(NAME);
        notice = getIntent().getStringExtra(NOTICE);
        category = getIntent().getStringExtra(CATE);


        // Loads the prefilled cover with 18f rounded corners, the same rounding used after a new
        // image is picked.
        if (StringUtils.isNotEmpty(cover)) {
            ImageLoader.loadRounded(coverView, cover, 18f);
        }
        if (StringUtils.isNotEmpty(name)) {
            nameInput.setText(name);
        }
        // Builds one label per channel from the shared LiveConfigModel list.
        renderLabels(LiveConfigModel.getInstance().getChannels());
    }

    private EditText passwordInput;
    private SwitchCompat passwordSwitch;

    private void renderLabels(List<ChannelModel> labels) {
        // Views are removed before adding, so calling this again rebuilds the labels rather than
        // adding copies; an empty or null list leaves the container empty and keeps its current
        // visibility.
        if (this.labelContainer == null) {
            return;
        }
        this.labelContainer.removeAllViews();
        if (CollectionUtils.isEmpty(labels)) {
            return;
        }
        // The 6dp unit gives each label a 6dp right margin and 3dp above and below, so stacked
        // rows end up 6dp apart.
        int oxis = DensityUtils.dip2px(this, 6f);
        for (int i = 0; i < labels.size(); i++) {
            ChannelModel channel = labels.get(i);
            FlexboxLayout.LayoutParams lpTemp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            lpTemp.leftMargin = 0;
            lpTemp.rightMargin = oxis;
            lpTemp.topMargin = oxis / 2;
            lpTemp.bottomMargin = oxis / 2;
            CreateLabel temp = new CreateLabel(this);
            temp.setText(channel.getName());
            // A label whose channel id equals the prefilled category starts selected, which shows
            // the CATE extra as the current choice.
            if (StringUtils.isNotEmpty(category) && StringUtils.isEqual(category, channel.getId())) {
                temp.setSelected(true);
            }
            this.labelContainer.addView(temp, lpTemp);
            // The lambda captures this label and its channel, so each click listener toggles its
            // own chip and id.
            temp.setOnClickListener(v -> {
                onLabelClicked(channel, temp, v);

            });
        }
        this.labelContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The category follows the selection, so deselecting the label clears the category sent to
     * createRoom.
     */
    private void onLabelClicked(ChannelModel channel, CreateLabel temp, View v) {
        temp.setSelected(!temp.isSelected());
        category = temp.isSelected() ? channel.getId() : null;
        // Clears every other label after the toggle, so after a click only the clicked label can
        // still be selected.
        updateLabelSelection(temp);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void updateLabelSelection(View selectedLabel) {
        for (int i = 0; i < this.labelContainer.getChildCount(); i++) {
            View child = this.labelContainer.getChildAt(i);
            if (child == selectedLabel) {
                continue;
            }
            child.setSelected(false);
        }
    }


    private Button homeButton;

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new CreateRoomPresenter(this)};
    }

    @Override
    public void onClick(View v) {
        // Every click, whatever branch runs, is reported to SensorsData after the switch.
        switch (v.getId()) {
            case R.id.createRoomBack:
                onBackPressed();
                break;
            case R.id.createCover:
                // A cover tap first shows a chooser. The camera path asks for the camera
                // permissions and then calls openCamera; the album path opens the Boxing picker
                // with cropping. Both return through REQUEST_IMAGE_PICK.
                ImageSelectMethodFragment fragment = ImageSelectMethodFragment.newInstance();
                fragment.setOnMethodSelectedListener(new ImageSelectMethodFragment.OnMethodSelectedListener() {
                    @Override
                    public void onCamera() {
                        PermissionActivity.start(CreateRoomActivity.this, PermissionActivity.PermissionRequestBuilder
                                .of(AbsBoxingViewFragment.CAMERA_PERMISSIONS)
                                .callback(new PermissionActivity.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        openCamera();
                                    }

                                    // A denied camera permission closes the flow and shows
                                    // nothing.
                                    @Override
                                    public void onDenied() {
                                    }
                                }));
                    }

                    @Override
                    public void onAlbum() {
                        String path = BoxingFileHelper.getCacheDir(CreateRoomActivity.this);
                        // Without a Boxing cache directory there is nowhere to write the cropped
                        // file, so the picker is not opened.
                        if (StringUtils.isEmpty(path)) {
                            ToastUtils.show(getApplicationContext(), R.string.boxing_storage_deny);
                            return;
                        }
                        // The cropped image is written to a file URI in the cache directory, named
                        // after the current time in milliseconds plus ".png". Locale.US keeps the
                        // digits ASCII on any device locale.
                        final Uri destUri = new Uri.Builder()
                                .scheme("file")
                                .appendPath(path)
                                .appendPath(String.format(Locale.US, "%s.png", System.currentTimeMillis()))
                                .build();
                        BoxingConfig singleCropImgConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).withCropOption(new BoxingCropOption(destUri)).withMediaPlaceHolderRes(R.drawable.ic_holder_assistant);
                        Boxing.of(singleCropImgConfig).withIntent(CreateRoomActivity.this, BoxingActivity.class).start(CreateRoomActivity.this, REQUEST_IMAGE_PICK);
                    }
                });
                fragment.show(this);
                break;
            case R.id.createNotice:
                // The dialog is built once and reused. It is seeded with the NOTICE extra only
                // when it is created, and later edits reach this activity through setNotice.
                if (noticeDialog == null) {
                    noticeDialog = new NoticeDialog(this, this::setNotice);
                    if (StringUtils.isNotEmpty(notice)) {
                        noticeDialog.setNotice(notice);
                    }
                }
                // An open dialog is dismissed before show is called again.
                if (noticeDialog.isShowing()) {
                    noticeDialog.dismiss();
                }
                noticeDialog.show();
                break;
            case R.id.createHome:
                startLive();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setNotice(String text) {
        this.notice = text;
    }


    private void startLive() {
        // The start attempt is tracked before the permission request, so attempts that are refused
        // or fail validation are counted as well.
        TrackHelper.trackElement(getString(R.string.track_element_start_live_confirm), fromPageTitle, category);
        PermissionUtils.permission("android.permission.RECORD_AUDIO").callback(new PermissionUtils.ResultCallback() {
            @Override
            public void onGranted() {
                // Checks run in this order and stop at the first failure: cover, non-empty name,
                // trimmed name length, then the password if its field is visible.
                if (StringUtils.isEmpty(cover)) {
                    ToastUtils.showLong(CreateRoomActivity.this, R.string.miss_cover);
                    return;
                }
                if (StringUtils.isEmpty(nameInput.getText())) {
                    ToastUtils.showLong(CreateRoomActivity.this, R.string.miss_room_name);
                    return;
                }
                // Trimmed length, so "  Room  " counts as 4 characters; a 13-character name is
                // refused and a 12-character name is accepted.
                if (nameInput.getText().toString().trim().length() > 12) {
                    ToastUtils.showLong(CreateRoomActivity.this, R.string.title_too_long);
                    return;
                }

                if (passwordInput.getVisibility() == View.VISIBLE) {
                    if (StringUtils.isEmpty(passwordInput.getText().toString().trim())) {
                        ToastUtils.show(CreateRoomActivity.this, R.string.plz_input_password);
                        return;
                    }
                    if (!PasswordValidator.isValid(passwordInput.getText().toString().trim())) {
                        ToastUtils.showLong(CreateRoomActivity.this, R.string.password_rule);
                        return;
                    }
                }

                // The button stays disabled while the request is pending; homeCreateFailed turns
                // it back on, and on success the activity finishes.
                homeButton.setEnabled(false);
                String password = passwordInput.getText().toString().trim();
                // The name and password are sent trimmed. The notice is null unless it came from
                // the NOTICE extra or the dialog, and the category is null when no label is
                // selected.
                findPresenter(CreateRoomPresenter.class).createRoom(CreateRoomActivity.this, cover, nameInput.getText().toString().trim(), notice, category, notificationSwitch.isChecked(), password, 1);
            }

            @Override
            public void onDenied() {
                ToastUtils.showLong(CreateRoomActivity.this, R.string.miss_audio_permission);
            }
        }).request();

    }

    private void openCamera() {
        // Same cache-directory check and output file as the album path. needStartCameraNow makes
        // the picker open the camera straight away.
        String path = BoxingFileHelper.getCacheDir(this);
        if (StringUtils.isEmpty(path)) {
            ToastUtils.show(getApplicationContext(), R.string.boxing_storage_deny);
            return;
        }
        final Uri destUri = new Uri.Builder()
                .scheme("file")
                .appendPath(path)
                .appendPath(String.format(Locale.US, "%s.png", System.currentTimeMillis()))
                .build();

        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.ic_ctype_video)
                .needStartCameraNow(true)
                .withCropOption(new BoxingCropOption(destUri));
        Boxing.of(config).withIntent(getApplicationContext(), BoxingActivity.class).start(this, REQUEST_IMAGE_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for this screen's pick request are used; a cancelled pick keeps
        // the current cover.
        if (requestCode == REQUEST_IMAGE_PICK && resultCode == RESULT_OK) {
            final List<BaseMedia> medias = Boxing.getResult(data);
            if (CollectionUtils.isEmpty(medias)) {
                return;
            }
            // Only the first returned media is used, and its local path becomes the cover sent to
            // createRoom.
            cover = medias.get(0).getPath();
            ImageLoader.loadRounded(coverView, cover, 18f);
        }

    }

    @Override
    public void homeCreated(Pair<Integer, Integer> pair, String owner) {
        // The pair carries the room id first and the audience id second.
        int roomId = pair.first;
        int audienceId = pair.second;
        TrackHelper.trackLiveCreated(fromPageTitle, getString(R.string.track_element_start_live_success), audienceId, owner);
        UserAccountModel user = AccountManager.getInstance().getUserModel();
        // With no logged-in user, the new room is released and the screen closes without
        // navigating.
        if (user == null) {
            findPresenter(CreateRoomPresenter.class).releaseRoom(roomId);
            finish();
            return;
        }
        AppConfig appConfig = ModuleManager.getInstance().get(AppConfig.class);
        // Both per-user flags are stored under the current uid before the room screen opens.
        appConfig.setCreatedRoom(user.getUid(), true);
        appConfig.setRoomOwner(user.getUid(), true);
        // Opens the new room with isNewCreated set, then finishes, so back does not return to this
        // form.
        new RouteBuilder(this, "/live/voice").withInt("roomId", roomId).withBoolean("isNewCreated", true).navigate();
        finish();
    }

    @Override
    public void homeCreateFailed(Throwable e) {
        // The failure is tracked with the error message and the button is turned back on so the
        // user can try again.
        TrackHelper.trackElement(getString(R.string.track_element_start_live_failed), fromPageTitle, e.getMessage());
        homeButton.setEnabled(true);
        // For a BusinessException, codes 10014, 10015 and 10017 open the authorization web page,
        // 10021 shows LiveAuthFragment, and any other code shows the error message as a toast. A
        // Throwable of any other type shows nothing.
        if (e instanceof BusinessException) {
            if (((BusinessException) e).getCode() == 10014
                    || ((BusinessException) e).getCode() == 10015
                    || ((BusinessException) e).getCode() == 10017) {
                LiveAuthWebViewActivity.launch(this);
            } else if (((BusinessException) e).getCode() == 10021) {
                LiveAuthFragment.show(this);
            } else {
                ToastUtils.showText(this, e.getMessage());
            }
        }
    }

}
