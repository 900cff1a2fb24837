/*
 * Runs the login screen with WeChat and QQ buttons, plus a phone one-key button shown only on test
 * or dev channels. A button press first checks agreement acceptance; when accepted, it checks that
 * the client app is installed and calls switchLogin, which passes the channel type to the
 * LoginDispatcher. When not accepted, the user is prompted through a confirm dialog or an animated
 * tip. Channel success returns through onLoginSuccess: the phone type reuses the existing session,
 * and other types ask LoginPresenter to log in, which answers through the LoginView callbacks.
 * onAccountReady then records analytics and the push alias, announces the login, may open a
 * redirect, and finishes with RESULT_OK.
 */
package com.albevo.player.v2.ui.login;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.albevo.player.R;
import com.albevo.live.player.dialog.CommonAlertDialog;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.live.player.v2.common.manager.advice.AdviceManager;
import com.albevo.live.player.v2.common.manager.advice.AdviceModel;
import com.albevo.live.player.v2.common.manager.agreement.AgreementManager;
import com.albevo.live.player.v2.ui.login.LoginDispatcher;
import com.albevo.live.player.v2.ui.login.presenter.LoginPresenter;
import com.albevo.live.player.v2.ui.login.presenter.LoginView;
import com.albevo.live.player.v2.ui.login.solution.interlogin.LoginListener;
import com.albevo.live.player.v2.utils.ClipboardOpener;
import com.albevo.live.player.web.WebLinkRouter;
import com.albevo.live.ui.login.BindUserTeleActivity;
import com.albevo.player.v2.common.manager.config.ConfigManager;
import com.albevo.player.v2.third.push.umeng.UmengPushManager;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.ui.common.glide.FixedIntervalClickListener;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.AppContextHolder;
import com.albevo.sdk.basic.utils.ChannelUtils;
import com.albevo.sdk.basic.utils.SpanUtils;
import com.albevo.sdk.business.repository.config.data.InitConfigEntity.AgreementModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

import app.login.model.UserProfile;

public class LoginSupportActivity extends MVPActivity implements View.OnClickListener, LoginView, LoginListener {

    /**
     * Intent extra key read in initData; a value of "1" stops onAccountReady from opening the
     * profile's redirect URI.
     */
    public static String SELF_HANDLE = "self_handle";

    private LinearLayout loginButton;
    private LinearLayout qqLoginButton;
    private LinearLayout oneKeyLoginButton;
    private TextView feedBackView;
    private ImageView backButton;
    private CheckBox agreeCheckBox;
    private ProgressBar progressBar;

    private AdviceModel.FeedBackModel feedBackModel;

    private LoginDispatcher loginHandler;

    /**
     * Overwritten in initData by getStringExtra, which gives null when the extra is absent; null
     * and "0" both let the redirect open.
     */
    String selfHandle = "0";

    private ImageView loginImage;

    private TextView loginTip;


    /**
     * The show and hide animators are created on first use and then reused, so repeated tips
     * restart one animator and do not pile up update listeners.
     */
    private ValueAnimator showAnimator;

    private ValueAnimator hideAnimator;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_support);
        progressBar = findViewById(R.id.progressBar);
        loginButton = findViewById(R.id.login);
        loginButton.setOnClickListener(new FixedIntervalClickListener() {
            @Override
            protected void onIntervalClick() {
                // Throttled click: an accepted agreement goes straight to the install check and
                // login, otherwise onLoginClicked prompts first.
                if (isAgreementChecked()) {
                    startWeixinLogin();
                } else {
                    onLoginClicked("weixin");
                }
            }
        });
        qqLoginButton = findViewById(R.id.qqLogin);
        qqLoginButton.setOnClickListener(new FixedIntervalClickListener() {
            @Override
            protected void onIntervalClick() {
                if (isAgreementChecked()) {
                    startQqLogin();
                } else {
                    onLoginClicked("qq");
                }
            }
        });
        oneKeyLoginButton = findViewById(R.id.oneKeyLogin);
        String channel = ChannelUtils.getChannel(this);
        // The one-key button shows only for the channel "live_test" or channels starting with
        // "dev", for example "dev_local"; every other channel gets GONE.
        oneKeyLoginButton.setVisibility(
                StringUtils.equals(channel, "live_test") || channel.startsWith("dev") ? View.VISIBLE : View.GONE);
        oneKeyLoginButton.setOnClickListener(new FixedIntervalClickListener() {
            @Override
            protected void onIntervalClick() {
                TrackHelper.track(getString(R.string.login_phone), getString(R.string.track_login_page));
                // One-key login skips both the agreement check and the install check, going
                // straight to the dispatcher.
                switchLogin("albevo_mobile");
            }
        });
        loginImage = findViewById(R.id.login_image);
        loginTip = findViewById(R.id.login_tip);
        feedBackView = findViewById(R.id.loginFeedBack);
        feedBackView.setOnClickListener(this);
        backButton = findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);
        agreeCheckBox = findViewById(R.id.cb_agree);
        initData();
        initAgreement();
    }

    private boolean isAgreementChecked() {
        AgreementModel userAgreement = AgreementManager.getInstance().getLoginAgreement();
        AgreementModel privacyAgreement = AgreementManager.getInstance().getPrivacyAgreement();
        // With no agreements configured the checkbox is never shown, so this returns true and
        // login goes ahead without a tick.
        if (userAgreement == null || privacyAgreement == null ||
                StringUtils.isEmpty(userAgreement.getName()) ||
                StringUtils.isEmpty(privacyAgreement.getName())) {
            return true;
        }
        return agreeCheckBox.isChecked();
    }

    private void startQqLogin() {
        // A missing QQ client ends the attempt with a toast and a client-error event, before any
        // login starts.
        if (!UMShareAPI.get(this).isInstall(LoginSupportActivity.this, SHARE_MEDIA.QQ)) {
            ToastUtils.show(LoginSupportActivity.this, getString(R.string.please_install_qq));
            TrackHelper.trackClientError(
                    getString(R.string.track_login_client_error),
                    getString(R.string.track_login_qq),
                    getString(R.string.track_login_client_error_qq_uninstall));
            return;
        }
        TrackHelper.track(getString(R.string.login_qq), getString(R.string.track_login_page));
        switchLogin("qq");
    }

    private void startWeixinLogin() {
        if (!UMShareAPI.get(this).isInstall(LoginSupportActivity.this, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.show(LoginSupportActivity.this, getString(R.string.please_install_wechat));
            TrackHelper.trackClientError(getString(R.string.track_login_client_error),
                    getString(R.string.track_login_wx), getString(R.string.track_login_client_error_wx_uninstall));
            return;
        }
        TrackHelper.track(getString(R.string.login_wechat), getString(R.string.track_login_page));
        switchLogin("weixin");
    }

    private void onLoginClicked(String type) {
        // With the "isNewLoginPage" flag on, a confirm dialog replaces the tip, and confirming
        // starts the chosen login without checking the box.
        if (ConfigManager.getInstance().isEnabled("isNewLoginPage")) {
            new CommonAlertDialog(this,
                    view -> onLoginCancelClick(view),
                    view -> onLoginConfirmClick(type, view)).show();
            TrackHelper.track(getString(R.string.track_element_login_sure_login));
            return;
        }
        if (loginTip == null) {
            return;
        }
        // After a tip fades out its view stays VISIBLE with alpha 0, so the alpha test lets it
        // show again. While a tip is visible, extra taps are ignored. Example: the first tap fades
        // the tip in over 500 ms and hides it at 3500 ms, and a second tap at 1000 ms does
        // nothing.
        if (loginTip.getVisibility() != View.VISIBLE || loginTip.getAlpha() == 0f) {
            showLoginTip();
            loginTip.postDelayed(() -> hideLoginTip(), 3500);
        }
    }

    private void onLoginCancelClick(View view) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_title", getString(R.string.track_page_title_login_sure_login));
        TrackHelper.track(getString(R.string.track_element_login_sure_login_cancle), map);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onLoginConfirmClick(String type, View view) {
        // Types other than "weixin" and "qq" start no login, though the confirm event is still
        // tracked.
        if (StringUtils.equals(type, "weixin")) {
            startWeixinLogin();
        } else if (StringUtils.equals(type, "qq")) {
            startQqLogin();
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_title", getString(R.string.track_page_title_login_sure_login));
        TrackHelper.track(getString(R.string.track_element_login_sure_login_sure), map);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showLoginTip() {
        loginImage.setVisibility(View.VISIBLE);
        loginTip.setVisibility(View.VISIBLE);
        // The image starts fully transparent so the 0 to 255 animator fades it in from nothing, in
        // step with the 500 ms text fade.
        loginImage.setImageAlpha(0);
        if (showAnimator == null) {
            showAnimator = ValueAnimator.ofInt(0, 255).setDuration(500);
            showAnimator.addUpdateListener(animator -> updateShowAlpha(animator));
        }
        showAnimator.start();
        loginTip.setAlpha(0f);
        loginTip.animate().alpha(1f).setDuration(500).start();
    }

    private void updateShowAlpha(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        loginImage.setImageAlpha(value);
    }

    private void hideLoginTip() {
        // Reset to opaque so the 255 to 0 fade begins from full visibility even if the show
        // animation had not finished.
        loginImage.setImageAlpha(255);
        if (hideAnimator == null) {
            hideAnimator = ValueAnimator.ofInt(255, 0).setDuration(500);
            hideAnimator.addUpdateListener(animator -> updateHideAlpha(animator));
        }
        hideAnimator.start();
        loginTip.setAlpha(1f);
        loginTip.animate().alpha(0f).setDuration(500).start();
    }

    private void updateHideAlpha(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        loginImage.setImageAlpha(value);
    }

    private void initAgreement() {
        AgreementModel userAgreement = AgreementManager.getInstance().getLoginAgreement();
        AgreementModel privacyAgreement = AgreementManager.getInstance().getPrivacyAgreement();
        if (AdviceManager.getInstance().getAdvice() != null) {
            feedBackModel = AdviceManager.getInstance().getAdvice().getLogout();
        }
        // The feedback row is hidden when the advice model or its number is missing or empty,
        // otherwise it shows the number through the login_help format.
        if (feedBackModel == null || !StringUtils.isNotEmpty(feedBackModel.getNumber())) {
            feedBackView.setVisibility(View.GONE);
        } else {
            feedBackView.setText(getString(R.string.login_help, feedBackModel.getNumber()));
            feedBackView.setOnClickListener(LoginSupportActivity.this);
        }
        if (userAgreement == null || privacyAgreement == null ||
                StringUtils.isEmpty(userAgreement.getName()) ||
                StringUtils.isEmpty(privacyAgreement.getName())) {
            // INVISIBLE, not GONE, so the layout keeps its space; isAgreementChecked then returns
            // true whenever either model is null or has an empty name.
            agreeCheckBox.setVisibility(View.INVISIBLE);
        } else {
            // Builds the label as the login_agree text, then the user agreement name as a tappable
            // span, a joining character, and the privacy name as a second span. Each span opens
            // its agreement's link.
            agreeCheckBox.setText(new SpanUtils()
                    .append(getString(R.string.login_agree))
                    .append(getString(R.string.agree_name, userAgreement.getName()))
                    .setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            WebLinkRouter.openUrl(LoginSupportActivity.this, userAgreement.getLink());
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(Color.parseColor("#333333"));
                            ds.setUnderlineText(true);
                        }
                    }).append("和")
                    .append(getString(R.string.agree_name, privacyAgreement.getName()))
                    .setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            WebLinkRouter.openUrl(LoginSupportActivity.this, privacyAgreement.getLink());
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(Color.parseColor("#333333"));
                            ds.setUnderlineText(true);
                        }
                    }).create()
            );
            // ClickableSpan only gets taps when LinkMovementMethod is set, and the transparent
            // highlight stops a coloured box from flashing on press.
            agreeCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
            agreeCheckBox.setHighlightColor(Color.TRANSPARENT);
        }
    }

    private void initData() {
        selfHandle = getIntent().getStringExtra(SELF_HANDLE);
        if (AdviceManager.getInstance().getAdvice() != null) {
            feedBackModel = AdviceManager.getInstance().getAdvice().getLogout();
        }
        if (feedBackModel == null || !StringUtils.isNotEmpty(feedBackModel.getNumber())) {
            feedBackView.setVisibility(View.GONE);
        } else {
            feedBackView.setText(getString(R.string.login_help, feedBackModel.getNumber()));
            feedBackView.setOnClickListener(LoginSupportActivity.this);
        }
        // The dispatcher is created here, and both switchLogin and onActivityResult need it to
        // exist.
        loginHandler = LoginDispatcher.create(this);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new LoginPresenter(this)};
    }

    @Override
    public void onLoginSuccess(String type, String data) {
        Log.d("onLoginSuccess", "type = " + type + ",data = " + data);
        // A phone login has already stored its session, so the presenter round trip is skipped and
        // the stored profile finishes the login.
        if (StringUtils.equals(type, "albevo_mobile")) {
            onAccountReady(AccountManager.getInstance().getSession());
        } else {
            // The callback may arrive off the main thread, and doLogin changes views, so it is
            // moved onto the UI thread.
            runOnUiThread(() -> {
                doLogin(type, data);
            });
        }
    }


    private void doLogin(String type, String data) {
        progressBar.setVisibility(View.VISIBLE);
        LoginPresenter presenter = findPresenter(LoginPresenter.class);
        if (null != presenter) {
            presenter.loginWithAccount(type, data);
        }
    }

    @Override
    public void onLoginStart(String type) {
        // Only the QQ and WeChat flows show the spinner here; the phone flow leaves it as it is.
        if (StringUtils.equals(type, "qq") || StringUtils.equals(type, "weixin")) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoginCancel() {
        hideProgress();
    }

    @Override
    public void hideProgress() {
        //hide await view
        progressBar.post(() -> hideProgressBar());
    }

    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoginError() {
        hideProgress();
    }

    @Override
    public void trackLogin(String message) {
        TrackReporter.trackLoginPageEvent(message, currentRefer(), lastRefer());
    }

    @Override
    public void switchLogin(String type) {
        Log.d("switchLogin", "type = " + type);
        // Every channel start goes through the dispatcher, with this activity as the LoginListener
        // for its results.
        this.loginHandler.login(type, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {
            // The spinner is hidden before going back, and onBackPressed then also reports the
            // login as cancelled.
            progressBar.setVisibility(View.GONE);
            onBackPressed();
        } else if (v.getId() == R.id.loginFeedBack) {
            if (feedBackModel != null) {
                // Only reached when initData found a feedback model, since the click listener is
                // bound in that branch alone.
                ClipboardOpener.copyOrOpen(this, feedBackModel.getNumber(), feedBackModel.getLink());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onRequestAccountSuccess(UserProfile model) {
        // The session is stored first, so notifyLogin and bus listeners inside onAccountReady read
        // the new profile.
        AccountManager.getInstance().setSession(model);
        onAccountReady(model);
    }

    private void onAccountReady(UserProfile model) {
        // The analytics identity is switched to the user's uid before the push alias and login
        // broadcasts.
        SensorsDataAPI.sharedInstance().login(model.getUid());
        // Old users have their push alias set; new users have one added and the login-complete
        // tracking event fires.
        // The login presenter has already sent the login event for this account.
        if (model.isVerified()) {
            UmengPushManager.getInstance().getHelper().setAlias(this, model.getUid());
        } else {
            UmengPushManager.getInstance().getHelper().addAlias(this, model.getUid());
        }
        AccountManager.getInstance().notifyLogin();
        LiveMirrorBus.getInstance().post("user_login", true);
        // The redirect opens only when the caller did not pass "1" and the profile has a non-empty
        // redirect URI.
        if (!(StringUtils.equals("1", selfHandle)) && StringUtils.isNotEmpty(model.getRedirectUri())) {
            WebLinkRouter.openUrl(this, model.getRedirectUri());
        }
        progressBar.setVisibility(View.GONE);
        // RESULT_OK is set before finish so the caller receives it.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onRequestAccountError() {
        // The application context is used for the toast, so it outlives this screen, which
        // finishes without setting a result.
        ToastUtils.show(AppContextHolder.getContext(),
                AppContextHolder.getContext().getString(R.string.login_error));
        progressBar.setVisibility(View.GONE);
        finish();
    }

    @Override
    public void onRequestAccountErrorToast(String msg) {
        // Unlike onRequestAccountError, the screen stays open so the user can try again.
        ToastUtils.show(AppContextHolder.getContext(), msg);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onAccountInBlacklist(String msg) {
        // Blacklisted accounts get the same treatment: the server message is shown and the screen
        // stays open.
        onRequestAccountErrorToast(msg);
    }

    @Override
    public void entryBindUserTeleAction(String unionId, String accessType) {
        BindUserTeleActivity.start(this, unionId, accessType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the dispatcher created in initData.
        this.loginHandler.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super, so cancel listeners are notified for both the hardware back key and
        // the back button.
        AccountManager.getInstance().notifyLoginCancel();
    }
}
