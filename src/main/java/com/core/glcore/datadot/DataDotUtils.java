package com.core.glcore.datadot;

/**
 * What the camera session used, kept for its statistics report.
 */
public class DataDotUtils {
    private static final DataDotUtils INSTANCE = new DataDotUtils();

    private final RecorderDataDotInfo recorderDataDotInfo = new RecorderDataDotInfo();

    public static DataDotUtils getInstance() {
        return INSTANCE;
    }

    public RecorderDataDotInfo getRecoderDataDotInfo() {
        return recorderDataDotInfo;
    }

    public static class RecorderDataDotInfo {
        private volatile boolean cameraDetectBareness;

        /** Whether the bareness detector was started in this session. */
        public void setCameraDetectBareness(boolean cameraDetectBareness) {
            this.cameraDetectBareness = cameraDetectBareness;
        }
    }
}
