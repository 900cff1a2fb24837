package com.evvozo.pitchshift;

// Tuning parameters handed to the native pitch shifter.
public class Ctrl_Params_Tune {
    public int[] options;
    public int   semitones;
    public int   channels;
    public int   frameLength;
}
