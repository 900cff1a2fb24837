/*
 * Shows the SMS code screen for a phone number passed in the launching intent and logs the user in
 * with that code. onCreate wires the views, fills in the feedback line from AdviceManager and
 * starts the 60-second resend countdown at once. The login button checks the code, packs it with
 * the phone number into JSON and hands it to LoginPresenter; the presenters report back through
 * the SmsView and LoginView callbacks. On success the session is stored, a welcome line appears,
 * and the activity finishes with RESULT_OK 1.2 seconds later.
 */
package com.albevo.live.player.v2.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.albevo.live.R;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.live.player.v2.common.manager.advice.AdviceManager;
import com.albevo.live.player.v2.common.manager.advice.AdviceModel;
import com.albevo.live.player.v2.ui.login.presenter.LoginPresenter;
import com.albevo.live.player.v2.ui.login.presenter.LoginView;
import com.albevo.live.player.v2.ui.login.presenter.SmsPresenter;
import com.albevo.live.player.v2.ui.login.presenter.SmsView;
import com.albevo.live.player.v2.utils.ClipboardOpener;
import com.albevo.live.player.v2.widget.viewgroup.PhoneCode;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.ui.common.glide.FixedIntervalClickListener;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.third.solution.base.ExtInfo;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.MainHandler;
import com.albevo.sdk.basic.utils.SpanUtils;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.login.model.UserProfile;
import com.albevo.sdk.basic.utils.StringUtils;

/**
 * desc   : 正式登录界面
 */
public class VerCodeLoginActivity2 extends MVPActivity implements View.OnClickListener, LoginView, SmsView {
    private LinearLayout welcomeLayout;
    private TextView sloganText;
    private ImageView backImage;
    private TextView feedBackText;
    private TextView loginText;
    private TextView sendCodeText;
    private TextView errorTextView;
    private PhoneCode phoneCodeInput;
    private AdviceModel.FeedBackModel feedBackModel;
    private String phoneNumber;
    /**
     * Key shared by newIntent, which writes the phone number, and onCreate, which reads it back.
     */
    private static String EXTRA_PHONE = "phone";
    private static String PAGE_NAME = "VerifiCodeLoginActivity";
    //验证码倒计时
    private CountDownTimer countDownTimer = new CountDownTimer(60L * 1000L, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the whole seconds left, e.g. 45300 ms left gives 45300 / 1000 = 45.
            sendCodeText.setText(getString(R.string.count_down, String.valueOf(millisUntilFinished / 1000L)));
        }

        @Override
        public void onFinish() {
            // Replaces the countdown with an underlined, coloured resend prompt and re-enables the
            // link so a new code can be requested.
            SpanUtils.with(sendCodeText)
                    .append(getString(R.string.no_code))
                    .append(getString(R.string.repeat_send))
                    .setForegroundColor(ContextCompat.getColor(VerCodeLoginActivity2.this, R.color.send_code))
                    .setUnderline().create();
            sendCodeText.setEnabled(true);
        }
    };

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new SmsPresenter(this),
                new LoginPresenter(this)
        };
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {//返回按钮
            finish();
        } else if (v.getId() == R.id.loginFeedBack) {
            if (feedBackModel != null) {
                ClipboardOpener.copyOrOpen(this, feedBackModel.getNumber(), feedBackModel.getLink());
            } else {
                // With no feedback model from the advice data, falls back to the bundled QQ number
                // string and an empty link.
                ClipboardOpener.copyOrOpen(this, getString(R.string.qq_number), "");
            }
        }
        // Every click that reaches this listener is reported to Sensors analytics after it is
        // handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifi_code_login2);
        phoneCodeInput = findViewById(R.id.phoneCode);
        feedBackText = findViewById(R.id.loginFeedBack);
        feedBackText.setOnClickListener(this);
        sendCodeText = findViewById(R.id.sendCode);
        // Resend asks SmsPresenter for a new code to the same phone number from the intent;
        // success comes back through sendSmsSuccess.
        sendCodeText.setOnClickListener(new FixedIntervalClickListener() {
            @Override
            protected void onIntervalClick() {
                TrackReporter.trackElementPage(getString(R.string.track_login_ver_send_code), getString(R.string.track_login_ver_page));
                findPresenter(SmsPresenter.class).requestSmsCode(phoneNumber);
                trackLogin("LoginType :albevo_mobile--> send Sms request");
            }
        });
        loginText = findViewById(R.id.login);
        // These listeners use errorTextView, which is looked up further down; clicks only arrive
        // after onCreate returns, so it is set by then.
        loginText.setOnClickListener(new FixedIntervalClickListener() {
            @Override
            protected void onIntervalClick() {
                TrackReporter.trackElementPage(getString(R.string.track_login_ver_login), getString(R.string.track_login_ver_page));
                String code = phoneCodeInput.getPhoneCode();
                // Accepts only codes of exactly 4 or 6 characters: "1234" and "123456" pass, while
                // "12345" or an empty code shows the red error and sends nothing.
                if (StringUtils.isEmpty(code) || (!(code.length() == 4) && !(code.length() == 6))) {
                    errorTextView.setText(getResources().getString(R.string.code_error));
                    errorTextView.setTextColor(Color.parseColor("#ffe02333"));
                    return;
                }

                // A valid code resets the line to the grey phone-number prompt, replacing any
                // earlier error.
                errorTextView.setText(getResources().getString(R.string.login_phone2, phoneNumber));
                errorTextView.setTextColor(Color.parseColor("#ffbbbbbb"));

                ExtInfo extInfo = new ExtInfo();
                extInfo.setCode(code);
                extInfo.setMobile(phoneNumber);
                // The mobile login goes through the same third-party login call as the social
                // channels, with type "albevo_mobile" and the code and phone number as JSON.
                findPresenter(LoginPresenter.class).loginThirdParty("albevo_mobile", new Gson().toJson(extInfo));
            }
        });
        errorTextView = findViewById(R.id.errorText);
        welcomeLayout = findViewById(R.id.welcome);
        sloganText = findViewById(R.id.slogan);
        backImage = findViewById(R.id.backBtn);
        backImage.setOnClickListener(this);
        // Advice data may be absent; the feedback model then stays null and the fallback in
        // onClick applies.
        if (AdviceManager.getInstance().getAdvice() != null) {
            feedBackModel = AdviceManager.getInstance().getAdvice().getLogout();
        }

        // The help line is shown only when the feedback model has a non-empty number; otherwise
        // the view is hidden.
        if (feedBackModel != null && StringUtils.isNotEmpty(feedBackModel.getNumber())) {
            feedBackText.setText(getString(R.string.login_help, feedBackModel.getNumber()));
        } else {
            feedBackText.setVisibility(View.GONE);
        }

        Intent intent = getIntent();
        String phone = intent.getStringExtra(EXTRA_PHONE);
        phoneNumber = phone;
        errorTextView.setText(getString(R.string.login_phone2, phone));
        // The countdown starts immediately, so the resend link is disabled for the first 60
        // seconds after opening.
        startCountTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from updating sendCodeText after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void sendSmsFail() {
    }

    /**
     * After a new SMS, any typed digits are cleared and the 60-second wait starts again.
     */
    @Override
    public void sendSmsSuccess(String phone) {
        trackLogin("LoginType :albevo_mobile--> sendSmsSuccess");
        TrackReporter.trackElementPage(getString(R.string.track_login_ver_success), getString(R.string.track_login_ver_page));
        phoneCodeInput.clearCode();
        startCountTimer();
    }

    //开始倒计时
    public void startCountTimer() {
        countDownTimer.start();
        sendCodeText.setEnabled(false);
    }

    @Override
    public void onAccountInBlacklist(@Nullable String msg) {

    }

    @Override
    public void onRequestAccountError() {
        // Both error callbacks show a toast through the application context and clear the typed
        // code so it can be entered again.
        ToastUtils.show(AppContext.getContext(), AppContext.getContext().getString(R.string.login_error));
        phoneCodeInput.clearCode();
    }

    @Override
    public void onRequestAccountErrorToast(String toastMsg) {
        ToastUtils.show(AppContext.getContext(), toastMsg);
        phoneCodeInput.clearCode();
    }

    @Override
    public void onRequestAccountSuccess(UserProfile userProfile) {
        // The session is stored before the welcome UI, so it is already set when the activity
        // finishes.
        AccountManager.getInstance().setSession(userProfile);

        welcomeLayout.setVisibility(View.VISIBLE);
        // When isVerified is true the greeting includes the nickname; otherwise the new-user
        // welcome text is shown.
        if (userProfile.isVerified()) {
            sloganText.setText(getString(R.string.welcome_old, userProfile.getNickname()));
        } else {
            sloganText.setText(getString(R.string.welcome_new));
        }

        // Waits 1200 ms on the main handler so the welcome is visible before the activity closes.
        MainHandler.handler.postDelayed(() -> finishLoginSuccess(), 1200);
    }

    @Override
    public void entryBindUserTeleAction(String unionId, String accessType) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        phoneCodeInput.requestCodeInput(this);
    }

    private void finishLoginSuccess() {
        trackLogin("LoginType :albevo_mobile--> onComplete:");
        // The caller receives RESULT_OK with no result data attached.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Builds the launch intent; phone is the number shown in the prompt and used for the SMS and
     * login requests.
     */
    public static Intent newIntent(Context context, String phone) {
        Intent intent = new Intent(context, VerCodeLoginActivity2.class);
        intent.putExtra(EXTRA_PHONE, phone);
        return intent;
    }

    private void trackLogin(String text) {
        TrackReporter.trackLoginPageEvent(text, currentRefer(), lastRefer());
    }
}
