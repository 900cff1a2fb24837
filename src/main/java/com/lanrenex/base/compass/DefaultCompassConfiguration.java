/*
 * Builds the table that maps path strings such as "/msg/like" or "/home" to route objects, and
 * returns a new HashMap on each call. Most entries are ActivityRoute instances given an activity
 * class name as a string, an int and sometimes one interceptor. The rest are CompassRoute
 * subclasses whose interceptors are set before they are stored. Several keys share one route
 * instance, so a change to such a route or its interceptors affects every path that points at it.
 */
package com.lanrenex.base.compass;

import android.content.Context;

import com.albevo.live.trtc.ui.profile.SelfRoomRoute;

import java.util.HashMap;

/**
 * Holds no state of its own, so every call to buildRoutes creates the map, the routes and the
 * interceptors afresh.
 */
public final class DefaultCompassConfiguration implements CompassConfiguration {
    public DefaultCompassConfiguration() {
    }

    @Override
    public HashMap<String, CompassRoute> buildRoutes(Context context) {
        // Keys are compared exactly as written, and HashMap.put replaces an earlier value, so
        // adding a path a second time silently keeps only the last route.
        HashMap<String, CompassRoute> hashMap = new HashMap<>();

        // Activity class names are plain strings, so the compiler does not flag a renamed or moved
        // activity and each string here must be updated by hand. Each entry built this way gets
        // its own new interceptor instance.
        hashMap.put("/live/voice", new ActivityRoute("com.albevo.live.trtc.ui.room.VoiceRoomActivity", 0, new com.albevo.live.trtc.ui.room.RoomInterceptor()));
        hashMap.put("/createRoom", new ActivityRoute("com.albevo.live.trtc.ui.creatroom.CreateRoomActivity", 0, new com.albevo.player.v2.interceptor.AuthInterceptor()));
        hashMap.put("/live/search", new ActivityRoute("com.albevo.live.trtc.ui.search.LiveSearchActivity", 0));
        hashMap.put("/liveManager", new ActivityRoute("com.albevo.live.trtc.ui.manager.LiveManagerActivity", 0));
        hashMap.put("/live/treasureBox", new ActivityRoute("com.albevo.live.trtc.ui.treasurebox.TreasureBoxActivity", 0, new com.albevo.live.trtc.ui.room.RoomInterceptor()));
        hashMap.put("/live/gradeDetail", new ActivityRoute("com.albevo.live.trtc.ui.profile.GradeDetailActivity", 0, new com.albevo.player.v2.interceptor.AuthInterceptor()));
        // Custom routes get setInterceptors() with no arguments before they are stored. The self
        // room, IM login, monitor and clear-cache routes below follow the same pattern.
        CompassRoute otherRoomRoute = new com.albevo.live.trtc.ui.profile.OtherRoomRoute();
        otherRoomRoute.setInterceptors();
        hashMap.put("/live/otherRoom", otherRoomRoute);
        hashMap.put("/live/profile", new ActivityRoute("com.albevo.live.trtc.ui.profile.AnchorProfileActivity", 0));
        CompassRoute selfRoomRoute = new SelfRoomRoute();
        selfRoomRoute.setInterceptors();
        hashMap.put("/live/selfRoom", selfRoomRoute);
        hashMap.put("/chat", new ActivityRoute("com.albevo.live.trtc.ui.im.chat.ChatActivity", 0, new com.albevo.live.trtc.ui.room.RoomInterceptor()));
        hashMap.put("/conversation", new ActivityRoute("com.albevo.live.trtc.ui.im.conversation.ConversationActivity", 0, new com.albevo.live.trtc.ui.room.RoomInterceptor()));
        hashMap.put("/live/globalRank", new ActivityRoute("com.albevo.live.trtc.ui.rank.global.LiveGlobalRankActivity", 0));

        CompassRoute imLoginRoute = new com.albevo.live.trtc.helper.ImLoginRoute();
        imLoginRoute.setInterceptors();
        hashMap.put("/imLoginIn", imLoginRoute);
        CompassRoute monitorLiveRoute = new com.albevo.live.trtc.helper.MonitorLiveRoute();
        monitorLiveRoute.setInterceptors();
        hashMap.put("/monitorLive", monitorLiveRoute);
        hashMap.put("/web", new ActivityRoute("com.albevo.player.web.WebActivity", 0, new com.albevo.player.v2.interceptor.WebInterceptor()));
        hashMap.put("/msg/like", new ActivityRoute("com.albevo.player.v2.ui.msg.MsgLikeActivity", 0, new com.albevo.player.v2.interceptor.AuthInterceptor()));
        hashMap.put("/msg/praise", new ActivityRoute("com.albevo.player.v2.ui.msg.MsgPraiseActivity", 0, new com.albevo.player.v2.interceptor.AuthInterceptor()));
        hashMap.put("/msg/centre", new ActivityRoute("com.albevo.player.v2.ui.msg.MsgCenterActivity", 0, new com.albevo.player.v2.interceptor.AuthInterceptor()));
        hashMap.put("/msg/dynamic", new ActivityRoute("com.albevo.player.v2.ui.msg.DynamicActivity", 0, new com.albevo.player.v2.interceptor.AuthInterceptor()));
        hashMap.put("/msg/system", new ActivityRoute("com.albevo.player.v2.ui.msg.AssistantActivity", 0, new com.albevo.player.v2.interceptor.AuthInterceptor()));
        hashMap.put("/msg/comment", new ActivityRoute("com.albevo.player.v2.ui.msg.MsgCommentActivity", 0, new com.albevo.player.v2.interceptor.AuthInterceptor()));
        hashMap.put("/setting/feedback", new ActivityRoute("com.albevo.player.v2.ui.feedback.FeedbackActivity", 0));
        hashMap.put("/medal/center", new ActivityRoute("com.albevo.player.v2.ui.profile.medal.MedalCenterActivity", 0));
        hashMap.put("/dev", new ActivityRoute("com.albevo.player.v2.ui.profile.setting.DevActivity", 0));
        CompassRoute clearCacheRoute = new com.albevo.player.v2.ui.profile.setting.route.ClearCacheRoute();
        clearCacheRoute.setInterceptors();
        // Both "/settings/local/timingStop" and "/settings/local/clearCache" map to this one
        // ClearCacheRoute object, so the route instance alone does not tell the two paths apart.
        hashMap.put("/settings/local/timingStop", clearCacheRoute);
        hashMap.put("/settings/local/clearCache", clearCacheRoute);
        hashMap.put("/settings/child", new ActivityRoute("com.albevo.player.v2.ui.profile.setting.SettingsChildActivity", 0));
        hashMap.put("/settings", new ActivityRoute("com.albevo.player.v2.ui.profile.setting.SettingsActivity", 0));
        hashMap.put("/personal", new ActivityRoute("com.albevo.player.v2.ui.profile.PersonalActivity", 0, new com.albevo.player.v2.interceptor.AuthInterceptor()));
        // This shared route is built without an interceptor, so neither the fans list nor the
        // follows list passes through the AuthInterceptor that the message pages use.
        ActivityRoute profileFansFollowRoute = new ActivityRoute("com.albevo.player.v2.ui.profile.interaction.ProfileFansFollowActivityActivity", 0);
        hashMap.put("/profile/fans", profileFansFollowRoute);//这里fans 用来表示粉丝列表
        hashMap.put("/profile/follows", profileFansFollowRoute);//这里follows 用来表示关注列表
        // Five paths share this one route and its single RoomInterceptor instance: "/home",
        // "/mine", "/live_broadcast", "/ky_voice_live" and "/live". Any state that interceptor
        // keeps is therefore shared across all of them.
        ActivityRoute mainRoute = new ActivityRoute("com.albevo.player.v2.ui.main.MainActivity", 0, new com.albevo.live.trtc.ui.room.RoomInterceptor());
        hashMap.put("/home", mainRoute);
        hashMap.put("/mine", mainRoute);
        hashMap.put("/live_broadcast", mainRoute);
        hashMap.put("/ky_voice_live", mainRoute);
        hashMap.put("/live", mainRoute);
        hashMap.put("/dynamic/edit", new ActivityRoute("com.albevo.player.v2.ui.modules.dynamic.edit.EditDynamicActivity", 0, new com.albevo.player.v2.interceptor.AuthInterceptor()));
        hashMap.put("/dynamicDetail", new ActivityRoute("com.albevo.player.v2.ui.modules.dynamic.detail.DynamicDetailActivity", 0, new com.albevo.player.v2.interceptor.AuthInterceptor()));
        hashMap.put("/binding/wechat", new ActivityRoute("com.albevo.player.v2.ui.login.BindingWeChatActivity", 0));
        // This is the only entry whose second ActivityRoute argument is 100 rather than 0.
        hashMap.put("/login", new ActivityRoute("com.albevo.player.v2.ui.login.LoginSupportActivity", 100));
        hashMap.put("/profile", new ActivityRoute("com.albevo.player.profile.ProfileDetailActivity", 0));
        CompassRoute reportDialogRoute = new com.albevo.player.route.ReportDialogRoute();
        // This is the only custom route given an interceptor at setup, here an AuthInterceptor.
        // The other custom routes call setInterceptors() with no arguments.
        reportDialogRoute.setInterceptors(new com.albevo.player.v2.interceptor.AuthInterceptor());
        hashMap.put("/dialog/report", reportDialogRoute);
        hashMap.put("/visitorsList", new ActivityRoute("com.albevo.live.ui.profile.visitors.VisitorsListActivity", 0));
        hashMap.put("/contactsList", new ActivityRoute("com.albevo.live.ui.profile.contacts.ContactsListActivity", 0));
        hashMap.put("/otherProfile", new ActivityRoute("com.albevo.live.ui.profile.other.OtherProfileActivity", 0));
        hashMap.put("/blackList", new ActivityRoute("com.albevo.live.ui.profile.blacklist.BlackListActivity", 0));
        hashMap.put("/liveSettings", new ActivityRoute("com.albevo.live.ui.profile.setting.LiveSettingsActivity", 0));
        hashMap.put("/rank", new ActivityRoute("com.albevo.live.ui.profile.rank.RankActivity", 0));
        hashMap.put("/fansRank", new ActivityRoute("com.albevo.live.ui.profile.rank.FansRankActivity", 0));
        hashMap.put("/decorate", new ActivityRoute("com.albevo.live.ui.profile.decorate.DecorateActivity", 0));
        hashMap.put("/giftWall", new ActivityRoute("com.albevo.live.ui.profile.giftwall.GiftWallActivity", 0));
        hashMap.put("/live/channel", new ActivityRoute("com.albevo.live.ui.live.LiveChannelActivity", 0));
        hashMap.put("/live/wallet", new ActivityRoute("com.albevo.live.trtc.ui.account.WalletActivity", 0, new com.albevo.player.v2.interceptor.AuthInterceptor()));
        // The caller gets this mutable map itself, not a copy. A later call to buildRoutes
        // produces a separate map with separate route objects.
        return hashMap;
    }
}
