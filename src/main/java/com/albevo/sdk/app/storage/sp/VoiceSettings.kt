/*
 * Keeps three voice options, a listen-back flag and two indexes, in the preference store named
 * "voice", each defaulting to false or 0.
 */
package com.albevo.sdk.app.storage.sp

import com.lanrenex.toolkits.android.AbsSpPersistent

class VoiceSettings :AbsSpPersistent(){
    public var listenBack:Boolean = false
    get() {
        return getBoolean("listenBack",false)}
        set(listenBack) {
            saveBoolean("listenBack", listenBack)
            field = listenBack
    }


    public var changerIndex:Int = 0
    get() {
        return getInt("changerIndex",0)}
        set(index) {
            putInt("changerIndex",index)
            field = index
        }


    public var reverbIndex:Int = 0
    get() {
        return getInt("reverbIndex",0)}
        set(index) {
            putInt("reverbIndex",index)
            field = index
        }

    override fun getPreferenceName(): String {
        return "voice"
    }

}
