/*
 * Static helpers and process-wide static state used around entering and leaving a room. They cover
 * follow-entry tracking by source, a click counter capped at five, a login gate for the host app,
 * an anchor-role check, an asynchronous room exit that reports back to a handler, and a
 * step-driven profile-completion dialog. Every field is public, static and mutable, so any caller
 * can change what these methods see.
 */
package app.login.room;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.follow.LiveRoomNavigator;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.trtc.finish.contract.BackAnchorHandler;
import com.albevo.sdk.app.trtc.room.VoiceRoomService;
import com.albevo.sdk.app.ui.match.dialog.UserAgeDialogFragment;
import com.albevo.sdk.app.ui.match.dialog.UserHobbyDialogFragment;
import com.albevo.sdk.app.ui.match.dialog.UserIntroduceDialogFragment;
import com.albevo.sdk.app.ui.match.dialog.UserSelectCityDialogFragment;
import com.albevo.sdk.app.ui.match.dialog.UserSexDialogFragment;
import com.albevo.sdk.business.business.match.model.UserMatchInitInfoModel;
import com.albevo.sdk.business.business.model.room.RoomDetailModel;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.lanrenex.base.compass.CompassRequestBuilder;
import com.lanrenex.base.livemirror.LiveMirror;

import app.account.UserSession;
import app.live.base.AppContext;
import app.net.task.TaskFactory;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class RoomEntryHelper {

    public static boolean entryEnabled = true;
    public static boolean matchIdle = true;
    /**
     * Read by showUserInfoDialog: 0 opens sex, 1 city, 2 age, 3 hobby and 4 introduction, and any
     * other value opens nothing. Nothing in this class advances it.
     */
    public static int userStep = 0;
    public static int firstRechargeId = 0;
    public static int matchGender = 2;
    public static long lastEventTime1 = 0;
    public static long lastEventTime2 = 0;
    public static long lastEventTime3 = 0;
    public static long lastEventTime4 = 0;
    public static long lastEventTime = 0;
    /**
     * incrementClickCount caps this at 5, but the field is public, so other code can still set it
     * directly.
     */
    public static AtomicInteger clickCount = new AtomicInteger(0);
    public static String entrySource = "";
    /** 当前所在直播间的 id（进房时记下），埋点用 */
    public static String currentRoomId = "";
    public static boolean handled = false;

    /**
     * Dispatches on fixed source strings, and an unmatched source does nothing. Every matched
     * source except "search_user" first posts "liveRoomClose" with true to LiveMirror, then each
     * one reports a page/action pair.
     */
    public static void trackFollowEntry(Context context, String source) {
        if (StringUtils.equals("action", source)) {
            LiveMirror.getInstance().post("liveRoomClose", true);
            TrackReporter.trackPageElement(
                    context.getString(R.string.track_user_follow_entry_room_other_home_page),
                    context.getString(R.string.track_user_follow_entry_room_action));
        } else if (StringUtils.equals("talk", source)) {
            // Set before the close post, so the flag is already true when that event goes out;
            // only the "talk" path sets it.
            LiveRoomNavigator.autoJoin = true;
            LiveMirror.getInstance().post("liveRoomClose", true);
            TrackReporter.trackPageElement(
                    context.getString(R.string.track_user_follow_entry_room_chat_page),
                    context.getString(R.string.track_user_follow_entry_room_action));
        } else if (StringUtils.equals("search_user", source)) {
            TrackReporter.trackPageElement(
                    context.getString(R.string.track_user_follow_entry_room_search_page),
                    context.getString(R.string.track_user_follow_entry_room_action));
        } else if (StringUtils.equals("user_info", source)) {
            // Reports the same page string as "action", so the tracked data cannot tell these two
            // sources apart.
            LiveMirror.getInstance().post("liveRoomClose", true);
            TrackReporter.trackPageElement(
                    context.getString(R.string.track_user_follow_entry_room_other_home_page),
                    context.getString(R.string.track_user_follow_entry_room_action));
        } else if (StringUtils.equals("focus_list", source) || StringUtils.equals("fans_list", source)) {
            // "focus_list" and "fans_list" share this branch and its page string.
            LiveMirror.getInstance().post("liveRoomClose", true);
            TrackReporter.trackPageElement(
                    context.getString(R.string.track_user_follow_entry_room_contact_page),
                    context.getString(R.string.track_user_follow_entry_room_action));
        }
    }

    /** 计数最多累加到 5 */
    public static void incrementClickCount() {
        // For example, 4 becomes 5, while a count of 5 stays unchanged.
        if (clickCount.get() < 5) {
            clickCount.incrementAndGet();
        }
    }

    /** 需要登录且未登录时跳转登录页并返回 false */
    public static boolean checkLoginAndRedirect(Context context) {
        // Outside the host app, login state is never checked and the result is always true.
        if (UserSession.AppConfig.isHostApp()) {
            if (!UserSession.AppConfig.isLoggedIn()) {
                // The navigation to the "/login" route is requested before false is returned.
                new CompassRequestBuilder(context, "/login").navigate();
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * True only when the room's anchor type is 2 and the current user's role is "anchor"; throws
     * if the host user or the role info is null.
     */
    public static boolean isAnchorInRoom() {
        int anchorType = VoiceRoomModelSingle.IT.get().getHostUser().getAnchorType();
        boolean isAnchorRole = StringUtils.equals(VoiceRoomModelSingle.IT.get().getRoleInfo().getRole(), "anchor");
        return anchorType == 2 && isAnchorRole;
    }

    public static void requestExit(Context context, BackAnchorHandler iHandleBackAnchor) {
        RoomDetailModel roomDetailModel = VoiceRoomModelSingle.IT.get().getRoomDetail();
        // With no room detail, the method returns without calling iHandleBackAnchor.onHandled, so
        // a caller waiting on that callback gets nothing.
        if (roomDetailModel == null) {
            return;
        }

        // The live number is read from the detail captured here, not refreshed when the task runs.
        TaskFactory.create()
                .submit(() -> {
                    AppContext.getInstance()
                            .getSession()
                            .getLiveRoomDataSource()
                            .exitRoom(roomDetailModel.getLiveNum());
                    // The callable has no result, so it returns null, and onSuccess ignores its
                    // data.
                    return null;
                })
                .onSuccess(data -> {
                    // The voice room service is asked to stop before the handler runs.
                    VoiceRoomService.stopForAnchorDestroy(context);
                    iHandleBackAnchor.onHandled();
                })
                .onError(exception -> {
                    // On failure the handler is still notified but the service is not stopped; the
                    // false goes back to the task chain.
                    iHandleBackAnchor.onHandled();
                    return false;
                })
                .apply();
    }

    /** 按当前步骤显示资料完善弹窗 */
    public static void showUserInfoDialog(FragmentManager fragmentManager, int requireCode,
            UserMatchInitInfoModel userMatchInitInfoModel) {
        // The steps pass different arguments: sex takes only the fragment manager, and
        // introduction adds requireCode. City, age and hobby also pass the match init model, and
        // hobby is shown through showHobbyDialog.
        switch (userStep) {
            case 0:
                UserSexDialogFragment sexDialog = new UserSexDialogFragment();
                sexDialog.showDialog(fragmentManager);
                break;
            case 1:
                UserSelectCityDialogFragment cityDialog = new UserSelectCityDialogFragment();
                cityDialog.showDialog(fragmentManager, requireCode, userMatchInitInfoModel);
                break;
            case 2:
                UserAgeDialogFragment birthdayDialog = new UserAgeDialogFragment();
                birthdayDialog.showDialog(fragmentManager, requireCode, userMatchInitInfoModel);
                break;
            case 3:
                UserHobbyDialogFragment hobbyDialog = new UserHobbyDialogFragment();
                hobbyDialog.showHobbyDialog(fragmentManager, requireCode, userMatchInitInfoModel);
                break;
            case 4:
                UserIntroduceDialogFragment introduceDialog = new UserIntroduceDialogFragment();
                introduceDialog.showDialog(fragmentManager, requireCode);
                break;
        }
    }
}
