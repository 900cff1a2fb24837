/*
 * Holds one process-wide flag that starts true and changes only through setShowGuide.
 */
package com.albevo.player.v2.ui.profile.medal.dialog;

/**
 * The guide to the medal centre; it is no longer offered once the user opened their own centre.
 */
public class MedalGuideDialog {

    private static boolean showGuide = true;

    public static void setShowGuide(boolean show) {
        showGuide = show;
    }
}
