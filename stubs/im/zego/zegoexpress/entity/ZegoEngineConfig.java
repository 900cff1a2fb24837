// Stand-in for the ZEGO Express RTC SDK (native engine, not served by any registry): the settings an engine is created with.
package im.zego.zegoexpress.entity;

import java.util.HashMap;

public class ZegoEngineConfig {
    public HashMap<String, String> advancedConfig = new HashMap<>();
}
