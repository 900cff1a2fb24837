/*
 * Builds analytics events as JSON objects and hands each one to UserSession.AppConfig.track under
 * a fixed or caller-given event name; login events go to trackLoginEvent instead. Most public
 * methods copy their arguments into fixed keys such as page_title, element_name, channel,
 * music_code and remarks, and several wrappers only fill in defaults before delegating to a fuller
 * variant. The KYL family prefixes page and element names and routes through
 * trackKylElementWithChannel or the private trackKylElement. Static state links some calls:
 * trackAppStart and trackAppEnd share the start time and the appEnded flag that trackVideoRetry
 * reports, and the stay timers must be started before their update, checkpoint and report calls do
 * anything.
 */
package com.albevo.sdk.app.third.track;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.DateFormats;
import com.albevo.sdk.basic.utils.ChannelUtils;
import com.albevo.player.v2.business.media.model.FeedModel;

import com.albevo.sdk.basic.utils.StringUtils;
import app.account.UserSession;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报
 */
public class TrackReporter {

    /**
     * Set true by trackAppEnd and false by trackAppStart; trackVideoRetry sends it as
     * is_play_back, 1 when the app has ended since the last start. Being public and static, any
     * caller can also change it.
     */
    public static boolean appEnded = false;
    /**
     * Written by trackAppStart; trackAppEnd subtracts it from the current time. If trackAppEnd
     * runs before any trackAppStart, this is still 0 and the reported duration equals the full
     * epoch time in milliseconds.
     */
    private static long appStartTime;
    private static final String TAG = "b";

    /**
     * Unlike trackKylElementWithChannel, this also puts the channel in front of the element name.
     * Example: page "Home", element "Btn", channel "点击" gives page_title "KYLHome" and
     * element_name "点击KYLBtn". A JSONException drops the event without notice.
     */
    private static void trackKylElement(String page_title, String element_name, String channel, String remarks) {
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("page_title", "KYL" + page_title);
            jsonData.put("channel", channel);
            jsonData.put("element_name", channel + "KYL" + element_name);
            jsonData.put("remarks", remarks);
            UserSession.AppConfig.track("element_click", jsonData);
        } catch (JSONException e) {
        }
    }

    /**
     * kyl专用
     */
    public static void trackKylClick(String page_title, String element_name, @Nullable String remarks) {
        // A null remarks is sent as an empty string, so the remarks key is always present in the
        // event.
        if (remarks == null) {
            trackKylElement(page_title, element_name, "点击", "");
        } else {
            trackKylElement(page_title, element_name, "点击", remarks);
        }
    }

    /**
     * Same as trackKylClick but with a caller-chosen channel, which also ends up as the prefix of
     * element_name through trackKylElement.
     */
    public static void trackKylClickWithChannel(String page_title, String element_name, String channel, @Nullable String remarks) {
        if (remarks == null) {
            trackKylElement(page_title, element_name, channel, "");
        } else {
            trackKylElement(page_title, element_name, channel, remarks);
        }
    }

    /**
     * Sends debug state as a live_debug event; class_state and method_param are serialized to JSON
     * text, so the receiver gets strings rather than nested objects.
     */
    public static void trackLiveDebug(String className, JSONObject classState, String methodName, JSONObject methodParam) {
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("platform_name", "android");
            jsonData.put("module_name", "");
            jsonData.put("class_name", className);
            // A null state is replaced so the uid step below still has an object to fill.
            if (classState == null) {
                classState = new JSONObject();
            }

            // Fills in the session uid only when the key is missing or empty, so a caller-supplied
            // uid wins. This writes into the caller's own classState object, not a copy.
            if (!classState.has("uid") || StringUtils.isEmpty(classState.getString("uid"))) {
                classState.put("uid", UserSession.AppConfig.getUid());
            }
            jsonData.put("class_state", classState.toString());
            jsonData.put("method_name", methodName);
            // A null methodParam is sent as the text of an empty object rather than left out.
            if (methodParam == null) {
                methodParam = new JSONObject();
            }
            jsonData.put("method_param", methodParam.toString());
            UserSession.AppConfig.track("live_debug", jsonData);

        } catch (JSONException e) {
        }

    }

    /**
     * Wraps the foreground flag in a fresh state object and passes a null methodParam, which
     * trackLiveDebug turns into an empty object; the uid is then added there.
     */
    public static void trackLiveDebugForeground(String className, Boolean foreground, String method_name) {
        try {
            JSONObject classState = new JSONObject();
            classState.put("foreground", foreground);
            trackLiveDebug(className, classState, method_name, null);
        } catch (JSONException e) {
        }

    }

    public static void trackPlayGame(long currentTime) {
        try {
            JSONObject data = new JSONObject();
            // Converts milliseconds to seconds with three decimals. Example: 12345 gives "12.345"
            // and 1500 gives "1.500"; dividing a whole number by 1000 at scale 3 is exact, so the
            // rounding mode never changes the value. toPlainString keeps the text free of exponent
            // notation.
            BigDecimal bd = new BigDecimal("" + currentTime).divide(new BigDecimal("1000"), 3, BigDecimal.ROUND_HALF_UP);
            data.put("current_time", bd.toPlainString());
            UserSession.AppConfig.track("play_game", data);
        } catch (Exception e) {
        }
    }

    public static void trackFreeRead(long currentTime) {
        try {
            JSONObject data = new JSONObject();
            // Same seconds conversion as trackPlayGame, sent under the free_read event name.
            BigDecimal bd = new BigDecimal("" + currentTime).divide(new BigDecimal("1000"), 3, BigDecimal.ROUND_HALF_UP);
            data.put("current_time", bd.toPlainString());
            UserSession.AppConfig.track("free_read", data);
        } catch (Exception e) {
        }
    }

    public static void trackElementWithCode(String page_title, String element_name, int roomId, String remarks) {
        // Delegates with an empty channel. The room id is sent as a number, not as text.
        trackElementClickWithChannel("", page_title, element_name, roomId, remarks);
    }

    /**
     * Map entries are written after element_name, so a map key named element_name replaces the
     * first argument. The map must be non-null: a null map throws in the loop, and only
     * JSONException is caught.
     */
    public static void trackElementWithMap(String trackEventName, HashMap<String, Object> map) {
        try {
            JSONObject data = new JSONObject();
            data.put("element_name", trackEventName);
            for (String key : map.keySet()) {
                data.put(key, map.get(key));
            }
            UserSession.AppConfig.track("element_click", data);
        } catch (JSONException e) {
        }
    }

    /**
     * Copies the map as-is under the given event name with no added keys; like
     * trackElementWithMap, a null map is not handled.
     */
    public static void trackEventWithParams(String eventName, HashMap<String, Object> map) {
        try {
            JSONObject data = new JSONObject();
            for (String key : map.keySet()) {
                data.put(key, map.get(key));
            }
            UserSession.AppConfig.track(eventName, data);
        } catch (JSONException e) {
        }
    }

    /**
     * Unlike the HashMap variants, a null map still sends the event with an empty payload.
     */
    public static void trackEvent(String eventName, @Nullable Map<String, Object> map) {
        if (map == null) {
            UserSession.AppConfig.track(eventName, new JSONObject());
            return;
        }
        // JSONObject.wrap turns the map into a JSONObject; if it returns anything else, including
        // null when wrapping fails, no event is sent.
        Object wrapped = JSONObject.wrap(map);
        if (wrapped instanceof JSONObject) {
            UserSession.AppConfig.track(eventName, (JSONObject) wrapped);
        }
    }

    /**
     * roomId goes into the music_code key as an int, so this and the String music_code variants
     * send different JSON types for the same key.
     */
    public static void trackElementClickWithChannel(String channel, String page_title, String element_name, int roomId, String remarks) {
        try {
            JSONObject data = new JSONObject();
            data.put("page_title", page_title);
            data.put("channel", channel);
            data.put("element_name", element_name);
            data.put("music_code", roomId);
            data.put("remarks", remarks);
            UserSession.AppConfig.track("element_click", data);
        } catch (JSONException e) {
        }

    }

    /**
     * Note the argument order: the first argument is the element name and the second the page
     * title, the reverse of trackPageElement.
     */
    public static void trackElementPage(String trackEventName, String page) {
        try {
            JSONObject data = new JSONObject();
            data.put("element_name", trackEventName);
            data.put("page_title", page);
            UserSession.AppConfig.track("element_click", data);
        } catch (JSONException e) {
        }
    }

    public static void trackPageElement(String page_title, String element_name) {
        try {
            JSONObject data = new JSONObject();
            data.put("page_title", page_title);
            data.put("element_name", element_name);
            UserSession.AppConfig.track("element_click", data);
        } catch (JSONException e) {
        }
    }

    public static void trackElementName(String trackEventName) {
        try {
            JSONObject data = new JSONObject();
            data.put("element_name", trackEventName);
            UserSession.AppConfig.track("element_click", data);
        } catch (JSONException e) {
        }
    }

    /**
     * Extras are copied after the feed fields but before remarks and element_name. So an extra can
     * replace page_title or a music_* value, while remarks and element_name from the arguments
     * always win. A null feedModel simply omits the three music_* keys.
     */
    public static void trackFeedClickWithExtras(String page_title, String element_name, String remarks, FeedModel feedModel, @Nullable Map<String, Object> extras) {
        try {
            JSONObject data = new JSONObject();
            data.put("page_title", page_title);
            if (feedModel != null) {
                data.put("music_user_id", feedModel.getUserID());
                data.put("music_code", feedModel.getCode());
                data.put("music_id", feedModel.getAbTest());
            }
            if (extras != null && !extras.isEmpty()) {
                for (String s : extras.keySet()) {
                    data.put(s, extras.get(s));
                }
            }
            // Written last so these two keys cannot be overridden by extras.
            data.put("remarks", remarks);
            data.put("element_name", element_name);
            UserSession.AppConfig.track("element_click", data);
        } catch (Exception e) {
        }
    }

    /**
     * Same event with no extras.
     */
    public static void trackFeedClick(String page_title, String element_name, String remarks, FeedModel feedModel) {
        trackFeedClickWithExtras(page_title, element_name, remarks, feedModel, null);
    }

    /**
     * A null feedModel sends nothing at all, unlike trackFeedClick, which still reports the click.
     */
    public static void trackVideoRetry(String playtype, FeedModel feedModel, String pageTitle, String channel) {
        if (feedModel == null) {
            return;
        }
        try {
            JSONObject data = new JSONObject();
            String trackEventName = "video_retry";
            // For feed items of type "video", the caller's playtype is replaced by a fixed value
            // and the event name becomes mideo_retry; every other type keeps the caller's playtype
            // under video_retry.
            if (StringUtils.isEqual(feedModel.getType(), "video")) {
                playtype = "短视频播放";
                trackEventName = "mideo_retry";
            }
            data.put("page_title", pageTitle);
            data.put("channel", channel);
            data.put("music_content_id", feedModel.getTitle());
            data.put("music_user_id", feedModel.getUserID());
            data.put("duration", feedModel.getDuration());
            data.put("music_code", feedModel.getCode());
            data.put("music_id", feedModel.getAbTest());
            data.put("play_type", playtype);
            // The remarks slot carries the feed's source type, not a caller-given remark.
            data.put("remarks", feedModel.getSourceType());
            // Sent as 1 or 0 rather than a boolean, read from the flag that trackAppStart and
            // trackAppEnd set.
            data.put("is_play_back", boolToInt(appEnded));
            UserSession.AppConfig.track(trackEventName, data);
        } catch (JSONException e) {
        }
    }

    /**
     * Sets appEnded before measuring, so any trackVideoRetry after this reports is_play_back 1
     * until the next trackAppStart. Example: a start at 1000 and an end at 61000 give
     * event_duration 60000.
     */
    public static void trackAppEnd() {
        appEnded = true;
        long currentTime = System.currentTimeMillis();
        long event_duration = currentTime - appStartTime;
        try {
            JSONObject data = new JSONObject();
            data.put("event_duration", event_duration);
            UserSession.AppConfig.track("$AppEnd", data);
        } catch (Exception e) {
        }
    }

    /**
     * Resets the flag and the start time first, so trackAppEnd measures from this call. The same
     * channel value is written to both $utm_source and $app_source.
     */
    public static void trackAppStart(Context context, boolean isFirstStart, boolean isWakeUp) {
        try {
            appEnded = false;
            appStartTime = System.currentTimeMillis();
            JSONObject properties = new JSONObject();
            properties.put("$is_first_time", isFirstStart);
            String value = ChannelUtils.getChannel(context);
            properties.put("$utm_source", value);
            properties.put("$app_source", value);
            properties.put("is_wake_up", isWakeUp);
            UserSession.AppConfig.track("$AppStart", properties);
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same channel value for both source keys, as trackAppStart does, plus caller
     * remarks.
     */
    public static void trackAppList(Context context, String remarks) {
        try {
            JSONObject data = new JSONObject();
            String value = ChannelUtils.getChannel(context);
            data.put("$utm_source", value);
            data.put("$app_source", value);
            data.put("remarks", remarks);
            UserSession.AppConfig.track("$AppList", data);
        } catch (Exception e) {
        }
    }

    /**
     * Records a screen view with its url, referrer and channel under the $AppViewScreen event
     * name.
     */
    public static void trackScreenView(String _url, String _referrer, String _channel) {
        try {
            JSONObject data = new JSONObject();
            data.put("$url", _url);
            data.put("$referrer", _referrer);
            data.put("channel", _channel);
            UserSession.AppConfig.track("$AppViewScreen", data);
        } catch (JSONException e) {
        }
    }

    /**
     * The room events from here on share the livenum, room_id and room_name keys and differ in
     * event name and extra fields.
     */
    public static void trackRoomInter(int room_id, int livenum, String room_name, String remarks) {
        try {
            JSONObject data = new JSONObject();
            data.put("livenum", livenum);
            data.put("room_id", room_id);
            data.put("room_name", room_name);
            data.put("remarks", remarks);
            UserSession.AppConfig.track("room_inter", data);
        } catch (JSONException e) {
        }
    }

    public static void trackMicInter(int room_id, int livenum, String room_name, String type, String operator, String remarks) {
        try {
            JSONObject data = new JSONObject();
            data.put("livenum", livenum);
            data.put("room_id", room_id);
            data.put("room_name", room_name);
            data.put("type", type);
            data.put("operator", operator);
            data.put("remarks", remarks);
            UserSession.AppConfig.track("mic_inter", data);
        } catch (JSONException e) {
        }
    }

    /**
     * Here current_time is an int, while trackRoomQuit and trackMicQuit take a long for the same
     * key.
     */
    public static void trackRoomClose(int room_id, int livenum, String room_name, int current_time, int send_amount, String remarks) {
        try {
            JSONObject data = new JSONObject();
            data.put("livenum", livenum);
            data.put("room_id", room_id);
            data.put("room_name", room_name);
            data.put("current_time", current_time);
            data.put("send_amount", send_amount);
            data.put("remarks", remarks);
            UserSession.AppConfig.track("room_close", data);
        } catch (JSONException e) {
        }
    }

    public static void trackRoomOpen(int room_id, int livenum, String room_name, String remarks) {
        try {
            JSONObject data = new JSONObject();
            data.put("livenum", livenum);
            data.put("room_id", room_id);
            data.put("room_name", room_name);
            data.put("remarks", remarks);
            UserSession.AppConfig.track("room_open", data);
        } catch (JSONException e) {
        }
    }

    /**
     * Includes who quit and how, through type and operator, along with the time value.
     */
    public static void trackRoomQuit(int room_id, int livenum, String room_name, long current_time, String type, String operator, String remarks) {
        try {
            JSONObject data = new JSONObject();
            data.put("livenum", livenum);
            data.put("room_id", room_id);
            data.put("room_name", room_name);
            data.put("current_time", current_time);
            data.put("type", type);
            data.put("operator", operator);
            data.put("remarks", remarks);
            UserSession.AppConfig.track("room_quit", data);
        } catch (JSONException e) {
        }
    }

    public static void trackMicQuit(int room_id, int livenum, String room_name, long current_time, String type, String operator, String remarks) {
        try {
            JSONObject data = new JSONObject();
            data.put("livenum", livenum);
            data.put("room_id", room_id);
            data.put("room_name", room_name);
            data.put("current_time", current_time);
            data.put("type", type);
            data.put("operator", operator);
            data.put("remarks", remarks);
            UserSession.AppConfig.track("mic_quit", data);
        } catch (JSONException e) {
        }
    }

    /**
     * Unlike trackElementClickWithMusic, this sends no channel or remarks keys at all.
     */
    public static void trackElementClick(String page_title, String element_name, String music_code) {
        try {
            JSONObject data = new JSONObject();
            data.put("page_title", page_title);
            data.put("element_name", element_name);
            data.put("music_code", music_code);
            UserSession.AppConfig.track("element_click", data);
        } catch (JSONException e) {
        }
    }

    /**
     * Delegates with an empty channel; the argument order is element first, then page title.
     */
    public static void trackElementClickSimple(String element_name, String page_title, String remarks) {
        trackElementClickFull(element_name, page_title, "", remarks);
    }

    /**
     * Always sends an empty channel, so receivers see the key even when no channel applies.
     */
    public static void trackElementClickWithMusic(String page_title, String element_name, String music_code, String remarks) {
        try {
            JSONObject data = new JSONObject();
            data.put("page_title", page_title);
            data.put("channel", "");
            data.put("element_name", element_name);
            data.put("music_code", music_code);
            data.put("remarks", remarks);
            UserSession.AppConfig.track("element_click", data);
        } catch (JSONException e) {
        }
    }

    /**
     * Same fields as trackElementClickWithMusic plus the author id under music_user_id.
     */
    public static void trackElementClickWithUser(String page_title, String element_name, String music_user_id, String music_code, String remarks) {
        try {
            JSONObject data = new JSONObject();
            data.put("page_title", page_title);
            data.put("element_name", element_name);
            data.put("music_code", music_code);
            data.put("remarks", remarks);
            data.put("channel", "");
            data.put("music_user_id", music_user_id);
            UserSession.AppConfig.track("element_click", data);
        } catch (JSONException e) {
        }
    }

    /**
     * Carries both music_id and music_code as strings with a caller-given channel.
     */
    public static void trackElementClickWithMusicId(String channel, String page_title, String element_name, String music_code, String music_id, String remarks) {
        try {
            JSONObject data = new JSONObject();
            data.put("page_title", page_title);
            data.put("channel", channel);
            data.put("element_name", element_name);
            data.put("music_id", music_id);
            data.put("music_code", music_code);
            data.put("remarks", remarks);
            UserSession.AppConfig.track("element_click", data);
        } catch (JSONException e) {
        }

    }

    /**
     * Same as trackElementClickWithChannel; music_code is sent as a number.
     */
    public static void trackElementClickWithMusicCode(String channel, String page_title, String element_name, int music_code, String remarks) {
        try {
            JSONObject data = new JSONObject();
            data.put("page_title", page_title);
            data.put("channel", channel);
            data.put("element_name", element_name);
            data.put("music_code", music_code);
            data.put("remarks", remarks);
            UserSession.AppConfig.track("element_click", data);
        } catch (JSONException e) {
        }

    }

    /**
     * Sends a start-exposure element event with no remarks, which become an empty string.
     */
    public static void trackExposureStart(String page_title, String element_name) {
        trackExposureStartWithExtras(page_title, element_name, null);
    }

    /**
     * Appends the start-exposure suffix to the element name and sends an empty channel; remarks,
     * when given, are sent as their JSON text.
     */
    public static void trackExposureStartWithExtras(String pageTitle, String elementName, @Nullable JSONObject remarks) {
        if (remarks == null) {
            trackKylElementWithChannel(pageTitle, elementName + "开始曝光", "", "");
        } else {
            trackKylElementWithChannel(pageTitle, elementName + "开始曝光", "", remarks.toString());
        }
    }

    /**
     * Delegates with null remarks, which become an empty string downstream.
     */
    public static void trackClick(String page_title, String element_name) {
        trackClickWithExtras(page_title, element_name, null);
    }

    /**
     * Same result as trackClickWithExtras, but the remarks are already text and are passed through
     * unchanged.
     */
    public static void trackClickSimple(String pageTitle, String elementName, @Nullable String remarks) {
        if (remarks == null) {
            trackKylElementWithChannel(pageTitle, elementName, "点击", "");
        } else {
            trackKylElementWithChannel(pageTitle, elementName, "点击", remarks);
        }
    }

    /**
     * A JSON remarks object is flattened to its text form; a null one becomes an empty string.
     */
    public static void trackClickWithExtras(String pageTitle, String elementName, @Nullable JSONObject remarks) {
        if (remarks == null) {
            trackKylElementWithChannel(pageTitle, elementName, "点击", "");
        } else {
            trackKylElementWithChannel(pageTitle, elementName, "点击", remarks.toString());
        }
    }

    /**
     * Sends music_code as a number and sends no channel key.
     */
    public static void trackClickWithCode(String page_title, String element_name, int music_code, String remarks) {
        try {
            JSONObject data = new JSONObject();
            data.put("page_title", page_title);
            data.put("element_name", element_name);
            data.put("music_code", music_code);
            data.put("remarks", remarks);
            UserSession.AppConfig.track("element_click", data);
        } catch (JSONException e) {
        }

    }

    /**
     * The most general element_click builder here; trackElementClickSimple is a thin wrapper over
     * it.
     */
    public static void trackElementClickFull(String element_name, String page_title, String channel, String remarks) {
        try {
            JSONObject data = new JSONObject();
            data.put("element_name", element_name);
            data.put("page_title", page_title);
            data.put("remarks", remarks);
            data.put("channel", channel);
            UserSession.AppConfig.track("element_click", data);
        } catch (JSONException e) {
        }
    }

    /**
     * Sends an end-exposure element event with no remarks, which become an empty string.
     */
    public static void trackExposureEnd(String page_title, String element_name) {
        trackExposureEndWithExtras(page_title, element_name, null);
    }

    /**
     * Mirrors trackExposureStartWithExtras with the end-exposure suffix, so a start and an end
     * event for one element differ only in that suffix.
     */
    public static void trackExposureEndWithExtras(String pageTitle, String elementName, @Nullable JSONObject remarks) {
        if (remarks == null) {
            trackKylElementWithChannel(pageTitle, elementName + "结束曝光", "", "");
        } else {
            trackKylElementWithChannel(pageTitle, elementName + "结束曝光", "", remarks.toString());
        }
    }

    /**
     * A null feedModel sends nothing; a null trackBundle just leaves out the url, referrer,
     * page_title and channel keys.
     */
    public static void trackBundleFeedClick(String element_name, String remarks, TrackBundle trackBundle, FeedModel feedModel) {
        if (feedModel == null) {
            return;
        }
        JSONObject jsonData = new JSONObject();
        String music_user_id = feedModel.getUserID();
        String music_code = feedModel.getCode();
        try {
            if (trackBundle != null) {
                jsonData.put("$current_url", trackBundle.getUrl());//当地页面url
                jsonData.put("referrer", trackBundle.getReferrer());//上一页面url
                jsonData.put("page_title", trackBundle.getPageTitle());//页面标题
                jsonData.put("channel", trackBundle.getChannel());//音乐场景
            }
            jsonData.put("element_name", element_name);//控件名称
            jsonData.put("remarks", remarks); //备注
            jsonData.put("music_user_id", music_user_id);        //音乐作者ID[音乐作者的ID]
            jsonData.put("music_code", music_code);        //音乐id[音乐唯一标识]
            jsonData.put("music_id", feedModel.getAbTest());               //ab实验相关
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // track runs outside the try, so if a put throws, the partly filled object is still sent
        // instead of being dropped.
        UserSession.AppConfig.track("element_click", jsonData);
    }

    /**
     * Like trackBundleFeedClick without feed fields. This also sends the object even when a put
     * fails midway.
     */
    public static void trackBundleClick(String element_name, String remarks, TrackBundle trackBundle) {
        JSONObject jsonData = new JSONObject();
        try {
            if (trackBundle != null) {
                jsonData.put("$current_url", trackBundle.getUrl());//当地页面url
                jsonData.put("referrer", trackBundle.getReferrer());//上一页面url
                jsonData.put("page_title", trackBundle.getPageTitle());//页面标题
                jsonData.put("channel", trackBundle.getChannel());//音乐场景
            }
            jsonData.put("element_name", element_name);//控件名称
            jsonData.put("remarks", remarks); //备注
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserSession.AppConfig.track("element_click", jsonData);
    }

    /**
     * Sends a login page event with empty url and referrer values.
     */
    public static void trackLoginPage(String element_name) {
        trackLoginPageEvent(element_name, "", "");
    }

    /**
     * The page title is fixed to the login page text, and the object goes to trackLoginEvent
     * rather than track; as with the bundle methods, it is sent even if a put throws.
     */
    public static void trackLoginPageEvent(String element_name, String current_url, String referrer) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("$current_url", current_url);    //当前页面url
            jsonData.put("referrer", referrer);                //上一页面url
            jsonData.put("page_title", "登录页");           //页面标题
            jsonData.put("element_name", element_name);   //控件名称
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserSession.AppConfig.trackLoginEvent(jsonData);
    }

    /**
     * Builds the same payload as trackElementClick: page title, element name and music code only.
     */
    public static void trackMusicClick(String page_title, String element_name, String music_code) {
        try {
            JSONObject data = new JSONObject();
            data.put("page_title", page_title);
            data.put("element_name", element_name);
            data.put("music_code", music_code);
            UserSession.AppConfig.track("element_click", data);
        } catch (JSONException e) {
        }

    }

    /**
     * Adds the session uid as the sender beside the target uid.
     */
    public static void trackLiveMsgSend(String to_uid, String message_id, String message) {
        try {
            JSONObject data = new JSONObject();
            data.put("uid", UserSession.AppConfig.getUid());
            data.put("to_uid", to_uid);
            data.put("message_id", message_id);
            data.put("message", message);
            UserSession.AppConfig.track("live_msg_send", data);
        } catch (JSONException e) {
        }

    }

    /**
     * Room form of live_msg_send: the target is a room, given by livenum and room_id, instead of
     * to_uid.
     */
    public static void trackLiveMsgSendRoom(int livenum, int room_id, String message_id, String message, String remarks) {
        try {
            JSONObject data = new JSONObject();
            data.put("uid", UserSession.AppConfig.getUid());
            data.put("livenum", livenum);
            data.put("room_id", room_id);
            data.put("message_id", message_id);
            data.put("message", message);
            data.put("remarks", remarks);
            UserSession.AppConfig.track("live_msg_send", data);
        } catch (JSONException e) {
        }

    }

    /**
     * Result counterpart of trackLiveMsgSend under live_msg_result, with added remarks.
     */
    public static void trackLiveMsgResult(String to_uid, String message_id, String message, String remarks) {
        try {
            JSONObject data = new JSONObject();
            data.put("uid", UserSession.AppConfig.getUid());
            data.put("to_uid", to_uid);
            data.put("message_id", message_id);
            data.put("message", message);
            data.put("remarks", remarks);
            UserSession.AppConfig.track("live_msg_result", data);
        } catch (JSONException e) {
        }

    }

    /**
     * Room form of trackLiveMsgResult; it carries the same keys as trackLiveMsgSendRoom under the
     * result event name.
     */
    public static void trackLiveMsgResultRoom(int livenum, int room_id, String message_id, String message, String remarks) {
        try {
            JSONObject data = new JSONObject();
            data.put("uid", UserSession.AppConfig.getUid());
            data.put("livenum", livenum);
            data.put("room_id", room_id);
            data.put("message_id", message_id);
            data.put("message", message);
            data.put("remarks", remarks);
            UserSession.AppConfig.track("live_msg_result", data);
        } catch (JSONException e) {
        }

    }

    /**
     * Several arguments are sent under other keys: _search_type goes to channel, _current_tab to
     * rank and _uid to target_uid. Callers must keep this mapping in mind when reading the events.
     */
    public static void trackSearchClick(String _keyword, String _word_source, int _is_success, String _click_type, String _search_type, int _current_tab, String _music_code, String _uid, String _element_name, String _remarks, String pageTitle) {
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("keyword", _keyword);
            jsonData.put("word_source", _word_source);
            jsonData.put("is_success", _is_success);
            jsonData.put("click_type", _click_type);
            jsonData.put("channel", _search_type);
            jsonData.put("rank", _current_tab);
            jsonData.put("music_code", _music_code);
            jsonData.put("target_uid", _uid);
            jsonData.put("element_name", _element_name);
            jsonData.put("remarks", _remarks);
            jsonData.put("page_title", pageTitle);
            UserSession.AppConfig.track("search_click", jsonData);
        } catch (JSONException e) {
        }

    }

    /**
     * Success and failure share the ad_cg_md event name and are told apart by is_success; this
     * variant lets the caller pass either value.
     */
    public static void trackAdCgSuccess(String app_position,
                                        String cg_ad_hash,
                                        String ad_stage,
                                        boolean is_success) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cg_ad_hash", cg_ad_hash);
            jsonObject.put("ad_stage", ad_stage);
            jsonObject.put("is_success", is_success);
            jsonObject.put("app_position", app_position);
            UserSession.AppConfig.track("ad_cg_md", jsonObject);
        } catch (JSONException e) {
        }

    }

    /**
     * 失败上报
     *
     * @param ad_stage 当前加载广告的哪个阶段
     * @param error    失败原因
     */
    public static void trackAdCgFailure(String app_position,
                                        String cg_ad_hash,
                                        String ad_stage,
                                        String error) {
        // Forces is_success to false and adds the error text, which the success variant never
        // sends.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cg_ad_hash", cg_ad_hash);
            jsonObject.put("ad_stage", ad_stage);
            jsonObject.put("is_success", false);
            jsonObject.put("error", error);
            jsonObject.put("app_position", app_position);
            UserSession.AppConfig.track("ad_cg_md", jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Gives the object's hashCode as decimal text, or an empty string for null, so a missing
     * object still yields a string value.
     */
    public static String hashOf(Object obj) {
        if (obj == null) {
            return "";
        }
        return String.valueOf(obj.hashCode());
    }

    /**
     * Registers the ActivityTracker singleton for activity lifecycle callbacks on the given
     * application.
     */
    public static void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
    }


    /**
     * Both timestamps are formatted with the shared date-time format before sending. The duration
     * is computed from the raw millisecond values.
     */
    public static void trackCdnRequest(long _start_time, long _end_time, String _url
            , String _result, String _pagetitle, String _channel) {
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("start_time",
                    DateFormats.DATE_TIME_FORMAT.format(new Date(_start_time)));
            jsonData.put("end_time",
                    DateFormats.DATE_TIME_FORMAT.format(new Date(_end_time)));
            jsonData.put("url", _url);
            jsonData.put("result", _result);
            // Converted to float seconds. Example: start 1000 and end 3500 give 2500.0f / 1000 =
            // 2.5; an end before the start gives a negative value.
            float subTime = (_end_time - _start_time) * 1.0f;
            jsonData.put("duration", subTime / 1000);
            jsonData.put("pagetitle", _pagetitle);
            jsonData.put("channel", _channel);
            UserSession.AppConfig.track("cdn_request", jsonData);
        } catch (JSONException e) {
        }

    }

    /**
     * Sends the probe map as-is under netprobe; like the other HashMap methods, a null map is not
     * handled.
     */
    public static void trackNetProbe(HashMap<String, Object> map) {
        try {
            JSONObject data = new JSONObject();
            for (String key : map.keySet()) {
                data.put(key, map.get(key));
            }
            UserSession.AppConfig.track("netprobe", data);
        } catch (JSONException e) {
        }

    }

    private static int boolToInt(boolean flag) {
        return flag ? 1 : 0;
    }

    /**
     * A type of 1 selects the start-exposure channel text; any other value selects the click text.
     * Unlike trackKylElement, the element name is not prefixed with the channel.
     */
    public static void trackKylElementClick(String page_title, int type, String element_name, String remarks) {
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("page_title", "KYL" + page_title);
            jsonData.put("channel", type == 1 ? "开始曝光" : "点击");
            jsonData.put("element_name", "KYL" + element_name);
            jsonData.put("remarks", remarks);

            UserSession.AppConfig.track("element_click", jsonData);
        } catch (JSONException e) {
        }

    }

    /**
     * Same as trackKylElementClick with any type other than 1: the channel is fixed to the click
     * text and the remarks are passed as given.
     */
    public static void trackKylClickRemarks(String page_title, String element_name, String remarks) {
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("page_title", "KYL" + page_title);
            jsonData.put("channel", "点击");
            jsonData.put("element_name", "KYL" + element_name);
            jsonData.put("remarks", remarks);
            UserSession.AppConfig.track("element_click", jsonData);
        } catch (JSONException e) {
        }

    }

    /**
     * The shared KYL sender for the exposure and click wrappers: only "KYL" is put in front of
     * page and element names, and the channel is a separate key.
     */
    public static void trackKylElementWithChannel(String page_title,
                                                  String element_name,
                                                  String channel,
                                                  String remarks) {
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("page_title", "KYL" + page_title);
            jsonData.put("channel", channel);
            jsonData.put("element_name", "KYL" + element_name);
            jsonData.put("remarks", remarks);
            UserSession.AppConfig.track("element_click", jsonData);
        } catch (JSONException e) {
        }
    }

    /**
     * Two independent stay timers share these fields. The first uses stayStartTime and
     * stayDuration; the second uses stayStartTimeV2, checkpointDuration and totalDuration. A start
     * time of 0 means the timer is not running.
     */
    private static long stayDuration = 0L;
    private static long stayStartTime = 0L;
    private static long stayStartTimeV2 = 0L;
    private static long checkpointDuration = 0L;
    private static long totalDuration = 0L;

    /**
     * Starts both timers from one timestamp. Each report method clears only its own timer, so the
     * other keeps running.
     */
    public static void startStayTimer() {
        long now = System.currentTimeMillis();
        stayStartTime = now;
        stayStartTimeV2 = now;
    }

    /**
     * Does nothing unless startStayTimer has run since the last report. Calling it again
     * overwrites the earlier value, so only the last update before the report is kept.
     */
    public static void updateStayDuration() {
        if (stayStartTime > 0) {
            stayDuration = System.currentTimeMillis() - stayStartTime;
        }
    }

    /**
     * Sends "update,report" elapsed milliseconds as remarks. Example: start at T, update at T+2000
     * and report at T+5000 give "2000,5000"; with no update the first number is 0. It then resets,
     * so a second report without a new start sends nothing.
     */
    public static void reportStayDuration() {
        if (stayStartTime > 0) {
            long reportDuration = System.currentTimeMillis() - stayStartTime;
            HashMap<String, Object> params = new HashMap<>();
            params.put("remarks", stayDuration + "," + reportDuration);
            // The element name comes from a string resource, so the event is named by whatever
            // text that resource holds.
            trackElementWithMap(AppContext.getContext().getString(R.string.track_start_duration), params);
            stayStartTime = 0L;
            stayDuration = 0L;
        }
    }

    /**
     * Second-timer counterpart of updateStayDuration; it keeps only the latest checkpoint since
     * the timer started.
     */
    public static void recordCheckpoint() {
        if (stayStartTimeV2 > 0) {
            checkpointDuration = System.currentTimeMillis() - stayStartTimeV2;
        }
    }

    /**
     * Sends "checkpoint,total" milliseconds under its own resource name. Example: start at T,
     * checkpoint at T+1000 and report at T+4000 give "1000,4000". It then clears only the second
     * timer's fields.
     */
    public static void reportStayDurationV2() {
        if (stayStartTimeV2 > 0) {
            totalDuration = System.currentTimeMillis() - stayStartTimeV2;
            HashMap<String, Object> params = new HashMap<>();
            params.put("remarks", checkpointDuration + "," + totalDuration);
            trackElementWithMap(AppContext.getContext().getString(R.string.track_start_duration_v2), params);
            stayStartTimeV2 = 0L;
            checkpointDuration = 0L;
            totalDuration = 0L;
        }
    }

}
