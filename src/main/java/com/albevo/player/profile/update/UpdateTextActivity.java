/*
 * Edits one text field of the profile, the nickname or the signature, chosen by the type extra.
 * onCreate reads the type and ProfileModel from the intent and sets the title, hint, length limit
 * and starting text for that field, and the right toolbar button submits non-empty text to
 * UpdateTextPresenter. Its success callbacks write the new value into the model, broadcast it
 * through ProfileManager and close the screen, while errors show a toast and keep the screen open
 * for another try.
 */
package com.albevo.player.profile.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.albevo.player.R;
import com.albevo.player.profile.manager.ProfileManager;
import com.albevo.player.profile.widget.UpdateInfoEditView;
import com.albevo.player.v2.business.user.model.ProfileModel;
import com.albevo.player.v2.common.manager.account.AccountManager;
import com.albevo.player.v2.third.track.TrackActivityName;
import com.albevo.player.v2.uicore.mvp.MVPActivity;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.basic.utils.StringUtils;

@TrackActivityName(name = "")
public class UpdateTextActivity extends MVPActivity implements View.OnClickListener, UpdateTextView {

    /**
     * Both keys are read back in onCreate, so callers must go through start, which sets them
     * together.
     */
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_PROFILE_MODEL = "profileModel";

    /**
     * Selects the field being edited; any other value sets no title, limit or text, and submit
     * then sends nothing for non-empty input.
     */
    public static final int TYPE_NICK = 1;
    public static final int TYPE_SIGNATURE = 2;

    public static void start(Context context, ProfileModel profileModel, int type) {
        Intent intent = new Intent(context, UpdateTextActivity.class);
        intent.putExtra(EXTRA_PROFILE_MODEL, profileModel);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    private int editType;
    private ProfileModel profileModel;
    private TextView titleView;
    private TextView rightButton;
    private UpdateInfoEditView contentEditView;
    private String originalContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_text);

        // A missing type falls back to nickname editing; the model has no fallback and is
        // dereferenced below.
        editType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_NICK);
        profileModel = getIntent().getParcelableExtra(EXTRA_PROFILE_MODEL);

        titleView = findViewById(R.id.w_v_title);
        findViewById(R.id.w_v_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rightButton = findViewById(R.id.w_v_right);
        rightButton.setOnClickListener(this);
        contentEditView = findViewById(R.id.uet_content);
        if (editType == TYPE_NICK) {
            titleView.setText(getString(R.string.edit_nick_title));
            contentEditView.setHintText(getString(R.string.edit_nick_hint));
            // Nickname length limit is 8, against 40 for the signature; submitContent does not
            // check length again.
            contentEditView.setMaxLength(8);
            contentEditView.setContent(profileModel.getNickname());
        } else if (editType == TYPE_SIGNATURE) {
            titleView.setText(getString(R.string.edit_signature_title));
            contentEditView.setHintText(getString(R.string.edit_signature_hint));
            contentEditView.setMaxLength(40);
            contentEditView.setContent(profileModel.getSignature());
        }
        // 初始内容
        originalContent = contentEditView.getText();
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new UpdateTextPresenter(this)};
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.w_v_right:
                submitContent();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void submitContent() {
        String text = contentEditView.getText();
        // Empty text shows a tip and sends nothing; otherwise the current editType picks which
        // presenter call is made.
        if (StringUtils.isEmpty(text)) {
            ToastUtils.show(this, getString(R.string.edit_content_null_tip));
        } else {
            if (editType == TYPE_NICK) {
                findPresenter(UpdateTextPresenter.class).updateNickname(text);
            } else if (editType == TYPE_SIGNATURE) {
                findPresenter(UpdateTextPresenter.class).updateSignature(text);
            }
        }
    }

    @Override
    public void updateSignatureSuccess(String signature) {
        // The passed model is updated and rebroadcast before finishing, so listeners get the
        // change as the screen closes.
        profileModel.setSignature(signature);
        ProfileManager.getInstance().notifyProfileChange(profileModel);
        finish();
    }

    @Override
    public void updateSignatureError(String errorContent) {
        ToastUtils.show(this, errorContent);
    }

    @Override
    public void updateNameSuccess(String name) {
        // Only the nickname path also updates AccountManager; a new signature goes to the model
        // and ProfileManager alone.
        profileModel.setNickname(name);
        ProfileManager.getInstance().notifyProfileChange(profileModel);
        AccountManager.getInstance().updateNickname(name);
        finish();
    }

    @Override
    public void updateNameError(String errorContent) {
        ToastUtils.show(this, errorContent);
    }
}
