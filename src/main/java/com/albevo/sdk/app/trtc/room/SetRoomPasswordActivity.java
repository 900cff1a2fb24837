/*
 * Lets the user enter a new room password for the room id carried in the launching intent, and
 * submits it through RoomActionPresenter. Input is trimmed, checked for emptiness and then checked
 * against PatternValidator before the presenter is called. On success the activity posts
 * roomPasswordSet with true, shows a toast and finishes.
 */
package com.albevo.sdk.app.trtc.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.trtc.room.presenter.RoomActionPresenter;
import com.albevo.sdk.app.trtc.room.presenter.StringSuccessCallback;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.PatternValidator;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.lanrenex.base.livemirror.LiveMirror;

import com.albevo.sdk.basic.utils.StringUtils;

public class SetRoomPasswordActivity extends MVPActivity implements StringSuccessCallback {

    private static final String ROOM_ID_KEY = "roomID";

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new RoomActionPresenter(this)
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_room_password_activity);
        // Without the extra, roomId is 0; the static getIntent below is the way to set it.
        int roomId = getIntent().getIntExtra(ROOM_ID_KEY, 0);

        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        EditText editText = findViewById(R.id.password);
        // The room id and the field are captured once here and used for every confirm tap.
        findViewById(R.id.confirm).setOnClickListener(v -> submitPassword(editText, roomId, v));
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void submitPassword(EditText editText, int roomId, View v) {
        // Trimming makes spaces-only input count as empty, and leading or trailing spaces never
        // reach the rule or the presenter.
        String text = editText.getText().toString().trim();
        if (StringUtils.isEmpty(text)) {
            ToastUtils.showToast(this, R.string.plz_input_password);
            return;
        }
        if (!PatternValidator.isValidPassword(text)) {
            ToastUtils.showToast(this, R.string.password_rule);
            return;
        }

        RoomActionPresenter p = findPresenter(RoomActionPresenter.class);
        p.setRoomPassword(roomId, text);
    }

    @Override
    public void onSuccess(String password) {
        // Pairs with BottomMoreFragment, which posts false on the same event when a password is
        // cleared.
        LiveMirror.getInstance().post("roomPasswordSet", true);
        ToastUtils.showToast(this, R.string.set_password_success);
        finish();
    }

    /**
     * Static and taking parameters, so it does not replace the activity's own getIntent().
     */
    public static Intent getIntent(Context context, int roomId) {
        Intent intent = new Intent(context, SetRoomPasswordActivity.class);
        intent.putExtra(ROOM_ID_KEY, roomId);
        return intent;
    }

}
