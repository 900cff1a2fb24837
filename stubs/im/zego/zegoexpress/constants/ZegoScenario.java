// Stand-in for the ZEGO Express RTC SDK (native engine, not served by any registry): the scenario the engine is created for.
package im.zego.zegoexpress.constants;

public enum ZegoScenario {
    GENERAL;
}
