/*
 * Shows a fixed-size dialog that offers teen mode, keyed to the current user's uid. showIfAllowed
 * consults persisted per-user state through shouldShowToday and, when allowed, sets the button
 * text and tip before show() so that onCreate can bind them. Choosing teen mode stores a teenager
 * flag of true and posts "beTeenager" on LiveMirror. The OK button, cancelling and a
 * "liveAuthSuccess" event each store the flag as false. The show event and each user action are
 * reported through TrackReporter, with a remark chosen by alternateMode.
 */
package com.albevo.sdk.app.live.home;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.lifecycle.Observer;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.business.db.DBContext;
import com.albevo.sdk.business.db.PersistentStore;
import com.lanrenex.base.livemirror.LiveMirror;

import app.account.UserSession;
import app.login.room.RoomEntryHelper;
import com.lanrenex.toolkits.android.DensityUtils;

import java.util.Calendar;
import java.util.Date;

public class TeenagerProtectDialog extends Dialog {

    private String okText;
    /**
     * Selects the OK button's tracking labels and its action; showIfAllowed sets it to false
     * before each show.
     */
    private boolean alternateMode;
    @StringRes
    private int tipResId;
    private final String pageName;
    private final String pageTitle;
    /**
     * Registered in onCreate with observeForever and removed by the dismiss listener. An auth
     * success stores the flag as false and closes the dialog.
     */
    private final Observer<String> loginObserver = new Observer<String>() {
        @Override
        public void onChanged(String s) {
            saveShown(false);
            dismiss();
        }
    };
    /**
     * The uid is read once, when the dialog is constructed, so a profile must exist then, and the
     * key doesn't follow a later change of user.
     */
    private final String protectKey = UserSession.AppConfig.getProfile().getUid();

    public TeenagerProtectDialog(Context context, String pageName) {
        super(context, R.style.StyleDialog);
        this.pageName = pageName;
        this.pageTitle = context.getString(R.string.track_page_title_protect);
    }

    /**
     * Converts 279 × 303 dp to pixels for the current screen; it runs after show() so the window
     * is in use.
     */
    private void updateWindowSize() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = DensityUtils.dpToPx(getContext(), 279.0f);
            layoutParams.height = DensityUtils.dpToPx(getContext(), 303.0f);
            window.setAttributes(layoutParams);
        }
    }

    /**
     * 每天首次启动提示
     */
    private boolean shouldShowToday() {
        PersistentStore persistentStore = DBContext.INSTANCE.getPersistent();
        // The -1 default means nothing was stored for this user: that counts as a first show, and
        // the current time is recorded.
        long lastShowTime = persistentStore.getProtectDialogTime(protectKey, -1L);
        if (lastShowTime < 0) {
            persistentStore.setProtectDialogTime(protectKey, System.currentTimeMillis());
            return true;
        }
        // Once the user has picked teen mode, every check passes, so the dialog appears on each
        // call and not just once a day.
        boolean registeredAsTeenageUser = persistentStore.isProtectDialogTeenager(protectKey, false);
        if (registeredAsTeenageUser) {
            persistentStore.setProtectDialogTime(protectKey, System.currentTimeMillis());
            return true;
        }
        // Both year and day of year must match for the check to fail. Example: last shown at 23:50
        // on day 100 and checked at 00:10 on day 101 gives a new day, so it shows again and
        // records the time. The stored time changes only when the method returns true.
        long now = System.currentTimeMillis();
        Calendar before = Calendar.getInstance();
        before.setTime(new Date(lastShowTime));
        Calendar after = Calendar.getInstance();
        after.setTime(new Date(now));
        int beforeDay = before.get(Calendar.DAY_OF_YEAR);
        int beforeYear = before.get(Calendar.YEAR);
        int afterDay = after.get(Calendar.DAY_OF_YEAR);
        int afterYear = after.get(Calendar.YEAR);
        if (beforeYear == afterYear && beforeDay == afterDay) {
            return false;
        }
        persistentStore.setProtectDialogTime(protectKey, System.currentTimeMillis());
        return true;
    }

    /**
     * Storing true here makes shouldShowToday pass on every later check.
     */
    private void onTeenagerClicked(View v) {
        // 记录已展示
        saveShown(true);
        // 注册青少年模式
        LiveMirror.getInstance().post("beTeenager", "");
        RoomEntryHelper.handled = true;
        // 上报
        TrackReporter.trackElementClickWithChannel("", pageTitle, getContext().getString(R.string.track_element_protect_click_teenager), 0,
                alternateMode ? getContext().getString(R.string.track_remake_protect_no) : getContext().getString(R.string.track_remake_protect));
        dismiss();
    }

    private void onOkClicked(View v) {
        // 上报
        TrackReporter.trackElementClickWithChannel("", pageTitle,
                alternateMode ? getContext().getString(R.string.track_element_protect_click_no) : getContext().getString(R.string.track_element_protect_click), 0,
                alternateMode ? getContext().getString(R.string.track_remake_protect_no) : getContext().getString(R.string.track_remake_protect));
        // In alternate mode the dialog stays open and the choice goes to handleProtectConfirm;
        // otherwise OK stores false and closes.
        if (alternateMode) {
            UserSession.AppConfig.handleProtectConfirm(v.getContext());
        } else {
            saveShown(false);
            dismiss();
        }

    }

    /**
     * Runs for back press or touch outside, not for dismiss(). It doesn't dismiss, because
     * Dialog.cancel already does.
     */
    private void onCancelled(DialogInterface dialogInterface) {
        // 记录已展示
        saveShown(false);
        TrackReporter.trackElementClickWithChannel("", pageTitle, getContext().getString(R.string.track_element_protect_cancel), 0,
                alternateMode ? getContext().getString(R.string.track_remake_protect_no) : getContext().getString(R.string.track_remake_protect));
    }


    /**
     * Runs on every way the dialog closes, so the forever-observer doesn't outlive the dialog.
     */
    private void unregisterAuthObserver(DialogInterface dialogInterface) {
        LiveMirror.getInstance().removeObserver("liveAuthSuccess", loginObserver);
    }

    private void saveShown(boolean teenagerMode) {
        PersistentStore persistentStore = DBContext.INSTANCE.getPersistent();
        persistentStore.setProtectDialogTeenager(protectKey, teenagerMode);
    }

    public boolean tryShow() {
        return showIfAllowed();
    }

    /**
     * Returns whether the dialog was shown. Calling it also updates the stored show time whenever
     * shouldShowToday passes.
     */
    public boolean showIfAllowed() {
        if (!shouldShowToday()) {
            return false;
        } else {
            // 未成年人提示
            alternateMode = false;
            okText = getContext().getResources().getString(R.string.get_it);
            tipResId = R.string.teenager_tip_1;
            // onCreate runs during the first show and reads okText and tipResId, so both are set
            // before this call.
            super.show();
            updateWindowSize();
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teenager_protect_dialog_layout);
        TextView tip = findViewById(R.id.tip);
        findViewById(R.id.beTeenager).setOnClickListener(v -> onTeenagerClicked(v));

        TextView ok = findViewById(R.id.ok);
        ok.setText(okText);
        ok.setOnClickListener(v -> onOkClicked(v));

        tip.setText(tipResId);
        LiveMirror.getInstance().observeForever("liveAuthSuccess", String.class, loginObserver);

        setOnCancelListener(dialogInterface -> onCancelled(dialogInterface));
        setOnDismissListener(dialogInterface -> unregisterAuthObserver(dialogInterface));
        // 上报
        TrackReporter.trackElementClickWithChannel("", pageName, getContext().getString(R.string.track_element_protect_show), 0,
                alternateMode ? getContext().getString(R.string.track_remake_protect_no) : getContext().getString(R.string.track_remake_protect));

    }

}
