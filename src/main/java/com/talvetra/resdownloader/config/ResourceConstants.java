/*
 * Holds constants shared by the resource downloader: numbered step and state codes, a ten-second
 * timeout, three flags set to true, model name strings, lookup keys for package version, unique id
 * and source, a public key string, a buffer size, and the directory and zip naming. It also keeps
 * one mutable static counter in IdCounter, which nextSequence advances to hand out increasing
 * numbers.
 */
package com.talvetra.resdownloader.config;

public class ResourceConstants {

    public static final int STEP_1 = 1;
    public static final int STEP_2 = 2;
    public static final int STEP_3 = 3;
    public static final int STEP_4 = 4;
    public static final int STEP_5 = 5;
    public static final int STEP_6 = 6;
    public static final int STEP_7 = 7;
    public static final int STEP_8 = 8;
    public static final int STEP_9 = 9;
    public static final int STEP_10 = 10;
    public static final int STEP_11 = 11;
    public static final int STEP_12 = 12;
    public static final int STEP_13 = 13;
    public static final int STEP_14 = 14;
    public static final int STEP_15 = 15;

    public static final int STATE_A = 1;
    public static final int STATE_B = 2;
    public static final int STATE_C = 3;
    public static final int STATE_D = 4;

    /**
     * 10 * 1000 milliseconds is 10000 ms, which is ten seconds.
     */
    public static final int TIMEOUT_MS = 10 * 1000;

    public static final boolean FLAG_A = true;
    public static final boolean FLAG_B = true;
    public static final boolean FLAG_C = true;

    public static final String MODEL_FA = "mmcv_android_fa_model";
    public static final String MODEL_OD = "mmcv_android_od_model";
    public static final String MODEL_HANDGESTURE = "mmcv_android_handgesture_model";
    public static final String MODEL_BODYLANDMARK = "mmcv_android_bodylandmark_model";
    public static final String MODEL_MACE_FD = "mmcv_android_mace_fd_model"; //mace fd
    public static final String MODEL_FACEDETECT = "mmcv_android_facedetect_model";
    public static final String MODEL_FACERIGV2 = "mmcv_android_facerigv2_model";
    public static final String MODEL_FACERIGV3 = "mmcv_android_facerigv3_model";
    public static final String MODEL_MACE_MOMENT_SG = "mmcv_android_mace_moment_sg_model";
    public static final String MODEL_BARENESSDETECT = "mmcv_android_barenessdetect_model";
    public static final String MODEL_FACEQUALITY = "mmcv_android_facequality_model";
    public static final String MODEL_LIVE_FD = "mmcv_android_live_fd_model"; //live face detect
    public static final String MODEL_FACE_SG = "mmcv_android_face_sg_model";
    public static final String MODEL_FD_240 = "mmcv_android_fd_240_model";
    public static final String MODEL_SMALL_FD = "mmcv_android_small_fd_model";
    public static final String MODEL_FD_240_SMALL = "mmcv_android_fd_240_small_model";

    public static final String VERSION_KEY = "_dy_version";//资源包版本号查找标志
    public static final String GUID_KEY = "_dy_guid";//资源包唯一码查找标志
    public static final String SOURCE_KEY = "mm_source";

    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDVl7RSe3IiaSjhyCQzxZLbsBv4OAogEQMYz/FR28eFkNStxFCWn4H063ava2518kuTqh+KCqTwB+5ZAGhnwjUGiM1kgLsMFHwczyxeqYLUYQ1/nZMYuRax5NHUOcryueKu4Q00oHpDca5LPFZUFrL0KVPsgygrMs2S3K3a9nvZQwIDAQAB";
    /**
     * Typed as long, so using it as an array length needs a cast to int.
     */
    public static final long BUFFER_SIZE = 1024;

    public static final String RESOURCE_DIR = "resource";
    public static final String ZIP_SUFFIX = ".zip";


    /**
     * Pre-increments the shared counter and returns the new value: the counter starts at 3, so the
     * first call returns 4 and the next returns 5. The method is package-private, so only classes
     * in this package can call it.
     */
    static long nextSequence() {
        return ++IdCounter.counter;
    }

    public static final class IdCounter {
        /**
         * Of these fixed values, only TWO and ONE are used here, to set the counter's starting
         * value.
         */
        public static final long NONE = -1;

        public static final long ZERO = 0;
        public static final long ONE = 1;
        public static final long TWO = 2;

        /**
         * TWO + ONE gives a start of 3. The field is public and not final, so any assignment
         * elsewhere changes where nextSequence continues from.
         */
        public static long counter = TWO + ONE;
    }

}
