/*
 * Persists karaoke audio settings and two guide-shown flags in a preference store named "karaok".
 * Each getter reads the stored value on every access with its own default. Each setter writes the
 * new value to storage, so values survive across instances and launches.
 */
package com.albevo.sdk.app.karaok.settings

import com.lanrenex.toolkits.android.AbsSpPersistent

/**
 * Gets getInt, putInt, getBoolean and saveBoolean from AbsSpPersistent. getPreferenceName selects
 * which store they use.
 */
class KaraokSettings : AbsSpPersistent() {

    override fun getPreferenceName(): String {
        return "karaok"
    }

    /**
     * When nothing is stored, pitch, changerIndex and reverbIndex all read as 0.
     */
    var pitch: Int = 0
        get() {
            return getInt("pitch", 0)
        }
        set(pitch) {
            putInt("pitch", pitch)
            field = pitch
        }

    var changerIndex: Int = 0
        get() {
            return getInt("changerIndex", 0)
        }
        set(changerIndex) {
            putInt("changerIndex", changerIndex)
            field = changerIndex
        }

    var reverbIndex: Int = 0
        get() {
            return getInt("reverbIndex", 0)
        }
        set(reverbIndex) {
            putInt("reverbIndex", reverbIndex)
            field = reverbIndex
        }

    /**
     * The read default is true, not the false initializer, so isListenBack reports true until a
     * value is saved. It is stored under the key listenBack.
     */
    var isListenBack: Boolean = false
        get() {
            return getBoolean("listenBack", true)
        }
        set(listenBack) {
            saveBoolean("listenBack", listenBack)
            field = listenBack
        }


    /**
     * voiceVolume and musicVolume read 100 when unset. No range is enforced on write.
     */
    var voiceVolume: Int = 100
        get() {
            return getInt("voiceVolume", 100)
        }
        set(voiceVolume) {
            putInt("voiceVolume", voiceVolume)
            field = voiceVolume
        }

    var musicVolume: Int = 100
        get() {
            return getInt("musicVolume", 100)
        }
        set(musicVolume) {
            putInt("musicVolume", musicVolume)
            field = musicVolume
        }

    /**
     * Both guide flags read false until saved. Their keys omit the "is" prefix.
     */
    var isShowAudienceKtvGuide: Boolean = false
        get() {
            return getBoolean("showAudienceKtvGuide", false)
        }
        set(showAudienceKtvGuide) {
            saveBoolean("showAudienceKtvGuide", showAudienceKtvGuide)
            field = showAudienceKtvGuide
        }

    var isShowAnchorKtvGuide: Boolean = false
        get() {
            return getBoolean("showAnchorKtvGuide", false)
        }
        set(showAnchorKtvGuide) {
            saveBoolean("showAnchorKtvGuide", showAnchorKtvGuide)
            field = showAnchorKtvGuide
        }
}
