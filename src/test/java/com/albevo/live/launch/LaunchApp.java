/*
 * Runs LaunchScreen through JUnitCore from a plain main, printing each failure's stack trace to
 * standard error.
 */
package com.albevo.live.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Plain main() that starts the app under Robolectric. Robolectric only runs inside its JUnit
 * runner (it needs its sandbox class loader), so this hands LaunchScreen to JUnitCore.
 */
public final class LaunchApp {
    private LaunchApp() {}

    public static void main(String[] args) {
        Result result = new JUnitCore().run(LaunchScreen.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Exits 0 only when every test passed, so a calling script sees a failed launch.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
