/*
 * Builds the live room's "more" popup: a gradient-backed menu whose visible entries depend on the
 * role string, and whose screen entry text depends on the screen flag. Each entry's click handler
 * may record a tracking event through TrackReporter. It then posts a named event with the room id
 * or a value on the LiveMirror bus, opens a dialog or user list, or finishes the host Activity.
 * Every path ends by dismissing the popup, including a tap on the background.
 */
package com.albevo.sdk.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.dialog.RoomNameDialog;
import com.albevo.sdk.app.live.userlist.KyLiveUsersFragment;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.lanrenex.base.livemirror.LiveMirror;

import com.albevo.sdk.basic.utils.StringUtils;

/**
 * 更多视窗弹窗
 */
public class LiveVideoMorePopup extends PopupWindow {
    private final int roomId;
    private final Context context;
    private final String roomUid;
    private final int userRole;
    /**
     * Created on the first Setting click and then reused for the lifetime of this popup instance.
     */
    private RoomNameDialog roomNameDialog;

    /**
     * role is "root", "anchor" or "admin"; bindMenuItems reads it, while the int userRole
     * field is only stored.
     */
    public LiveVideoMorePopup(Context context, int w, int h, String role, boolean screenOpen, String roomUid, int roomId, int userRole) {
        this.context = context;
        this.roomUid = roomUid;
        this.roomId = roomId;
        this.userRole = userRole;
        View contentView = View.inflate(context, R.layout.more_video_popup_window, null);
        GradientDrawable g = new GradientDrawable();
        g.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // The gradient runs from top to bottom: opaque black, then partly transparent black, then
        // fully transparent.
        g.setColors(new int[]{Color.parseColor("#ff000000"), Color.parseColor("#B3000000"), Color.parseColor("#00000000")});
        g.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        contentView.setBackground(g);
        // A non-null but fully transparent window background is set, so only the gradient on the
        // content view is drawn.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setTouchable(true);
        // With clipping disabled, the window may extend beyond the screen edges at the given w and
        // h.
        setClippingEnabled(false);
        setWidth(w);
        setHeight(h);
        bindMenuItems(contentView, role, screenOpen);
        setContentView(contentView);
    }

    /**
     * 对菜单内容进行处理
     *
     * @param contentView 容器
     * @param userRole    用户角色
     * @param screenOpen  开屏状态
     */
    private void bindMenuItems(View contentView, String userRole, boolean screenOpen) {
        TextView tvSetting = contentView.findViewById(R.id.tvSetting);        //设置
        TextView tvAdmin = contentView.findViewById(R.id.tvAdmin);            //管理
        TextView tvScreen = contentView.findViewById(R.id.tvScreen);          //开屏
        TextView tvForbidden = contentView.findViewById(R.id.tvForbidden);    //禁言
        TextView tvReport = contentView.findViewById(R.id.tvReport);          //举报
        TextView tvExit = contentView.findViewById(R.id.tvExit);              //退出直播间
        TextView tvFinishLive = contentView.findViewById(R.id.tvFinishLive);  //结束直播

        // Report and Exit are shown for every role. The branches below only add entries, except
        // anchor, which hides Exit again.
        tvReport.setVisibility(View.VISIBLE);
        tvExit.setVisibility(View.VISIBLE);

        // When screenOpen is true, the layout's own text and icon for the screen entry are kept.
        // When it is false, they switch to the open-screen text and icon.
        if (!screenOpen) {
            tvScreen.setText(R.string.live_video_screen_open);
            tvScreen.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_live_video_screen_open, 0, 0);
        }

        // A role matching none of the three strings leaves the admin, screen, forbidden and finish
        // entries at their layout visibility.
        boolean isAdmin = StringUtils.equals(userRole, "admin");
        boolean isAnchor = StringUtils.equals(userRole, "anchor");
        boolean isRoot = StringUtils.equals(userRole, "root");

        //root：【管理、开（关）屏、禁言、结束直播】
        if (isRoot) {
            tvAdmin.setVisibility(View.VISIBLE);
            tvScreen.setVisibility(View.VISIBLE);
            tvForbidden.setVisibility(View.VISIBLE);
            tvFinishLive.setVisibility(View.VISIBLE);
        }
        //anchor：【管理、开（关）屏、禁言、结束直播】，隐藏退出直播间
        else if (isAnchor) {
            tvAdmin.setVisibility(View.VISIBLE);
            tvScreen.setVisibility(View.VISIBLE);
            tvForbidden.setVisibility(View.VISIBLE);
            tvFinishLive.setVisibility(View.VISIBLE);
            tvExit.setVisibility(View.GONE);
        } else if (isAdmin) {
            //admin：【开（关）屏、禁言】
            tvScreen.setVisibility(View.VISIBLE);
            tvForbidden.setVisibility(View.VISIBLE);
        }

        // Listeners are attached to all seven entries whatever the role. A hidden entry receives
        // no clicks, so visibility alone decides which actions are reachable.
        tvSetting.setOnClickListener(this::onSettingClick);
        tvAdmin.setOnClickListener(this::onAdminClick);
        tvScreen.setOnClickListener(this::onScreenClick);
        tvForbidden.setOnClickListener(this::onForbiddenClick);
        tvReport.setOnClickListener(this::onReportClick);
        tvExit.setOnClickListener(this::onExitClick);
        tvFinishLive.setOnClickListener(this::onFinishLiveClick);

        // Taps that land on the content view outside the entries' own click targets close the
        // popup.
        contentView.setOnClickListener(this::onBackgroundClick);
    }

    /**
     * 设置
     */
    private void onSettingClick(View v) {
        showModifyNameDialog();
    }

    /**
     * 管理
     */
    private void onAdminClick(View v) {
        // 显示管理人员列表
        showManagerUsers();
    }

    /**
     * 屏幕点击
     */
    private void onScreenClick(View v) {
        // The posted value is the inverse of the screen state held in the room model singleton.
        // This popup only posts the toggled value and does not write the model.
        boolean oldScreen = VoiceRoomModelSingle.IT.get().getRoomUserState().isScreenEnabled();
        LiveMirror.getInstance().post("screen_status_changed", !oldScreen);
        dismiss();
    }

    /**
     * 禁言
     */
    private void onForbiddenClick(View v) {
        showDisableMsgUsers();
    }

    /**
     * 举报
     */
    private void onReportClick(View v) {
        // Tracking is recorded first, and then reportRoom is posted with the numeric room id.
        TrackReporter.trackElementWithCode(roomUid,context.getString(R.string.track_close_report),roomId,"");
        LiveMirror.getInstance().post("reportRoom", roomId);
        dismiss();
    }

    /**
     * 退出直播间
     */
    private void onExitClick(View v) {
        TrackReporter.trackElementClickSimple(context.getString(R.string.track_element_live_video_room_close),roomUid,"");
        // The popup is dismissed before the Activity finishes. The cast requires the constructor's
        // Context to be an Activity, otherwise a ClassCastException is thrown.
        dismiss();
        ((Activity) context).finish();
    }

    /**
     * 结束直播
     */
    private void onFinishLiveClick(View v) {
        TrackReporter.trackElementClickSimple(context.getString(R.string.track_element_live_video_room_finish),roomUid,"");
        // destroyRoom carries the room id. Unlike Exit, the Activity is not finished here.
        LiveMirror.getInstance().post("destroyRoom", roomId);
        dismiss();
    }


    /**
     * 背景关闭点击
     */
    private void onBackgroundClick(View v) {
        dismiss();
    }

    /**
     * 禁言人员列表
     */
    private void showDisableMsgUsers() {
        //弹窗
        TrackReporter.trackElementWithCode(roomUid,context.getString(R.string.track_disable_msg),roomId,"");
        KyLiveUsersFragment f = new KyLiveUsersFragment();
        // TYPE_DISABLE_MSG selects the muted-users list. The argument 3 is passed in the same way
        // as in showManagerUsers.
        f.showWithType(context, roomId, 3, KyLiveUsersFragment.TYPE_DISABLE_MSG);
        dismiss();
    }

    /**
     * 我的管理人员列表
     */
    private void showManagerUsers() {
        //弹窗
        TrackReporter.trackElementWithCode(roomUid,context.getString(R.string.track_manager),roomId,"");
        KyLiveUsersFragment f = new KyLiveUsersFragment();
        f.showWithType(context, roomId, 3, KyLiveUsersFragment.TYPE_MANAGER);
        dismiss();
    }

    /**
     * 修改房间名称
     */
    private void showModifyNameDialog() {
        // The live name is read on every call. The lambda and the initial text capture it only
        // when the dialog is first built, so later submissions are compared with the name read on
        // that first call.
        String nickName = VoiceRoomModelSingle.IT.get().getRoomDetail().getLiveName();
        if (roomNameDialog == null) {
            roomNameDialog = new RoomNameDialog(context, reQuestName -> {
                // modifyRoomName is posted only when the entered text differs from the captured
                // name. For example, submitting the unchanged name posts nothing.
                if (!StringUtils.equals(reQuestName, nickName))
                    LiveMirror.getInstance().post("modifyRoomName", reQuestName);
            });
            roomNameDialog.setTitleRes(R.string.notice_title);
            roomNameDialog.setInitialText(nickName);
        }
        // A dialog that is already showing is dismissed first and then shown again below.
        if (roomNameDialog.isShowing()) {
            roomNameDialog.dismiss();
        }
        TrackReporter.trackElementWithCode(roomUid,context.getString(R.string.track_modify_name),roomId,"");
        roomNameDialog.show();
        // The popup closes after the dialog is shown. The dialog stays in the field for reuse.
        dismiss();
    }
}
