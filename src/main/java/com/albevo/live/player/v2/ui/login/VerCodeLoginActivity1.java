/*
 * First step of phone login: collects a phone number, asks SmsPresenter to send a code, and opens
 * VerCodeLoginActivity2 for result once sending succeeds. The presenter answers through the
 * SmsView methods. sendSmsSuccess keeps the number and starts the second step under REQUEST_CODE.
 * When that step returns RESULT_OK, this screen hands the login type and the phone number to its
 * own caller and closes.
 */
package com.albevo.live.player.v2.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.albevo.live.R;
import com.albevo.live.player.v2.ui.login.channel.MobileLoginSolution;
import com.albevo.live.player.v2.ui.login.presenter.SmsPresenter;
import com.albevo.live.player.v2.ui.login.presenter.SmsView;
import com.albevo.sdk.app.ui.common.glide.FixedIntervalClickListener;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.PatternValidator;
import com.albevo.sdk.basic.utils.ToastUtils;

/**
 * desc   : 手机号登录第一步：输入手机号，发送验证码后进入验证码界面
 */
public class VerCodeLoginActivity1 extends MVPActivity implements SmsView {
    private static final int REQUEST_CODE = 10017;
    private EditText phoneInput;
    private String phoneNumber;

    public static Intent getIntent(Context context) {
        return new Intent(context, VerCodeLoginActivity1.class);
    }

    /**
     * Registers the SMS presenter, so findPresenter(SmsPresenter.class) in the click handler can
     * find it.
     */
    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new SmsPresenter(this)};
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifi_code_login1);
        phoneInput = findViewById(R.id.et_phone);
        // Back closes without calling setResult, so the caller receives a cancel.
        findViewById(R.id.backBtn).setOnClickListener(v -> finish());
        findViewById(R.id.sendCode).setOnClickListener(new FixedIntervalClickListener() {
            @Override
            protected void onIntervalClick() {
                String phone = phoneInput.getText().toString();
                // Only a number that passes PatternValidator reaches the presenter; otherwise a
                // toast is shown and no request is sent.
                if (PatternValidator.isValidPhoneNumber(phone)) {
                    findPresenter(SmsPresenter.class).requestSmsCode(phone);
                } else {
                    ToastUtils.show(VerCodeLoginActivity1.this, getString(R.string.error_phone));
                }
            }
        });
    }

    @Override
    public void sendSmsSuccess(String phone) {
        // Kept because the result for the caller is built later in onActivityResult, after the
        // second step finishes.
        phoneNumber = phone;
        startActivityForResult(VerCodeLoginActivity2.newIntent(this, phone), REQUEST_CODE);
    }

    @Override
    public void sendSmsFail() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code step has already logged in and stored the session; the caller gets the type.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Intent result = new Intent();
            result.putExtra(MobileLoginSolution.EXTRA_TYPE, "albevo_mobile");
            result.putExtra(MobileLoginSolution.EXTRA_DATA, phoneNumber);
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }
}
