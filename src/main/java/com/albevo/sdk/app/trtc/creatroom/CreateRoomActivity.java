/*
 * Provides the screen that configures and creates a voice live room. onCreate inflates the layout,
 * then initializeViews pre-fills the cover, name, notice and category from intent extras and
 * builds one category chip per entry from RoomConfigModel. The user can pick a cover through
 * Boxing (gallery or camera), edit the notice in a dialog, select one chip and set an optional
 * password. The home button runs startLive: it requests RECORD_AUDIO, validates the inputs,
 * disables the button and asks RoomCreatePresenter to create the room. The presenter answers
 * through roomCreated or roomCreateFailed. A "liveAuthSuccess" event observed on LiveMirror runs
 * startLive again.
 */
package com.albevo.sdk.app.trtc.creatroom;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.utils.BoxingFileHelper;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.compass.interceptor.LoginFlow;
import com.albevo.sdk.app.live.dialog.NoticeEditDialog;
import com.albevo.sdk.app.live.follow.LiveRoomNavigator;
import com.albevo.sdk.app.live.permission.PermissionUtils;
import com.albevo.sdk.app.live.loader.LiveLoadInterceptor;
import com.albevo.sdk.app.track.LiveRoomTrack;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.ui.profile.edit.ImageSelectMethodFragment;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.PatternValidator;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.NameValueModel;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.db.DBContext;
import com.albevo.sdk.business.db.PersistentStore;
import com.lanrenex.base.compass.annotation.Angle;
import com.lanrenex.base.livemirror.LiveMirror;

import app.account.UserSession;
import app.login.model.UserProfile;

import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.List;
import java.util.Locale;

/**
 * Maps this activity to the "/createRoom" route and attaches the LoginFlow and LiveLoadInterceptor
 * interceptors; what they do is defined in those classes.
 */
@Angle(locations = "/createRoom", interceptors = {LoginFlow.class, LiveLoadInterceptor.class })
public class CreateRoomActivity extends MVPActivity implements View.OnClickListener, RoomCreateCallback {

    // Intent extra keys read by initializeViews; callers must use exactly these names.
    // LIVE_START_TYPE is read as an int, and the others as strings.
    public static final String COVER = "cover";
    public static final String FROM_PAGE_TITLE = "fromPageTitle";
    public static final String LIVE_START_TYPE = "liveStartType";
    public static final String NAME = "name";
    public static final String NOTICE = "notice";
    public static final String CATE = "cate";
    // Shared by the gallery and camera flows, so onActivityResult handles both results the same
    // way.
    private static final int REQUEST_CODE_IMAGE = 23;

    // Selected category value sent to createRoom. It starts from the CATE extra, chip taps set or
    // clear it, and it may be null.
    private String cate;
    // Cover image path or URL; it comes from the COVER extra or from a picker result, and an empty
    // value blocks creation in startLive.
    private String cover;
    private ImageView coverView;
    private FlexboxLayout labelsContainer;
    private EditText nameInput;
    private EditText passwordInput;
    private SwitchCompat notificationSwitch;
    private SwitchCompat passwordSwitch;
    private Button homeButton;
    private String fromPageTitle;
    // Room notice: it starts from the NOTICE extra and is replaced by whatever NoticeEditDialog
    // passes back to setNotice.
    private String notice;
    // Created on the first notice click and reused after that.
    private NoticeEditDialog noticeDialog;

    // Read from the LIVE_START_TYPE extra with default 0. Only 0 lets the user change the cover. A
    // value of 1 selects the first of the two tracking labels in roomCreated and roomCreateFailed,
    // and any other value selects the second.
    private int liveStartType = 0;

    // Rebuilds the chips from scratch. With empty data it clears the container and returns without
    // changing its visibility.
    private void createLabels(List<NameValueModel> data) {
        if (labelsContainer == null) {
            return;
        }
        labelsContainer.removeAllViews();
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        ViewGroup.LayoutParams lp;
        // Example: if 6dp is 9px, every chip gets a 9px right margin and 4px above and below,
        // because the division is integer.
        int margin = DensityUtils.dpToPx(this, 6);
        for (int i = 0; i < data.size(); i++) {
            NameValueModel model = data.get(i);
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
            lp = new FlexboxLayout.LayoutParams(-2, -2);
            ((FlexboxLayout.LayoutParams) lp).leftMargin = 0;
            ((FlexboxLayout.LayoutParams) lp).rightMargin = margin;
            ((FlexboxLayout.LayoutParams) lp).bottomMargin = ((FlexboxLayout.LayoutParams) lp).topMargin = margin / 2;
            CreateLabel label = new CreateLabel(this);
            label.setText(model.getName());
            // Pre-selects any chip whose value equals the cate extra, so cate must be read before
            // this runs.
            if (StringUtils.isNotEmpty(cate)) {
                if (StringUtils.equals(cate, model.getValue())) {
                    label.setSelected(true);
                }
            }
            labelsContainer.addView(label, lp);
            // The lambda captures this row's model and chip, so each listener acts on its own
            // category.
            label.setOnClickListener(v -> onLabelClicked(model, label, v));
        }
        labelsContainer.setVisibility(View.VISIBLE);
    }

    // Must run after setContentView, because every findViewById here depends on the inflated
    // layout.
    private void initializeViews() {
        findViewById(R.id.createRoomBack).setOnClickListener(this);
        findViewById(R.id.createNotice).setOnClickListener(this);
        coverView = findViewById(R.id.createCover);
        nameInput = findViewById(R.id.createNameInput);
        labelsContainer = findViewById(R.id.createLabels);
        notificationSwitch = findViewById(R.id.createNotificationSwitch);
        // Notifications start switched on; createRoom receives the switch state at submit time.
        notificationSwitch.setChecked(true);
        homeButton = findViewById(R.id.createHome);
        homeButton.setOnClickListener(this);

        passwordInput = findViewById(R.id.password);
        passwordSwitch = findViewById(R.id.setPasswordSwitch);
        passwordSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onPasswordSwitchChanged(buttonView, isChecked));

        // Extras are read after the views are found so the values can pre-fill them.
        cover = getIntent().getStringExtra(COVER);
        fromPageTitle = getIntent().getStringExtra(FROM_PAGE_TITLE);
        String name = getIntent().getStringExtra(NAME);
        notice = getIntent().getStringExtra(NOTICE);
        cate = getIntent().getStringExtra(CATE);
        if (StringUtils.isNotEmpty(cover)) {
            ImageLoader.loadRounded(coverView, cover, 18);
        }
        liveStartType = getIntent().getIntExtra(LIVE_START_TYPE, 0);
        // With any other start type, the cover from the extra stays fixed because no click
        // listener is attached.
        if (liveStartType == 0) {
            coverView.setOnClickListener(this);
        }
        if (StringUtils.isNotEmpty(name)) {
            nameInput.setText(name);
        }
        // Runs last, after cate is read at the line above, so the matching chip is shown as
        // selected.
        createLabels(RoomConfigModel.getInstance().getLiveCategories());
    }

    // Records the start-button click before the permission request, so a click is tracked even
    // when permission is denied or validation fails.
    private void startLive() {
        //上报现场事件
        TrackReporter.trackKylClickRemarks(getString(R.string.live_track_create_room_voice),
                getString(R.string.live_track_live_start_button), "");

        PermissionUtils.create("android.permission.RECORD_AUDIO")
                .setGrantCallback(new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onDenied() {
                        ToastUtils.showToast(CreateRoomActivity.this, R.string.miss_audio_permission);
                    }

                    @Override
                    public void onGranted() {
                        // Checks run in order: cover, name, name length, then password. Each
                        // failure shows a toast and returns, which leaves the home button enabled.
                        if (StringUtils.isEmpty(cover)) {
                            ToastUtils.showToast(CreateRoomActivity.this, R.string.miss_cover);
                            return;
                        }
                        if (StringUtils.isEmpty(nameInput.getText())) {
                            ToastUtils.showToast(CreateRoomActivity.this, R.string.miss_room_name);
                            return;
                        }
                        // The limit applies to the trimmed name: "  abcdefghijkl  " counts 12
                        // characters and passes.
                        if (nameInput.getText().toString().trim().length() > 12) {
                            ToastUtils.showToast(CreateRoomActivity.this, R.string.title_too_long);
                            return;
                        }
                        // The password is checked only while its field is visible, that is, while
                        // the password switch is on.
                        if (passwordInput.getVisibility() == View.VISIBLE) {
                            //校验密码有效性
                            if (StringUtils.isEmpty(passwordInput.getText().toString().trim())) {
                                ToastUtils.showNotice(CreateRoomActivity.this, R.string.plz_input_password);
                                return;
                            } else {
                                if (!PatternValidator.isValidPassword(passwordInput.getText().toString().trim())) {
                                    ToastUtils.showToast(CreateRoomActivity.this, R.string.password_rule);
                                    return;
                                }
                            }
                        }
                        // Disabled so the room cannot be created twice. Re-enabled only in
                        // roomCreateFailed; on success the activity finishes.
                        homeButton.setEnabled(false);
                        // The switch handler clears the field on every toggle, so after the switch
                        // is turned off an empty password is sent.
                        String password = passwordInput.getText().toString().trim();
                        LiveRoomTrack.INSTANCE.trackCreateRoom("语音");
                        findPresenter(RoomCreatePresenter.class).createRoom(CreateRoomActivity.this,
                                cover, nameInput.getText().toString().trim(), notice, cate, notificationSwitch.isChecked(), password, 1, liveStartType);
                    }
                })
                .request();
    }

    private void onLabelClicked(NameValueModel model, CreateLabel label, View v) {
        // cate follows the selection, so deselecting the chip clears the category.
        label.setSelected(!label.isSelected());
        cate = label.isSelected() ? model.getValue() : null;
        // Clears every other chip, so at most one chip and one category are selected at a time.
        // Example: A is selected, the user taps B, so B becomes selected, cate takes B's value and
        // A is cleared.
        selectedChanged(label);
    }

    private void onPasswordSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // Both directions also empty the text, so a hidden field never keeps an old password.
        passwordInput.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        passwordInput.setText("");
    }

    private void setNotice(String s) {
        notice = s;
    }

    // Ignores flag and re-runs the full startLive flow, including click tracking, the permission
    // request and validation.
    private void onLiveAuthSuccess(String flag) {
        startLive();
    }

    // Compares by reference, so only the tapped chip keeps its state.
    private void selectedChanged(View selected) {
        for (int i = 0; i < labelsContainer.getChildCount(); i++) {
            View child = labelsContainer.getChildAt(i);
            if (child != selected) {
                child.setSelected(false);
            }
        }
    }

    // Requires a Boxing cache directory. The crop output is a .png named with the current
    // milliseconds, and the camera opens immediately. The result comes back to onActivityResult
    // under REQUEST_CODE_IMAGE.
    private void toCamera() {
        String path = BoxingFileHelper.getCacheDir(this);
        if (StringUtils.isEmpty(path)) {
            ToastUtils.showNotice(this.getApplicationContext(), R.string.boxing_storage_deny);
            return;
        }
        Uri destUri = new Uri.Builder().scheme("file")
                .appendPath(path)
                .appendPath(String.format(Locale.US, "%s.png", System.currentTimeMillis()))
                .build();
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                .needCamera(R.drawable.ic_ctype_video).needStartCameraNow(true).withCropOption(new BoxingCropOption(destUri));
        Boxing.of(config).withIntent(getApplicationContext(),
                BoxingActivity.class).start(this, REQUEST_CODE_IMAGE);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // The single presenter; startLive and roomCreated fetch it again with findPresenter.
        return new MvpPresenter[]{new RoomCreatePresenter(this)};
    }

    @Override
    public void roomCreateFailed(Throwable e) {
        // Re-enables the button first so the user can retry after any failure.
        homeButton.setEnabled(true);
        String type = liveStartType == 1 ? "个人" : "公会";
        // Failure tracking passes 0 for both ids because no room exists.
        LiveRoomTrack.INSTANCE.trackCreateRoomResult("失败", e.getMessage(),  0, 0, "语音");
        if (e instanceof BusinessException) {
            BusinessException ex = (BusinessException) e;
            // These three codes open the certificate page. 10021 opens LiveAuthFragment, and any
            // other business code shows the server message. Non-business errors are tracked but
            // show nothing to the user.
            if (ex.getCode() == 10014 || ex.getCode() == 10015 || ex.getCode() == 10017) {
                //跳转认证页
                UserSession.AppConfig.startCertificate(this);
                //上报现场事件
                TrackReporter.trackKylClickRemarks(getString(R.string.live_track_create_room_voice),
                        getString(R.string.live_track_live_result),
                        getString(R.string.live_track_live_start_result, getString(R.string.track_element_need_live_auth), type));
            } else if (ex.getCode() == 10021) {
                // If a liveAuthSuccess event arrives afterwards, the observer from onCreate
                // retries through startLive.
                LiveAuthFragment.show(this);
                //上报现场事件
                TrackReporter.trackKylClickRemarks(getString(R.string.live_track_create_room_voice),
                        getString(R.string.live_track_live_result),
                        getString(R.string.live_track_live_start_result, getString(R.string.track_element_start_live_failed), type));
            } else {
                ToastUtils.showMessage(this, ex.getMessage());
                //上报现场事件
                TrackReporter.trackKylClickRemarks(getString(R.string.live_track_create_room_voice),
                        getString(R.string.live_track_live_result),
                        getString(R.string.live_track_live_start_result, getString(R.string.track_element_start_live_failed), type));
            }
        } else {
            //上报现场事件
            TrackReporter.trackKylClickRemarks(getString(R.string.live_track_create_room_voice),
                    getString(R.string.live_track_live_result),
                    getString(R.string.live_track_live_start_result, getString(R.string.track_element_start_live_failed), type));
        }
    }

    @Override
    public void roomCreated(Pair<Integer, Integer> info, String category) {
    	// info.first is the new room id; info.second is passed only to tracking.
    	int roomId = info.first;
        //上报现场事件
        TrackReporter.trackKylClickRemarks(getString(R.string.live_track_create_room_voice),
                getString(R.string.live_track_live_result),
                getString(R.string.live_track_live_start_result, getString(R.string.track_element_start_live_success),
                        liveStartType == 1 ? "个人" : "公会"));
        LiveRoomTrack.INSTANCE.trackCreateRoomResult("成功", "", roomId, info.second, "语音");
        UserProfile userProfile = UserSession.AppConfig.getProfile();
        // Without a uid the room cannot be tied to a user, so the new room is ended and the screen
        // closes without opening it.
        if (StringUtils.isEmpty(userProfile.getUid())) {
            findPresenter(RoomCreatePresenter.class).endRoom(roomId);
            finish();
            return;
        }
        // Turns voice and mic on for this uid before the room opens.
        PersistentStore persistentStore = DBContext.INSTANCE.getPersistent();
        persistentStore.setVoiceEnabled(userProfile.getUid(), true);
        persistentStore.setMicEnabled(userProfile.getUid(), true);

        LiveRoomNavigator.createAndOpenRoom(this , roomId,  true, false, "", 1 ,"create_live");
        // Finishing removes this screen from the back stack, so leaving the room does not return
        // here.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_IMAGE) {
            if (resultCode == RESULT_OK) {
                // Only the first picked item is used; a cancelled or empty result keeps the
                // current cover.
                List<BaseMedia> mListMedia = Boxing.getResult(data);
                if (!CollectionUtils.isEmpty(mListMedia)) {
                    cover = mListMedia.get(0).getPath();
                    ImageLoader.loadRounded(coverView, cover, 18);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.createNotice) {
            if (noticeDialog == null) {
                // The initial text comes from notice when the dialog is first built; later edits
                // reach notice through setNotice.
                noticeDialog = new NoticeEditDialog(this, this::setNotice);
                if (StringUtils.isNotEmpty(notice)) {
                    noticeDialog.setInitialText(notice);
                }
            }
            // Dismissing before showing means a repeated tap shows the dialog again instead of
            // stacking it.
            if (noticeDialog.isShowing()) {
                noticeDialog.dismiss();
            }
            noticeDialog.show();
        } else if (id == R.id.createRoomBack) {
            onBackPressed();
        } else if (id == R.id.createHome) {
            startLive();
        } else if (id == R.id.createCover) {
            // This branch runs only when the cover listener was attached, that is, when
            // liveStartType is 0.
            ImageSelectMethodFragment fragment = ImageSelectMethodFragment.newInstance();
            fragment.setListener(new ImageSelectMethodFragment.OnMethodSelectListener() {
                @Override
                public void onGallerySelected() {
                    String path = BoxingFileHelper.getCacheDir(CreateRoomActivity.this);
                    if (StringUtils.isEmpty(path)) {
                        ToastUtils.showNotice(CreateRoomActivity.this.getApplicationContext(), R.string.boxing_storage_deny);
                        return;
                    }
                    Uri destUri = new Uri.Builder()
                            .scheme("file")
                            .appendPath(path)
                            .appendPath(String.format(Locale.US, "%s.png", System.currentTimeMillis()))
                            .build();
                    // The gallery flow crops into a new timestamped file, just like toCamera, but
                    // shows no camera entry.
                    BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                            .withCropOption(new BoxingCropOption(destUri))
                            .withMediaPlaceHolderRes(R.drawable.ic_holder_assistant);
                    Boxing.of(config).withIntent(CreateRoomActivity.this, BoxingActivity.class).start(CreateRoomActivity.this, REQUEST_CODE_IMAGE);
                }

                @Override
                public void onCameraSelected() {
                    // Camera use requires the CAMERA permission; a denial does nothing.
                    PermissionUtils.create(Manifest.permission.CAMERA).setGrantCallback(new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            CreateRoomActivity.this.toCamera();
                        }

                        @Override
                        public void onDenied() {

                        }
                    }).request();
                }
            });
            fragment.showDialog(this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initializeViews looks up its views.
        setContentView(R.layout.create_room_layout);
        initializeViews();
        // Registered with this activity as the owner; every event whose value is a String restarts
        // the start flow.
        LiveMirror.get().observe(this, "liveAuthSuccess", String.class, this::onLiveAuthSuccess);
    }
}
