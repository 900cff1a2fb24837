/*
 * Wraps a native pitch-shifting library behind a lazily created singleton. The static block loads
 * the library when the class is initialized. init passes tuning parameters to native code, and
 * process hands over one byte frame with its parameters, filling the caller-supplied output
 * arrays. release frees native state and drops the instance; because the native methods are
 * static, instance methods only forward to them.
 */
package com.evvozo.pitchshift;

public class PitchShift {

    static {
        System.loadLibrary("MOMOPitchShift");
    }
    private static PitchShift instance = null;
    private PitchShift() {
    }

    public static PitchShift getInstance() {
        if (instance == null) {
            instance = new PitchShift();
        }
        return instance;
    }

    public static void release() {
        // Native release runs only while an instance exists, so a second release call does
        // nothing.
        if (instance != null) {
            nativeRelease();
            instance = null;
        }
    }

    public void init(Ctrl_Params_Tune ctrl_params_tune) {
       nativeInit(ctrl_params_tune);
    }
    public void process(byte []frame,
                        int    frameLength,
                        Ctrl_Params_Tune ctrl_params_tune,
                        byte []out_info, int []out_dataLenByte){
        nativeProcess(frame, frameLength, ctrl_params_tune, out_info, out_dataLenByte);
    }


    public static native void nativeInit( Ctrl_Params_Tune ctrl_params_tune);
    public static native void nativeProcess(byte []frame, int frameLength, Ctrl_Params_Tune ctrl_params_tune,
                                            byte []out_info,
                                            int   []out_dataLenByte);
    public static native void nativeRelease();
    public final static native java.lang.String nativegetVersion();


    public String getVersion() {
        return nativegetVersion();
    }
}
