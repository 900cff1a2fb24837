/*
 * Rates the device's CPU by combining a short integer and float arithmetic benchmark with a chip
 * name lookup in ChipNameTable. It also applies rules on core count, maximum frequency, memory and
 * Android SDK level. runDetection loops over six benchmark passes, averages the last three into
 * intScore and floatScore, then computes a level and a yes/no support flag and passes both to the
 * listener, which must be set first. A chip name found in the tables decides both results
 * directly. Otherwise the hardware rules give a tier, and the summed benchmark score must reach
 * that tier's threshold.
 */
package com.talvetra.baseutil;

import android.os.Build;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DeviceTierDetector {
    /**
     * tierOne is the strongest level, then tierTwo and tierThree, with tierNone the weakest;
     * tierInvalid only marks a chip name found in no table.
     */
    private static final int tierNone = 0;
    private static final int tierOne = 1;
    private static final int tierTwo = 2;
    private static final int tierThree = 3;
    private static final int tierFourCore = 4;
    private static final int tierInvalid = -1;
    /**
     * Averaged benchmark results, zeroed at the start of each runDetection and filled by the probe
     * callbacks.
     */
    private double floatScore;
    private double intScore;
    private DetectResultListener listener;
    private int level;
    /**
     * Read by the callbacks to ignore results from the first three passes.
     */
    private int passIndex = 0;

    /**
     * Tier from hardware rules, checked from best to worst. Memory is getTotalMemory() divided by
     * 1024 and compared with 1.0 and 2.0. Example for a non-MediaTek chip: 8 cores, max frequency
     * 2.0, SDK 28, memory 3.0 meets the first rule and gives tierOne. MediaTek chips never get
     * tierThree from this method.
     */
    private int resolveCpuTier() {
        int sdkInt = Build.VERSION.SDK_INT;
        int cpuCoreNum = DeviceInfo.getCpuCoreCount();
        float cpuMaxHz = DeviceInfo.getCpuMaxFreq();
        float deviceRamSize = DeviceInfo.getTotalMemory() / 1024.0f;

        // MediaTek gives tierOne for 8+ cores at 2.3 or more on SDK 23+, or 4-7 cores above 2.3 on
        // SDK 24+, with memory of at least 2.0. Otherwise it gives tierTwo for 8+ cores at 2.2 or
        // more on SDK 23+ with memory above 2.0, and tierNone for anything else.
        if (isMediaTekChip()) {
            if (!(cpuMaxHz >= 2.3d && cpuCoreNum >= 8 && sdkInt >= 23)) {
                if (!(cpuMaxHz > 2.3d && 4 <= cpuCoreNum && cpuCoreNum < 8 && sdkInt >= 24)) {
                    if (cpuCoreNum < 8 || cpuMaxHz < 2.2d || sdkInt < 23 || deviceRamSize <= 2.0f) {
                        return tierNone;
                    }
                    return tierTwo;
                }
            }
            if (deviceRamSize < 2.0f) {
                return tierNone;
            }
            return tierOne;
        }
        if (((cpuMaxHz >= 1.8d && cpuCoreNum >= 8 && sdkInt >= 19)
                || (cpuMaxHz >= 2.2d && 4 <= cpuCoreNum && cpuCoreNum < 8 && sdkInt >= 21)) && deviceRamSize > 2.0f) {
            return tierOne;
        }
        if (((4 <= cpuCoreNum && cpuCoreNum < 8 && cpuMaxHz >= 1.8d && sdkInt >= 21)
                || (cpuCoreNum >= 8 && cpuMaxHz >= 1.7d && sdkInt >= 19)) && deviceRamSize > 2.0f) {
            return tierTwo;
        }
        if (((4 <= cpuCoreNum && cpuCoreNum < 8 && cpuMaxHz >= 1.5d && sdkInt >= 19)
                || (cpuCoreNum >= 8 && cpuMaxHz >= 1.4d && sdkInt >= 16)) && deviceRamSize > 1.0f) {
            return tierThree;
        }
        return tierNone;
    }

    /**
     * Matches by substring on each list's toString() text, such as "[a, b]", so a reported name
     * that is only part of an entry also matches. For example, "MSM8939" is found inside "Qualcomm
     * Technologies, Inc MSM8939_BC". The chip name must be non-null, since toUpperCase is called
     * on it.
     */
    private int matchChipTable() {
        String device_chip = DeviceInfo.getChipName();
        List<String> tier1Chips = Arrays.asList(ChipNameTable.tier1Chips);
        List<String> tier2Chips = Arrays.asList(ChipNameTable.tier2Chips);
        List<String> tier3Chips = Arrays.asList(ChipNameTable.tier3Chips);
        List<String> tier0Chips = Arrays.asList(ChipNameTable.tier0Chips);
        if (tier1Chips.toString().toUpperCase().contains(device_chip.toUpperCase())) {
            return tierOne;
        } else if (tier2Chips.toString().toUpperCase().contains(device_chip.toUpperCase())) {
            return tierTwo;
        } else if (tier3Chips.toString().toUpperCase().contains(device_chip.toUpperCase())) {
            return tierThree;
        } else if (tier0Chips.toString().toUpperCase().contains(device_chip.toUpperCase())) {
            return tierNone;
        } else {
            return tierInvalid;
        }
    }

    /**
     * Rules used by detect() for the support flag. They ignore memory, and a non-MediaTek chip
     * that misses the tierOne and tierTwo rules gets tierThree rather than tierNone.
     */
    private int resolveFallbackTier() {
        int sdkInt = Build.VERSION.SDK_INT;
        int cpuCoreNum = DeviceInfo.getCpuCoreCount();
        float cpuMaxHz = DeviceInfo.getCpuMaxFreq();

        if (isMediaTekChip()) {
            if (!(cpuMaxHz >= 2.3d && cpuCoreNum >= 8 && sdkInt >= 23)) {
                if (!(cpuMaxHz > 2.3d && 4 <= cpuCoreNum && cpuCoreNum < 8 && sdkInt >= 24)) {
                    // MediaTek chips with 10+ cores on SDK 23+ reach tierOne here; tierTwo needs
                    // 8+ cores, a frequency strictly above 2.2 and SDK 23+.
                    if (10 > cpuCoreNum || sdkInt < 23) {
                        if (cpuCoreNum < 8 || cpuMaxHz <= 2.2d || sdkInt < 23) {
                            return tierNone;
                        }
                        return tierTwo;
                    }
                }
            }
            return tierOne;
        }
        if (cpuMaxHz >= 2.2d && cpuCoreNum >= 8 && sdkInt >= 21) {
            return tierOne;
        }
        if ((4 <= cpuCoreNum && cpuCoreNum < 8 && cpuMaxHz >= 2.0d && sdkInt >= 21)
                || (cpuCoreNum >= 8 && cpuMaxHz >= 1.8d && sdkInt >= 21)) {
            return tierTwo;
        }
        return tierThree;
    }

    /**
     * A non-null name found in the tables returns true only for a tierOne chip. An unknown or null
     * name needs intSpeed+floatSpeed of at least highThreshold and a tierOne or tierTwo result.
     * That result comes from resolveCpuTier when compareWithLevel is set, else from
     * resolveFallbackTier.
     */
    private boolean isPerformanceQualified(double intSpeed, double floatSpeed, double highThreshold, boolean compareWithLevel) {
        int tier;
        if (!(DeviceInfo.getChipName() == null || !isKnownChip())) {
            if (matchChipTable() == tierOne) {
                return true;
            }
            if (matchChipTable() != tierInvalid) {
                return false;
            }
        }
        if (compareWithLevel) {
            tier = resolveCpuTier();
        } else {
            tier = resolveFallbackTier();
        }
        return intSpeed + floatSpeed >= highThreshold && (tier == tierTwo || tier == tierOne);
    }

    /**
     * Uses the same substring test as matchChipTable across all four tables; the caller must rule
     * out a null name first.
     */
    private boolean isKnownChip() {
        String deviceChip = DeviceInfo.getChipName();
        List<String> tier1Chips = Arrays.asList(ChipNameTable.tier1Chips);
        List<String> tier2Chips = Arrays.asList(ChipNameTable.tier2Chips);
        List<String> tier3Chips = Arrays.asList(ChipNameTable.tier3Chips);
        List<String> tier0Chips = Arrays.asList(ChipNameTable.tier0Chips);
        if (tier1Chips.toString().toUpperCase().contains(deviceChip.toUpperCase(Locale.US))) {
            return true;
        }
        if (tier2Chips.toString().toUpperCase().contains(deviceChip.toUpperCase(Locale.US))) {
            return true;
        }
        if (tier3Chips.toString().toUpperCase().contains(deviceChip.toUpperCase(Locale.US))) {
            return true;
        }
        return tier0Chips.toString().toUpperCase().contains(deviceChip.toUpperCase(Locale.US));
    }

    /**
     * Returns false if getChipName returns null; callers reaching here through resolveCpuTier do
     * not check for null first.
     */
    private boolean isMediaTekChip() {
        String device_chip = DeviceInfo.getChipName();
        if (device_chip == null) {
            return false;
        }
        // Case-sensitive: only "MT" or "mt" anywhere in the name counts, so a mixed-case "Mt" does
        // not; names containing "Helio" count without either.
        if (device_chip.contains("MT") || device_chip.contains("mt")) {
            return true;
        }
        return device_chip.contains("Helio");
    }

    /**
     * A table match returns its level unchanged. Otherwise each CPU tier holds only if the total
     * score meets that tier's own threshold (5, 4 or 3), and anything else gives tierNone.
     * Example: CPU tier tierOne with a total of 4.1 gives tierNone, not tierTwo.
     */
    private int computeFinalLevel(double intSpeed, double floatSpeed) {
        if (!(DeviceInfo.getChipName() == null || !isKnownChip())) {
            int level = matchChipTable();
            if (level != tierInvalid) {
                return level;
            }
        }
        int cpuLevel = resolveCpuTier();
        double totalScore = intSpeed + floatSpeed;
        if (totalScore >= 5.0d && cpuLevel == tierOne) {
            return tierOne;
        }
        if (totalScore >= 4.0d && cpuLevel == tierTwo) {
            return tierTwo;
        }
        if (totalScore < 3.0d || cpuLevel != tierThree) {
            return tierNone;
        }
        return tierThree;
    }

    /**
     * Uses the memory-free fallback rules for the support flag; the level always uses
     * resolveCpuTier.
     */
    public void detect() {
        runDetection(false);
    }

    /**
     * Runs six passes, 0 to 5. intScore and floatScore are reset at the start of each call.
     */
    public void runDetection(boolean compareWithLevel) {
        this.passIndex = 0;
        this.intScore = 0;
        this.floatScore = 0;
        while (this.passIndex <= 5) {
            SpeedProbe text = new SpeedProbe();
            text.setListener(new SpeedCallback() {
                // The first three passes are warm-up; the last three are averaged.
                @Override
                public void onIntSpeed(double speed) {
                    if (passIndex > 2) {
                        // speed*1000/3 summed over passes 3-5 gives the mean scaled by 1000.
                        // Example: 0.002 on each of those passes leaves intScore at 2.0.
                        intScore = intScore + speed * 1000.0 / 3.0;
                    }
                }

                @Override
                public void onFloatSpeed(double speed) {
                    if (passIndex > 2) {
                        floatScore = floatScore + speed * 1000.0 / 3.0;
                    }
                }
            });
            text.runIntBenchmark(DeviceInfo.getCpuCoreCount(), 5000L);
            text.runFloatBenchmark(DeviceInfo.getCpuCoreCount(), 5000L);
            this.passIndex++;
        }
        // The level does not depend on compareWithLevel; only the support flag does.
        this.level = computeFinalLevel(this.intScore, this.floatScore);
        boolean isSupport = isPerformanceQualified(this.intScore, this.floatScore, 5.0d, compareWithLevel);
        // The support flag is delivered before the level; a null listener fails here after all
        // passes have run.
        this.listener.onSupportResult(isSupport);
        this.listener.onLevelResult(this.level);
    }

    public void setListener(DetectResultListener detectResultListener) {
        this.listener = detectResultListener;
    }
}
