/*
 * Runs a screen that binds a WeChat account, reusing the WeChat login layout with the agreement
 * checkbox and feedback hidden and the button relabelled. Tapping the WeChat area registers this
 * activity as the WeixinLoginSolution's listener, so the LoginListener callbacks arrive here. On
 * success, a user who is not logged in goes through LoginPresenter.loginWithAccount, and a
 * logged-in user goes through loginThirdParty. The presenter answers through the BindingView or
 * LoginView callbacks. Each of these finishes the activity with a result for the caller.
 */
package com.albevo.player.v2.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.albevo.player.R;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.live.player.v2.ui.login.channel.WeixinLoginSolution;
import com.albevo.live.player.v2.ui.login.presenter.BindingView;
import com.albevo.live.player.v2.ui.login.presenter.LoginPresenter;
import com.albevo.live.player.v2.ui.login.presenter.LoginView;
import com.albevo.live.player.v2.ui.login.solution.interlogin.LoginListener;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.ui.common.glide.FixedIntervalClickListener;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.login.model.UserProfile;

public class BindingWeChatActivity extends MVPActivity implements View.OnClickListener, BindingView, LoginView, LoginListener {

    /**
     * Extra key in the result intent built by onRequestAccountSuccess, holding the profile's
     * isVerified flag.
     */
    private static final String IS_OLD_USER_KEY = "isOldUser";

    //控件
    View closeView;
    //微信
    View wechatLoginView;
    //协议同意
    CheckBox agreeCheckBox;
    //登录反馈
    TextView loginFeedBackView;
    //登录 loading
    View progressBar;
    //登录按钮文字
    TextView loginTextView;
    //数据
    WeixinLoginSolution wechatLoginSolution;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welogin);
        initView();
    }


    protected void initView() {
        // The solution is built before any click can call login(), which dereferences it.
        wechatLoginSolution = new WeixinLoginSolution(this);
        loginFeedBackView = findViewById(R.id.loginFeedBack);
        wechatLoginView = findViewById(R.id.rl_we_login);
        agreeCheckBox = findViewById(R.id.cb_agree);
        progressBar = findViewById(R.id.progressBar);
        closeView = findViewById(R.id.login_close);
        loginTextView = findViewById(R.id.textLogin);
        // The feedback link and agreement checkbox from the shared layout are hidden because
        // binding needs neither.
        loginFeedBackView.setVisibility(View.GONE);
        agreeCheckBox.setVisibility(View.GONE);
        loginTextView.setText(getString(R.string.bing_wx));
        wechatLoginView.setOnClickListener(new FixedIntervalClickListener() {
            @Override
            protected void onIntervalClick() {
                login();
            }
        });
        closeView.setOnClickListener(this);
    }


    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new LoginPresenter(this)};
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.login_close) {
            super.onBackPressed();
        }
        // Tracking runs for every click, including the close click that has just started back
        // navigation.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    public void login() {
        // Only registers this activity as the listener, so onLoginStart, onLoginSuccess,
        // onLoginCancel and onLoginError land on this screen.
        wechatLoginSolution.setLoginListener(this);
    }

    @Override
    public void onLoginStart(String type) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoginSuccess(String type, String data) {
        // A result can arrive after the screen is gone, and without this guard it would reach
        // presenters and views that no longer exist.
        if (isWorkViewDestroyed()) {
            return;
        }
        // The branch depends on session state: with no session the third-party credentials are
        // used to log in, otherwise they go to loginThirdParty for the current account.
        if (!AccountManager.getInstance().isLoggedIn()) {
            LoginPresenter loginPresenter = findPresenter(LoginPresenter.class);
            if (loginPresenter != null) {
                loginPresenter.loginWithAccount(type, data);
            }
            return;
        }
        LoginPresenter presenter = findPresenter(LoginPresenter.class);
        // No null check here, unlike the login branch; LoginPresenter is always created by
        // createPresenters. With the current account's token the server binds WeChat to it.
        presenter.loginThirdParty(type, data);
    }

    @Override
    public void onLoginCancel() {
        hideProgress();
    }

    @Override
    public void hideProgress() {
        //hide await view
        progressBar.post(() -> hideLoadingView());
    }

    private void hideLoadingView() {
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
    public void onBindingSuccess() {
        // RESULT_OK tells the caller the binding went through, and the activity closes right away.
        setResult(RESULT_OK);
        progressBar.setVisibility(View.GONE);
        finish();
    }

    @Override
    public void onBingdingError() {
        // Zero is Activity.RESULT_CANCELED, and the progress bar is left alone because the screen
        // is finishing.
        setResult(0);
        finish();
    }

    @Override
    public void onRequestAccountSuccess(UserProfile model) {
        // The session must be stored before notifyLogin and the "user_login" bus event, so
        // listeners reading AccountManager see the new profile.
        AccountManager.getInstance().setSession(model);
        AccountManager.getInstance().notifyLogin();
        LiveMirrorBus.getInstance().post("user_login", true);
        Intent intent = new Intent();
        intent.putExtra(IS_OLD_USER_KEY, model.isVerified());
        setResult(RESULT_OK, intent);
        progressBar.setVisibility(View.GONE);
        finish();
    }

    @Override
    public void onRequestAccountError() {

    }

    @Override
    public void onRequestAccountErrorToast(String msg) {

    }

    @Override
    public void onAccountInBlacklist(String msg) {

    }

    @Override
    public void entryBindUserTeleAction(String unionId, String accessType) {

    }

    @Override
    public void switchLogin(String type) {

    }
}
