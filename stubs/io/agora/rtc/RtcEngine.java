// Stand-in for the Agora RTC 3.x engine (native SDK, not served): no device engine; it keeps the settings it is given, plays and sends no audio and reports no event.
package io.agora.rtc;

import android.content.Context;

/**
 * Setters only record their argument and always return 0, where Agora's return negative codes on
 * failure; destroy just drops the kept instance.
 */
public class RtcEngine {

    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private String logFile;
    private int audioProfile;
    private int audioScenario;
    private boolean inEarMonitoring;
    private int audioEffectPreset;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** One engine a process, as in the SDK; an empty app id fails. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("invalid app id");
        }
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public int setLogFile(String filePath) {
        logFile = filePath;
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        audioProfile = profile;
        audioScenario = scenario;
        return 0;
    }

    public int enableInEarMonitoring(boolean enabled) {
        inEarMonitoring = enabled;
        return 0;
    }

    public int setAudioEffectPreset(int preset) {
        audioEffectPreset = preset;
        return 0;
    }
}
