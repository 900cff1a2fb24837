/*
 * Seeds a shared-preferences file with boolean "env" set to true, only when the launch.testEnv
 * system property is true.
 */
package com.albevo.live.launch;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.robolectric.RuntimeEnvironment;

/**
 * When the start command asks for it (-Dlaunch.testEnv=true), stores the developer screen's mode
 * (the test environment, preference "env" of UserSession/EnvSwitch) in the app's data folder
 * before the Application starts, as a user who had switched it on before would have it.
 */
final class LaunchEnv {
    private LaunchEnv() {}

    static void apply() throws IOException {
        if (!Boolean.getBoolean("launch.testEnv")) {
            return;
        }
        // Puts shared_prefs inside Robolectric's temporary directory, under a folder named from
        // the application ID.
        Path prefs = RuntimeEnvironment.getTempDirectory().createIfNotExists(com.albevo.live.BuildConfig.APPLICATION_ID + "-dataDir").resolve("shared_prefs");
        Files.createDirectories(prefs);
        // Overwrites any existing env.xml; the directories created above must exist first.
        Files.writeString(prefs.resolve("env.xml"), "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n"
                + "<map>\n    <boolean name=\"env\" value=\"true\" />\n</map>\n");
    }
}
