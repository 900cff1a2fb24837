/*
 * Opens the live audio room screen through the "/live/audio/room" route, in several variants that
 * differ in which extras they set. Single-room entry points build one LiveFeedItemModel from a
 * room number and flags, and a private launch helper wraps it in a one-item list at position 0
 * with channel "mixed". The openAudioRoom family instead passes a caller's list and position.
 * enterRoom and enterRoomByInfo add follow-user handling: they finish the calling screen for some
 * sources and reject unknown room types with a toast. Two public static flags are mutable global
 * state.
 */
package com.albevo.sdk.app.live.follow;

import android.app.Activity;
import android.content.Context;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel;
import com.albevo.sdk.business.business.live.model.UserRoomInfoModel;
import com.lanrenex.base.compass.CompassRequestBuilder;

import app.account.UserSession.AppConfig;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;

/**
 * 直播路由导航
 */
public class LiveRoomNavigator {

    /**
     * Values for the source extra; enterRoom compares against USER_INFO and TALK.
     */
    public static final String VOICE_FEED = "voice_feed";
    public static final String AUDIO_LIST = "audio_list";
    public static final String VIDEO_FEED = "video_feed";
    public static final String VIDEO_LIST = "video_list";
    public static final String KTV_LIST = "ktv_list";
    public static final String HOME_LIST = "home_list";

    public static final String KY_TASK = "ky_task";
    public static final String CREATE_LIVE = "create_live";
    public static final String INVITATION = "invitation";
    public static final String FINISHED = "finished";
    public static final String MIX_BUTTON = "mix_button";
    public static final String CLOSE_LIST = "close_list";
    public static final String SEARCH_ROOM = "search_room";
    public static final String SEARCH_USER = "search_user";
    public static final String USER_INFO = "user_info";
    public static final String TALK = "talk";
    public static final String ACTION = "action";
    public static final String FOCUS_LIST = "focus_list";
    public static final String FANS_LIST = "fans_list";
    public static final String GLOBAL_GIFT = "global_gift";
    public static final String LINK = "link";
    public static final String UP_DOWN = "up_down";
    public static final String OTHERS = "others";

    /**
     * Global mutable flags; within this class only openRoomWithCover writes one, setting autoJoin
     * to true before each launch.
     */
    public static boolean autoJoin = true;
    public static boolean forceRefresh = false;

    /**
     * Opens a room by number with no room name, not newly created and without auto mic;
     * fromRoomType is sent as 0.
     */
    public static void startRoom(Context context, int roomNum, int liveRoomType, String source) {
        // The room number becomes the owner room ID, and the model's room ID is left unset.
        createAndOpenRoom(
                context,
                roomNum,
                false,
                false,
                "",
                liveRoomType,
                source
        );
    }

    public static void startRoomWithSource(Context context, int roomNum, int liveRoomType, String source, String joinLiveSource, boolean isFromLiveRoom) {
        // Same defaults as startRoom, with joinLiveSource and isFromLiveRoom passed through to the
        // route.
        createAndOpenRoomWithSource(
                context,
                roomNum,
                false,
                false,
                "",
                liveRoomType,
                source,joinLiveSource,isFromLiveRoom
        );
    }

    public static void openAudioRoom(Context context,
                                     int selectedPosition,
                                     String channel,
                                     int fromRoomType,
                                     int fromRequestId,
                                     ArrayList<LiveFeedItemModel> dataList,
                                     String source) {
        // The caller's list and position are passed unchanged, and fromRequestId travels under the
        // key lastRequestId; neither joinLiveSource nor isFromLiveRoom is set.
        CompassRequestBuilder builder = new CompassRequestBuilder(context, "/live/audio/room")
                .putInt("selectedPosition", selectedPosition)
                .putSerializable("dataList", dataList)
                .putString("channel", channel)
                .putInt("fromRoomType", fromRoomType)
                .putInt("lastRequestId", fromRequestId)
                .putString("source", source);


        builder
                .start();
    }

    public static void openAudioRoomWithSource(Context context,
                                     int selectedPosition,
                                     String channel,
                                     int fromRoomType,
                                     int fromRequestId,
                                     ArrayList<LiveFeedItemModel> dataList,
                                     String source, String joinLiveSource, boolean isFromLiveRoom) {
        CompassRequestBuilder builder = new CompassRequestBuilder(context, "/live/audio/room")
                .putInt("selectedPosition", selectedPosition)
                .putSerializable("dataList", dataList)
                .putString("channel", channel)
                .putInt("fromRoomType", fromRoomType)
                .putInt("lastRequestId", fromRequestId)
                .putString("source", source);

        // Adds the two extras that openAudioRoom leaves out.
        builder.putString("joinLiveSource", joinLiveSource);
        builder.putBoolean("isFromLiveRoom", isFromLiveRoom);
        builder
                .start();
    }

    public static void openAudioRoomFromLive(Context context,
                                     int selectedPosition,
                                     String channel,
                                     int fromRoomType,
                                     int fromRequestId,
                                     ArrayList<LiveFeedItemModel> dataList,
                                     String source, boolean isFromLiveRoom) {
        CompassRequestBuilder builder = new CompassRequestBuilder(context, "/live/audio/room")
                .putInt("selectedPosition", selectedPosition)
                .putSerializable("dataList", dataList)
                .putString("channel", channel)
                .putInt("fromRoomType", fromRoomType)
                .putInt("lastRequestId", fromRequestId)
                .putString("source", source);


        // Adds isFromLiveRoom but not joinLiveSource.
        builder.putBoolean("isFromLiveRoom", isFromLiveRoom);
        builder
                .start();
    }

    /**
     * Unlike createAndOpenRoom, this sets room ID to -1 and passes the caller's fromRoomType.
     */
    public static void createNewRoom(Context context,
                                     int roomNum,
                                     boolean isNewCreated,
                                     boolean needAutoInMic,
                                     String roomName,
                                     int liveRoomType,
                                     int fromRoomType,
                                     String source) {
        // roomNum becomes the owner room ID, and the cover is always an empty string.
        LiveFeedItemModel liveFeedItemModel = new LiveFeedItemModel();
        liveFeedItemModel.setOwnerRoomID(roomNum);
        liveFeedItemModel.setRoomID(-1);
        liveFeedItemModel.setIsNewCreated(isNewCreated);
        liveFeedItemModel.setRoomName(roomName);
        liveFeedItemModel.setNeedAutoInMic(needAutoInMic);
        liveFeedItemModel.setRoomCover("");
        liveFeedItemModel.setRoomType(liveRoomType);
        launchRoom(context, liveFeedItemModel, fromRoomType, source);
    }

    public static void createAndOpenRoom(Context context,
                                         int roomNum,
                                         boolean isNewCreated,
                                         boolean needAutoInMic,
                                         String roomName,
                                         int liveRoomType,
                                         String source) {
        // Builds the same model as createNewRoom except that the room ID is never set;
        // fromRoomType is fixed at 0.
        LiveFeedItemModel liveFeedItemModel = new LiveFeedItemModel();
        liveFeedItemModel.setOwnerRoomID(roomNum);


        liveFeedItemModel.setIsNewCreated(isNewCreated);
        liveFeedItemModel.setRoomName(roomName);
        liveFeedItemModel.setNeedAutoInMic(needAutoInMic);
        liveFeedItemModel.setRoomCover("");
        liveFeedItemModel.setRoomType(liveRoomType);
        launchRoom(context, liveFeedItemModel, 0, source);

    }

    public static void createAndOpenRoomWithSource(Context context,
                                         int roomNum,
                                         boolean isNewCreated,
                                         boolean needAutoInMic,
                                         String roomName,
                                         int liveRoomType,
                                         String source, String joinLiveSource, boolean isFromLiveRoom) {
        LiveFeedItemModel liveFeedItemModel = new LiveFeedItemModel();
        liveFeedItemModel.setOwnerRoomID(roomNum);


        liveFeedItemModel.setIsNewCreated(isNewCreated);
        liveFeedItemModel.setRoomName(roomName);
        liveFeedItemModel.setNeedAutoInMic(needAutoInMic);
        liveFeedItemModel.setRoomCover("");
        liveFeedItemModel.setRoomType(liveRoomType);
        // Unlike createAndOpenRoom, the launch carries joinLiveSource and the caller's
        // isFromLiveRoom.
        launchRoomWithSource(context, liveFeedItemModel, 0, source, joinLiveSource, isFromLiveRoom);
    }

    private static void launchRoom(Context context,
                                   LiveFeedItemModel model,
                                   int fromRoomType,
                                   String source) {


        // A one-item list with selectedPosition 0 makes the given model the room that opens.
        ArrayList<LiveFeedItemModel> dataList = new ArrayList<>();
        dataList.add(model);
        CompassRequestBuilder builder = new CompassRequestBuilder(context, "/live/audio/room")
                .putInt("selectedPosition", 0)
                .putSerializable("dataList", dataList)
                .putString("channel", "mixed")
                .putInt("fromRoomType", fromRoomType)
                .putString("source", source);

        // Fixed at false, so every launch through this helper reports that it did not come from a
        // live room.
        builder.putBoolean("isFromLiveRoom", false);
        builder
                .start();

    }

    private static void launchRoomWithSource(Context context,
                                   LiveFeedItemModel model,
                                   int fromRoomType,
                                   String source, String joinLiveSource, boolean isFromLiveRoom) {


        ArrayList<LiveFeedItemModel> dataList = new ArrayList<>();
        dataList.add(model);
        CompassRequestBuilder builder = new CompassRequestBuilder(context, "/live/audio/room")
                .putInt("selectedPosition", 0)
                .putSerializable("dataList", dataList)
                .putString("channel", "mixed")
                .putInt("fromRoomType", fromRoomType)
                .putString("source", source);

        // The only extras beyond launchRoom, both taken from the caller.
        builder.putString("joinLiveSource", joinLiveSource);
        builder.putBoolean("isFromLiveRoom", isFromLiveRoom);
        builder
                .start();

    }

    private static void launchRoomWithFlag(Context context,
                                           LiveFeedItemModel model,
                                           int fromRoomType,
                                           String source, boolean isFromLiveRoom) {


        ArrayList<LiveFeedItemModel> dataList = new ArrayList<>();
        dataList.add(model);
        CompassRequestBuilder builder = new CompassRequestBuilder(context, "/live/audio/room")
                .putInt("selectedPosition", 0)
                .putSerializable("dataList", dataList)
                .putString("channel", "mixed")
                .putInt("fromRoomType", fromRoomType)
                .putString("source", source);

        // Same as launchRoom except that the caller chooses isFromLiveRoom.
        builder.putBoolean("isFromLiveRoom", isFromLiveRoom);
        builder
                .start();

    }

    public static void enterRoom(Context context, int roomNum, int liveRoomType, int followUserId, String source) {
        // The room is started first and the caller finished afterwards, so the new screen is
        // requested before this one goes away.
        LiveRoomNavigator.createAndOpenFollowRoom(context,
                roomNum,
                false,
                false,
                "",
                liveRoomType,
                followUserId,
                source
        );
        // For USER_INFO and TALK sources the context is cast to Activity, so callers using those
        // sources must pass an Activity or the cast throws ClassCastException.
        if (StringUtils.equals(USER_INFO, source) || StringUtils.equals(TALK, source)) {
            ((Activity) context).finish();
        }
    }

    public static void createAndOpenFollowRoom(Context context,
                                               int roomNum,
                                               boolean isNewCreated,
                                               boolean needAutoInMic,
                                               String roomName,
                                               int liveRoomType,
                                               int followUserId,
                                               String source) {
        LiveFeedItemModel liveFeedItemModel = new LiveFeedItemModel();
        liveFeedItemModel.setOwnerRoomID(roomNum);


        liveFeedItemModel.setIsNewCreated(isNewCreated);
        liveFeedItemModel.setRoomName(roomName);
        liveFeedItemModel.setNeedAutoInMic(needAutoInMic);
        liveFeedItemModel.setRoomCover("");
        liveFeedItemModel.setRoomType(liveRoomType);
        // The only difference from createAndOpenRoom: the followed user's ID is stored on the
        // model.
        liveFeedItemModel.setFollowUserId(followUserId);
        launchRoom(context, liveFeedItemModel, 0, source);
    }

    public static void enterRoomByInfo(Context context, UserRoomInfoModel userRoomInfoModel, int followUserId, String source) {
        // 房间类型： 1 语音   2 视频   3 K歌
        if (userRoomInfoModel.getLiveRoomType() == 1) {
            enterRoom(context, userRoomInfoModel.getRoomNum(), 1, followUserId, source);
        } else if (userRoomInfoModel.getLiveRoomType() == 3) {
            enterRoom(context, userRoomInfoModel.getRoomNum(), 3, followUserId, source);
        } else if (userRoomInfoModel.getLiveRoomType() == 2) {
            enterRoom(context, userRoomInfoModel.getRoomNum(), 2, followUserId, source);
        } else {
            // The toast text depends on whether AppConfig reports the host app.
            if (AppConfig.INSTANCE.isHostApp()) {
                ToastUtils.showToast(context, R.string.live_room_default_on_ky);
            } else {
                ToastUtils.showToast(context, R.string.live_room_default);
            }
        }
    }

    public static void openRoomWithCover(Context context,
                                         int roomNum,
                                         int liveId,
                                         String liveCover,
                                         int liveRoomType,
                                         String source) {
        // Resets the shared flag to true before each launch.
        autoJoin = true;
        LiveFeedItemModel liveFeedItemModel = new LiveFeedItemModel();
        liveFeedItemModel.setOwnerRoomID(roomNum);
        // Both the owner room ID and the room ID are set here, and the caller's cover replaces the
        // empty cover used on other paths; the name, new-created and auto-mic fields stay unset.
        liveFeedItemModel.setRoomID(liveId);

        liveFeedItemModel.setRoomCover(liveCover);
        liveFeedItemModel.setRoomType(liveRoomType);

        ArrayList<LiveFeedItemModel> dataList = new ArrayList<>();
        dataList.add(liveFeedItemModel);
        // Same extras as launchRoom, but without isFromLiveRoom.
        CompassRequestBuilder builder = new CompassRequestBuilder(context, "/live/audio/room")
                .putInt("selectedPosition", 0)
                .putSerializable("dataList", dataList)
                .putString("channel", "mixed")
                .putInt("fromRoomType", 0)
                .putString("source", source);


        builder
                .start();
    }


}
