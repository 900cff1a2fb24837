/*
 * Parses a JSON server response into typed settings and, on request, pushes them into the
 * MediaConfig singleton. A response counts only when its em field equals "OK" and it has a data
 * key; otherwise, or when the text is not valid JSON, a fresh object with its defaults is
 * returned. parseConfig reads the comm, push, log and pull sections into a ParsedConfig and may
 * call applyConfig. parsePushConfig reads only the push drops and the pull section into a smaller
 * PushConfig and never applies anything. Each call builds a new object, so results are not shared
 * between callers.
 */
package com.talvetra.medialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaLogConfig {
    /**
     * Log tag for every message this class writes through MediaLogger.
     */
    private static final String TAG = "Utils";

    /**
     * The instance is created when getInstance first loads this holder class, and class
     * initialization makes that happen only once.
     */
    private static class InstanceHolder {
        private static MediaLogConfig INSTANCE = new MediaLogConfig();
    }

    public static MediaLogConfig getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * Field initializers are the defaults kept when a key or array index is absent; they match the
     * same-named ParsedConfig fields. Index 3 of push_drop is never read, so there is no
     * pushDrop3.
     */
    public class PushConfig {
        public int pushDrop0 = 0;
        public int pushDrop1 = 2000;
        public int pushDrop2 = 10000;
        public int pushDrop4 = 0;
        public int pushDrop5 = 5;
        public int pushDrop6 = 5;
        public int pushDrop7 = 6;
        public String pullConfig = "";
    }

    /**
     * Every field starts at the default that the parser falls back to. commParam13 is never read
     * from JSON, so it always holds 128.
     */
    public class ParsedConfig {
        public int enableRoomConfig = 0;
        public int enableMedialog = 1;

        public int pushDrop0 = 0;
        public int pushDrop1 = 2000;
        public int pushDrop2 = 10000;
        public int pushDrop4 = 0;
        public int pushDrop5 = 5;
        public int pushDrop6 = 5;
        public int pushDrop7 = 6;

        public int beautyConfig0 = 0;
        public int beautyConfig1 = 0;
        public int beautyConfig2 = 7;
        public int beautyConfig3 = 110;
        public int beautyConfig4 = 0;
        public int beautyConfig5 = 1;

        public int enableBEncode = 0;

        public String pullConfig = "";
        public int pushLogLevel = 6;
        public int pushLogInterval = 5000;
        public int pullLogLevel = 6;
        public int pullLogInterval = 60000;
        public int commLogMode = 0;

        public int commLogVerbose = 0;
        public int commLogInterval = 5000;
        public int commStatus = 0;
        public int commLogSampling = 1;

        public int disableAns0 = 0;
        public int disableAns1 = 0;
        public int disableAns2 = 0;
        public int disableAns3 = 0;

        public int commParam0 = 0;
        public int commParam1 = 0;
        public int commParam2 = 0;
        public int commParam3 = 0;
        public int commParam4 = 0;
        public int commParam5 = 0;
        public int commParam6 = 0;
        public int commParam7 = 0;
        public int commParam8 = 0;
        public int commParam9 = 1;
        public int commParam10 = 0;
        public int commParam11 = 15000;
        public int commParam12 = 2000;
        public int commParam13 = 128;
    }

    /**
     * Each section is checked on its own, so a response may carry any subset, and a section of the
     * wrong JSON type is skipped. When applyToMediaConfig is true and the response is accepted,
     * every field is applied, parsed or not, so an absent section pushes its defaults into
     * MediaConfig.
     */
    public MediaLogConfig.ParsedConfig parseConfig(String data, boolean applyToMediaConfig) {
        ParsedConfig _config = new ParsedConfig();
        boolean applied = false;

        try{
            JSONObject obj = new JSONObject(data);
            // Any other em value, or a missing data key, leaves every default in place and skips
            // applying.
            if (obj.has("em") && "OK".equals(obj.optString("em")) && obj.has("data")) {
                JSONObject dataObj = obj.optJSONObject("data");
                if (dataObj != null && dataObj.has("comm_config")) {
                    JSONObject commConfigObj = dataObj.optJSONObject("comm_config");
                    // commConfigObj is null if comm_config is not an object, and is then skipped.
                    if (commConfigObj != null) {
                        _config.enableRoomConfig = commConfigObj.optInt("enable_roomconfig", 0);
                        _config.enableMedialog = commConfigObj.optInt("enable_medialog", 1);
                    }
                }
                if (dataObj != null && dataObj.has("push_config")) {
                    JSONObject pushConfigObj = dataObj.optJSONObject("push_config");
                    if (pushConfigObj != null && pushConfigObj.has("push_drop")) {
                        JSONArray array = pushConfigObj.optJSONArray("push_drop");
                        // Missing indexes keep the field defaults; a non-array push_drop is skipped.
                        if (array != null) {
                            // Arrays are read by position: push_drop [1, 2] sets pushDrop0 to 1
                            // and pushDrop1 to 2, and indexes 4 to 7 keep 0, 5, 5 and 6. An entry
                            // that cannot be read as a number also falls back to its default.
                            _config.pushDrop0 = array.optInt(0, 0);
                            _config.pushDrop1 = array.optInt(1, 2000);
                            _config.pushDrop2 = array.optInt(2, 10000);
                            _config.pushDrop4 = array.optInt(4, 0);
                            _config.pushDrop5 = array.optInt(5, 5);
                            _config.pushDrop6 = array.optInt(6, 5);
                            _config.pushDrop7 = array.optInt(7, 6);
                        }
                    }
                    if (pushConfigObj != null && pushConfigObj.has("beauty_config")) {
                        JSONArray array = pushConfigObj.optJSONArray("beauty_config");
                        if (array != null) {
                            _config.beautyConfig0 = array.optInt(0, 0);
                            _config.beautyConfig1 = array.optInt(1, 0);
                            _config.beautyConfig2 = array.optInt(2, 7);
                            _config.beautyConfig3 = array.optInt(3, 110);
                            _config.beautyConfig4 = array.optInt(4, 0);
                            _config.beautyConfig5 = array.optInt(5, 1);
                        }
                    }
                    if (pushConfigObj != null && pushConfigObj.has("disable_ans")) {
                        JSONArray array = pushConfigObj.optJSONArray("disable_ans");
                        if (array != null) {
                            _config.disableAns0 = array.optInt(0, 0);
                            _config.disableAns1 = array.optInt(1, 0);
                            _config.disableAns2 = array.optInt(2, 0);
                            _config.disableAns3 = array.optInt(3, 0);
                        }
                    }
                    if (pushConfigObj != null && pushConfigObj.has("comm_parms")) {
                        JSONArray array = pushConfigObj.optJSONArray("comm_parms");
                        if (array != null) {
                            // Indexes 0 to 8 use the one-argument optInt, whose fallback of 0
                            // equals these fields' defaults.
                            _config.commParam0 = array.optInt(0);
                            _config.commParam1 = array.optInt(1);
                            _config.commParam2 = array.optInt(2);
                            _config.commParam3 = array.optInt(3);
                            _config.commParam4 = array.optInt(4);
                            _config.commParam5 = array.optInt(5);
                            _config.commParam6 = array.optInt(6);
                            _config.commParam7 = array.optInt(7);
                            _config.commParam8 = array.optInt(8);
                            _config.commParam9 = array.optInt(9, 1);
                            _config.commParam10 = array.optInt(10, 0);
                            _config.commParam11 = array.optInt(11, 15000);
                            _config.commParam12 = array.optInt(12, 2000);
                        }
                    }
                    if (pushConfigObj != null && pushConfigObj.has("enable_B_encode")) {
                        // The one-argument optInt turns a value that is not a number into 0.
                        _config.enableBEncode = pushConfigObj.optInt("enable_B_encode");
                    }
                }
                if (dataObj != null && dataObj.has("log_config")) {
                    JSONObject logConfigObj = dataObj.optJSONObject("log_config");
                    // logConfigObj is null-checked, the same as comm_config.
                    JSONArray push_log = logConfigObj != null ? logConfigObj.optJSONArray("push") : null;
                    JSONArray pull_log = logConfigObj != null ? logConfigObj.optJSONArray("pull") : null;
                    JSONArray comm_log = logConfigObj != null ? logConfigObj.optJSONArray("comm") : null;
                    if (push_log != null) {
                        // Push and pull arrays hold level then interval: push [3, 1000] gives
                        // pushLogLevel 3 and pushLogInterval 1000.
                        _config.pushLogLevel = push_log.optInt(0, 6);
                        _config.pushLogInterval = push_log.optInt(1, 5000);
                        MediaLogger.log(TAG, "push_log: " + push_log.toString());
                    }
                    if (pull_log != null) {
                        _config.pullLogLevel = pull_log.optInt(0, 6);
                        _config.pullLogInterval = pull_log.optInt(1, 60000);
                    }
                    if (comm_log != null) {
                        // The comm array holds mode, verbose, interval, status and sampling, in
                        // that order.
                        _config.commLogMode = comm_log.optInt(0, 0);
                        _config.commLogVerbose = comm_log.optInt(1, 0);
                        _config.commLogInterval = comm_log.optInt(2, 5000);
                        _config.commStatus = comm_log.optInt(3, 0);
                        _config.commLogSampling = comm_log.optInt(4, 1);
                    }
                }
                if (dataObj != null && dataObj.optJSONObject("pull_config") != null) {
                    // Stored as JSON text rather than parsed; skipped if pull_config is not an
                    // object.
                    _config.pullConfig = dataObj.optJSONObject("pull_config").toString();
                }
                // Applying happens only after every section has been read, so MediaConfig receives
                // the full set at once.
                if (applyToMediaConfig) {
                    applyConfig(_config);
                    applied = true;
                }
            }
        } catch (JSONException ignored){}

        // Only an applied config sets the adaptive send size; a failed parse or a parse that is not
        // applied leaves it as it was.
        if (applied) {
            MediaConfig.getInstance().setAdaptSendSize(_config.commStatus);
        }
        return _config;
    }

    /**
     * Never touches MediaConfig; unlike parseConfig, it logs the whole response and the data
     * object, and it returns early at each check on the response that fails.
     */
    public MediaLogConfig.PushConfig parsePushConfig(String data) {
        PushConfig _config = new PushConfig();

        try {
            JSONObject obj = new JSONObject(data);
            MediaLogger.log(TAG, obj.toString());
            if (!obj.has("em") || !"OK".equals(obj.optString("em")) || !obj.has("data")){
                return _config;
            }
            JSONObject dataObj = obj.optJSONObject("data");
            // dataObj is null if data is not an object, and the defaults are then returned.
            if (dataObj == null) {
                return _config;
            }
            MediaLogger.log(TAG, "data " + dataObj.toString());
            if (dataObj.has("push_config")) {
                JSONObject pushConfigObj = dataObj.optJSONObject("push_config");
                if (pushConfigObj != null && pushConfigObj.has("push_drop")) {
                    JSONArray array = pushConfigObj.optJSONArray("push_drop");
                    if (array != null) {
                        _config.pushDrop0 = array.optInt(0, 0);
                        _config.pushDrop1 = array.optInt(1, 2000);
                        _config.pushDrop2 = array.optInt(2, 10000);
                        _config.pushDrop4 = array.optInt(4, 0);
                        _config.pushDrop5 = array.optInt(5, 5);
                        _config.pushDrop6 = array.optInt(6, 5);
                        _config.pushDrop7 = array.optInt(7, 6);
                    }
                }
            }
            // pull_config is read outside the push_config check, so it is picked up even when
            // push_config is absent.
            if (dataObj.optJSONObject("pull_config") != null) {
                _config.pullConfig = dataObj.optJSONObject("pull_config").toString();
            }
        } catch (JSONException ignored){
        }
        return _config;
    }

    /**
     * Private, so the only instance comes from the holder.
     */
    private MediaLogConfig() {

    }

    /**
     * Setter names differ from the field names (pushLogLevel feeds setNtpExpireInterval,
     * pushLogInterval feeds setSendTimeoutMs), so follow these calls rather than the names when
     * changing either side. The push drops, enableRoomConfig, enableMedialog, commLogMode,
     * beautyConfig4, pullConfig and commParam13 are not passed here; they reach callers only
     * through the returned object.
     */
    public void applyConfig(ParsedConfig config) {
        MediaConfig.getInstance().setNtpExpireInterval(config.pushLogLevel);
        MediaConfig.getInstance().setSendTimeoutMs(config.pushLogInterval);
        MediaConfig.getInstance().setSendRetryCount(config.pullLogLevel);
        MediaConfig.getInstance().setReportIntervalMs(config.pullLogInterval);
        MediaConfig.getInstance().setBurstMs(config.commLogVerbose);
        MediaConfig.getInstance().setSendWaitMs(config.commLogInterval);
        MediaConfig.getInstance().setAdaptSendSize(config.commStatus);
        MediaConfig.getInstance().setDisableAnsFlags(config.disableAns0, config.disableAns1, config.disableAns2, config.disableAns3);
        MediaConfig.getInstance().setNewWhiten(config.beautyConfig0);
        MediaConfig.getInstance().setBeautyMode(config.beautyConfig1);
        // Stored as hundredths: the defaults 7 and 110 become 0.07 and 1.1, and the float literal
        // makes this float division, so 7 does not truncate to 0.
        MediaConfig.getInstance().setUsmWhitenRatio(config.beautyConfig2 / 100.f);
        MediaConfig.getInstance().setUsmSharpenRatio(config.beautyConfig3 / 100.f);
        MediaConfig.getInstance().setFaceSkip(config.beautyConfig5);
        MediaConfig.getInstance().setCommParm0(config.commParam0);
        MediaConfig.getInstance().setCommParm1(config.commParam1);
        MediaConfig.getInstance().setCommParm2And3(config.commParam2, config.commParam3);
        MediaConfig.getInstance().setCommParm5(config.commParam5);
        MediaConfig.getInstance().setCommParm6(config.commParam6);
        MediaConfig.getInstance().setCommParm8(config.commParam8);
        MediaConfig.getInstance().setCommParm9(config.commParam9);
        MediaConfig.getInstance().setCommParm7(config.commParam7);
        // Arguments go in the order 10, 12, 11, not index order; with the defaults this passes 0,
        // 2000, 15000.
        MediaConfig.getInstance().setRetryParams(config.commParam10, config.commParam12, config.commParam11);
        MediaConfig.getInstance().setCommParm4(config.commParam4);
        MediaConfig.getInstance().setEnableBEncode(config.enableBEncode);
        // commLogSampling, the fifth entry of the comm log array, sets the connect retry limit.
        MediaConfig.getInstance().setConnectRetryLimit(config.commLogSampling);
    }
}
