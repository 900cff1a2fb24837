/*
 * Holds device-model lists and level constants for device-specific behaviour; only the OnePlus
 * list is read, through isOnePlusModel, which checks the running device's Build.MODEL.
 */
package com.talvetra.moment.mediakit;

import android.os.Build;

import java.util.Arrays;

public class DeviceCompat {

    public static int levelNone = 0;
    public static int levelOne = 1;
    public static int levelTwo = 2;
    public static int levelThree = 3;
    public static int levelFour = 4;


    private static String[] modelsA = new String[] {

    };

    private static String[] modelsB = new String[] {

    };

    private static String[] vivoModels = new String[]{
            "vivo Y37A"
    };

    private static String[] modelsD = new String[] {

    };

    private static String[] oneplusModels =  new String[]{
            "ONEPLUS A6010"
    };
    public static boolean isOnePlusModel() {
        // Checks a substring against the list's printed form, "[ONEPLUS A6010]", not equality, so
        // a model of "A6010" also returns true.
        if (Arrays.asList(oneplusModels).toString().contains(Build.MODEL)) {
            return true;
        } else {
            return false;
        }
    }

}
