/*
 * Stand-in for the Qiyu customer-service SDK's UI customization (com.qiyukf.unicorn:unicorn), which
 * no registry here serves. It holds the settings the app makes.
 */
package com.qiyukf.unicorn.api;

public class UICustomization {
    public String rightAvatar;
    public boolean hideAudio;
    public boolean hideAudioWithRobot;
}
