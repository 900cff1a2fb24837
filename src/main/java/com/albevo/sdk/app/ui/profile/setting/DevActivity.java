/*
 * Developer settings screen. A switch shows the session's debug flag and toggles it, the switch
 * label gets the install channel appended, and the activity registers itself as a login listener.
 * When the session reports a logout, the activity waits one second on the main thread, then
 * finishes every app task and exits the process. Login and login-cancel events do nothing.
 */
package com.albevo.sdk.app.ui.profile.setting;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.ChannelUtils;
import com.lanrenex.base.compass.annotation.Angle;

import java.util.List;

import app.account.LoginListener;
import app.account.UserSession;

@Angle(locations = "/live/dev")
public class DevActivity extends MVPActivity implements LoginListener {

    @SuppressLint("SetTextI18n")
    protected void initView() {
        SwitchCompat switchCompat = findViewById(R.id.switch_dev);
        EditText pushId = findViewById(R.id.push_id);
        EditText umPushId = findViewById(R.id.um_push_id);

        UserSession session = UserSession.INSTANCE;
        // The checked state is set before the listener is attached, so showing the saved state
        // does not call toggleDebugMode.
        switchCompat.setChecked(session.isDebugEnabled());
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchToggled(buttonView, isChecked));
        // The channel is appended to whatever label the layout gave the switch, so a second
        // initView call would append it again.
        String tips = switchCompat.getText() + ChannelUtils.getChannel(this);
        switchCompat.setText(tips);
        session.registerLoginListener(this);
    }


    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev);
        initView();
    }

    /**
     * isChecked is not passed on; the session's toggleDebugMode decides the new mode.
     */
    private void onSwitchToggled(CompoundButton compoundButton, boolean isChecked) {
        UserSession.INSTANCE.toggleDebugMode(DevActivity.this);
    }

    /**
     * Finishes and removes each task of this app, then ends the process with status 0, so code
     * after this call does not run.
     */
    public void killAppProcess() {
        ActivityManager mActivityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> mAppTaskList = mActivityManager.getAppTasks();
        for (ActivityManager.AppTask task : mAppTaskList) {
            task.finishAndRemoveTask();
        }
        System.exit(0);
    }

    @Override
    public void accountLogin() {
    }

    @Override
    public void loginCancel() {
    }

    @Override
    public void accountLogout(boolean isForce) {
        // Posting to the main looper with a 1000 ms delay runs killAppProcess on the UI thread one
        // second after the logout, whichever thread reported it.
        Handler handle = new Handler(Looper.getMainLooper());
        handle.postDelayed(() -> killAppProcess(), 1000);
    }
}
