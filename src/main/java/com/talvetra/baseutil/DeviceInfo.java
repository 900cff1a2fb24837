/*
 * Reads CPU and memory facts from kernel files and falls back to 0, or to the build's hardware
 * name, when a file or field can't be read or parsed. The private readers swallow I/O errors and
 * return null, and each public method turns that null into its default.
 */
package com.talvetra.baseutil;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Hardware facts read from the kernel's proc and sys files.
 */
public class DeviceInfo {

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Highest maximum frequency over all cores, in GHz; 0 when it can't be read.
     */
    public static float getCpuMaxFreq() {
        long maxKHz = 0;
        // cpuinfo_max_freq is in kHz; cores are probed from 0 to availableProcessors() - 1, and a
        // core whose file is missing or not numeric is skipped.
        for (int i = 0; i < getCpuCoreCount(); i++) {
            String value = readFirstLine(new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq"));
            if (value != null) {
                try {
                    maxKHz = Math.max(maxKHz, Long.parseLong(value.trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        // Converts kHz to GHz, so 2841600 kHz gives 2.8416; the result is 0 when no core was
        // readable.
        return maxKHz / 1000000f;
    }

    /**
     * Total RAM in MB, from MemTotal of /proc/meminfo; 0 when it can't be read.
     */
    public static long getTotalMemory() {
        String value = readField(new File("/proc/meminfo"), "MemTotal");
        if (value == null) {
            return 0;
        }
        try {
            // For example, "3809004 kB" becomes 3809004 / 1024 = 3719 MB, because the division
            // truncates.
            return Long.parseLong(value.replace("kB", "").trim()) / 1024;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The "Hardware" line of /proc/cpuinfo (e.g. "Qualcomm Technologies, Inc MSM8998"), else the
     * board's hardware name.
     */
    public static String getChipName() {
        String hardware = readField(new File("/proc/cpuinfo"), "Hardware");
        // A Hardware line with an empty value returns "" rather than the fallback.
        return hardware != null ? hardware : Build.HARDWARE;
    }

    private static String readFirstLine(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            // Also returns null for an empty file, since readLine returns null at the end of the
            // stream.
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }

    private static String readField(File file, String name) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // Only the first line counts whose key, the trimmed text before its first colon,
                // equals name; colon > 0 skips lines that begin with a colon.
                if (colon > 0 && line.substring(0, colon).trim().equals(name)) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (IOException ignored) {
        }
        return null;
    }
}
