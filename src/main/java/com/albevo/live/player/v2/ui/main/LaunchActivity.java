/*
 * Runs the launch screen: it plays a launch video while the boot sequence and account loading run,
 * and leaves for the main or login screen once both are done. enterMainActivity and tryEnterLogin
 * move on only when the flags videoFinished and taskComplete are both set. isUpdating holds back
 * login and imLoginSuccess while an upgrade dialog is up, until an UPDATE_DISMISS event clears it.
 * When no consent is stored and no earlier version code is recorded, app and service
 * initialisation waits for the privacy agreement, which is shown after the video ends. Boot and
 * presenter results arrive through the BootCallback and LoginTransitionView methods.
 */
package com.albevo.live.player.v2.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.login.room.CachePaths;
import com.albevo.live.KYApplication;
import com.albevo.live.R;
import com.albevo.live.antifraud.AntiFraudHelper;
import com.albevo.live.launch.SensorsTracker;
import com.albevo.live.login.onekey.LoginLauncher;
import com.albevo.live.player.data.store.FirstStartSp;
import com.albevo.live.player.dialog.AgreementDialog;
import com.albevo.live.player.dialog.CommonAlertDialog;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.live.player.v2.third.push.umeng.UmengSdkInitializer;
import com.albevo.live.player.v2.utils.BootTimer;
import com.albevo.live.ui.MainLiveActivity;
import com.albevo.live.ui.login.account.LoginTransitionPresenter;
import com.albevo.live.ui.login.account.LoginTransitionView;
import com.albevo.live.ui.update.UpdateDialog;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.FileUtils;
import com.albevo.sdk.basic.utils.Logger;
import com.albevo.sdk.basic.utils.MainHandler;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.main.model.NewVersionModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.lanrenex.base.livemirror.LiveMirror;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;

import com.lanrenex.toolkits.android.ModuleManager;
import com.lanrenex.toolkits.android.DensityUtils;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

/**
 * app loading (boot strategy)
 */
public class LaunchActivity extends MVPActivity implements LoginTransitionView, BootCallback, IAnimListener {

    private AnimView animView;
    private ImageView backgroundView;
    /**
     * videoFinished and taskComplete must both be true before enterMainActivity or tryEnterLogin
     * leave this screen; both are reset in onCreate.
     */
    private boolean videoFinished;
    private boolean taskComplete;
    /**
     * Set when an alert upgrade dialog is shown; while true, tryEnterLogin, reLogin and
     * imLoginSuccess do nothing.
     */
    private boolean isUpdating = false;
    /**
     * True when initialisation is deferred to the agreement dialog, which onVideoFinished then
     * opens.
     */
    private boolean needAgreement = false;
    /**
     * Kept as one instance so onDestroy can remove exactly the delayed post made in onVideoRender.
     */
    private Runnable hideCallback = () -> hideBackground();

    private void initServices() {
        AntiFraudHelper.initialize(this);
        UmengSdkInitializer.getInstance().initSdk();
        new BootStrategy(this).start(this);
    }

    private void postVideoSetup(String name) {
        FrameLayout frameLayout = findViewById(R.id.flContent);
        // Posting waits until the container has been laid out, so playVideo reads a real height
        // rather than zero.
        frameLayout.post(() -> playVideo(frameLayout, name));
    }

    private void tryEnterLogin() {
        if (isUpdating) {
            return;
        }
        if (videoFinished && taskComplete) {
            // Unlike enterMainActivity, this does not finish the launch screen.
            LoginLauncher.launchLogin(this);
        }
    }

    private void enterMainActivity() {
        if (!videoFinished || !taskComplete) {
            return;
        }
        Intent intent2 = new Intent();
        intent2.setClass(this, MainLiveActivity.class);
        startActivity(intent2);
        // No transition animation, and finish drops the launch screen from the back stack.
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * With isFirst true this is the startup path: stored consent or a recorded earlier version
     * code starts initialisation now, otherwise it is deferred, and the launch video is prepared
     * in both cases. With false it shows the agreement dialog, whose cancel opens a second
     * confirmation instead of closing.
     */
    private void checkAgreementAndLaunch(boolean isFirst) {
        FirstStartSp sp = ModuleManager.getInstance().get(FirstStartSp.class);
        if (isFirst) {
            boolean agree = sp.isAgree(false);
            boolean notFirst = sp.getLastVersionCode() != 0;
            if (agree || notFirst) {
                initApp();
            } else {
                needAgreement = true;
            }
            String path = CachePaths.Launch.DIR;
            String name = "launch_video.mp4";
            ensureLaunchVideo(path, name);
        } else {
            AgreementDialog dialog = new AgreementDialog(this, v -> onPrivacyAgreed(sp, v));
            dialog.setCancelListener(v -> showAgreementDialog(sp, v));
            dialog.show();
        }
    }

    /**
     * Copies the video out of the assets when the folder or the file is missing, and plays the
     * cached file otherwise. Any exception counts as a finished video, so the launch flow is not
     * left waiting on it.
     */
    private void ensureLaunchVideo(String path, String name) {
        File dir = new File(path);
        try {
            if (!dir.exists()) {
                dir.mkdirs();
                downloadLaunchVideo(path, name);
            } else {
                File file = new File(path, name);
                if (!file.exists()) {
                    downloadLaunchVideo(path, name);
                } else {
                    postVideoSetup(name);
                }
            }
        } catch (Exception e) {
            onVideoComplete();
        }
    }

    private void downloadLaunchVideo(String path, String name) {
        FileUtils.copyAssetAsync(this, path, name, new Function0<Unit>() {
            private void playDownloadedVideo(String name) {
                LaunchActivity.this.postVideoSetup(name);
            }

            @Override
            public Unit invoke() {
                // The copy callback hands playback to the main handler so the view setup runs on
                // the main thread; returning null satisfies the Unit return type.
                MainHandler.handler.post(() -> playDownloadedVideo(name));
                return null;
            }
        });
    }

    /**
     * A stored phone login goes to the main screen and anything else to login; both still require
     * the two completion flags.
     */
    private void routeAfterLaunch() {
        if (AccountManager.getInstance().isPhoneLogin()) {
            enterMainActivity();
        } else {
            tryEnterLogin();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not the root of its task and was started by the launcher's main
        // intent, it finishes at once so the boot does not run again.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        videoFinished = false;
        taskComplete = false;
        setContentView(R.layout.activity_iuv_launch);
        BootTimer.trace("launch create");
        checkAgreementAndLaunch(true);
        BootTimer.trace("launch create end");
        // Once the update dialog is dismissed, the upgrade no longer blocks and the task counts as
        // done, so routing waits only on the video flag; the emitted value is not read.
        LiveMirror.getInstance().observe(this, "UPDATE_DISMISS", Boolean.class, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean dismissed) {
                LaunchActivity.this.taskComplete = true;
                LaunchActivity.this.isUpdating = false;
                if (AccountManager.getInstance().isPhoneLogin()) {
                    LaunchActivity.this.enterMainActivity();
                } else {
                    LaunchActivity.this.tryEnterLogin();
                }
            }
        });
    }

    @Override
    public boolean isAvailable() {
        return !isDestroyed() && !isFinishing();
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new LoginTransitionPresenter(this)};
    }

    @Override
    @NotNull
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    @Override
    public void reLogin() {
        if (isUpdating) {
            return;
        }
        LoginLauncher.launchLogin(this);
    }

    @Override
    public void onConfigLoad() {
        // With a phone login the account is loaded before the task counts as done; without one,
        // config loading alone completes the task.
        if (AccountManager.getInstance().isPhoneLogin()) {
            findPresenter(LoginTransitionPresenter.class).loadAccount(true);
        } else {
            taskComplete = true;
            tryEnterLogin();
        }
    }

    @Override
    public void onSystemError() {
        ToastUtils.show(this, getString(R.string.server_error));
        finish();
    }

    @Override
    public void onSystemBooted(boolean isFirst, boolean showDialog) {
        // The first-start flag is stored as false only after a boot that was the first.
        findPresenter(LoginTransitionPresenter.class).loadUpgradeInfo();
        findPresenter(LoginTransitionPresenter.class).loadLiveAccount(isFirst);
        if (isFirst) {
            ModuleManager.getInstance().get(FirstStartSp.class).setFirstStart(false);
        }
        TrackReporter.trackAppStart(this, isFirst, false);
    }

    @Override
    public void onFailed(int code, @Nullable String msg) {
        Logger.debug("Launcher", "onFailed:" + msg);
    }

    @Override
    public void onError(@Nullable String msg) {
        // A null message falls back to the network error string, and the screen then closes.
        ToastUtils.show(this, msg == null ? this.getString(R.string.network_error) : msg);
        finish();
    }

    @Override
    public void showUpgrade(@NonNull NewVersionModel model) {
        // Only alert upgrades block login; isUpdating stays set until the UPDATE_DISMISS event.
        if (model.isAlert()) {
            isUpdating = true;
            UpdateDialog.Companion.show(this, model.getTips(), model.isForce(), model.getUrl());
        }
    }

    @Override
    public void imLoginSuccess() {
        if (isUpdating) {
            return;
        }
        // enterMainActivity still waits for the video if it has not finished.
        taskComplete = true;
        enterMainActivity();
    }

    /**
     * Clears the deferral flag, then initialises analytics and the application before the services
     * and boot sequence start.
     */
    private void initApp() {
        needAgreement = false;
        SensorsTracker.initialize(this.getApplicationContext());
        ((KYApplication) AppContext.getContext()).privateInit();
        initServices();
    }

    @SensorsDataInstrumented
    private void onPrivacyAgreed(FirstStartSp sp, View view) {
        // Storing consent skips the dialog on later launches, since checkAgreementAndLaunch reads
        // it at startup.
        sp.setAgree(true);
        initApp();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onAgreementRejected(View view) {
        // Rejecting the second confirmation closes the launch screen without initialising
        // anything.
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onAgreeNextConfirmed(FirstStartSp sp, View view) {
        sp.setAgree(true);
        initApp();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void showAgreementDialog(FirstStartSp sp, View view) {
        // Second confirmation shown after the first agreement dialog is cancelled: cancel
        // finishes, and confirm stores consent and initialises like the first dialog.
        CommonAlertDialog dialog2 = new CommonAlertDialog(this,
                v -> onAgreementRejected(v),
                v -> onAgreeNextConfirmed(sp, v));
        dialog2.setTexts(getString(R.string.agreement_next_title),
                getString(R.string.agreement_next_detail),
                getString(R.string.agreement_next_cancel),
                getString(R.string.agreement_next_sure));
        dialog2.show();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public boolean onVideoConfigReady(@NonNull AnimConfig config) {
        return true;
    }

    @Override
    public void onVideoRender(int index, @Nullable AnimConfig config) {
        if (index == 0) {
            // On the first rendered frame, the background change is scheduled 1100 ms later.
            MainHandler.handler.postDelayed(hideCallback, 1100L);
        }
    }

    private void hideBackground() {
        backgroundView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideoComplete() {
        // Completion is moved to the main handler so the flags and routing run on the main thread.
        MainHandler.handler.post(() -> onVideoFinished());
    }

    @Override
    public void onVideoDestroy() {
    }

    private void onVideoFinished() {
        Logger.debug("Launcher", "onVideoComplete");
        videoFinished = true;
        // A deferred agreement is shown only now, after the video; once it is accepted, routing
        // happens from the callbacks that set taskComplete.
        if (needAgreement) {
            checkAgreementAndLaunch(false);
        } else {
            routeAfterLaunch();
        }
    }

    private void playVideo(FrameLayout frameLayout, String name) {
        animView = this.findViewById(R.id.animView);
        backgroundView = this.findViewById(R.id.ivBackground);
        int height = frameLayout.getHeight();
        // Example: a 2340 px container on a 1080 px wide screen gives 2.17, above 1.78, so the
        // view is 1316 wide and 2340 high; a 1800 px container gives 1.67, so the view is 1080
        // wide and 1920 high.
        float ratio = (float) height / DensityUtils.getScreenWidth(this);
        // 屏幕比 16:9 更长时按高度铺满，否则按宽度铺满
        if (ratio > 16.0f / 9.0f) {
            animView.getLayoutParams().width = (int) (height * 9 / 16.0f);
            animView.getLayoutParams().height = height;
        } else {
            animView.getLayoutParams().width = DensityUtils.getScreenWidth(this);
            animView.getLayoutParams().height = (int) (DensityUtils.getScreenWidth(this) * 16 / 9.0f);
        }
        // The background image takes the same size as the player so the two overlap exactly.
        backgroundView.getLayoutParams().width = animView.getLayoutParams().width;
        backgroundView.getLayoutParams().height = animView.getLayoutParams().height;
        animView.setAnimListener(this);
        animView.enableVersion1(true);
        animView.setScaleType(ScaleType.FIT_XY);
        // Reads from the same cache folder that ensureLaunchVideo checked or filled.
        File launchVideo = new File(CachePaths.Launch.DIR + "/" + name);
        animView.startPlay(launchVideo);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != animView) {
            animView.stopPlay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending background post so it does not run after the activity is destroyed.
        MainHandler.handler.removeCallbacks(hideCallback);
    }
}
