package com.dorviria.xeengine.audio;

/**
 * An audio player the app hands to the 3D engine, which plays the scenes' sounds through it.
 */
public interface IXAudioPlayer {
}
