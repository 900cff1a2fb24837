package com.albevo.sdk.business.db

import app.login.model.UserProfile
import com.bilibili.boxing.model.entity.impl.AudioMedia
import com.albevo.sdk.business.business.live.model.LiveNotice
import com.albevo.sdk.business.business.live.model.RecyclerItemModel
import com.albevo.sdk.business.business.live.model.TabListModel
import com.albevo.sdk.widgets.recycler.item.MultiModel

/**
 * Contract for live list state plus keyed string and count saves; no behaviour is fixed here.
 */
interface LiveRepository {
    fun getLiveList(): List<LiveNotice>
    /**
     * Null when no current item is held.
     */
    fun getCurrentItem(): UserProfile?
    fun setCurrentItem(user: UserProfile)
    fun clearAll()
    fun clearLive()
    fun clearDynamic()
    fun removeItem(uid: String)
    fun open()
    fun close()
    fun saveFirst(key: String, value: String)
    fun saveSecond(key: String, value: String)
    fun saveCount(key: String, card: Int)
    fun getState(): TabListModel
    fun saveName(key: String, name: String)
    fun saveValue(key: String, id: String)
    fun saveTriple(value: String, key: String, name: String)
    /**
     * Maps picked audio media into list items; the result is one list per call.
     */
    fun convertAudioMedia(audioMedias: List<AudioMedia>): List<MultiModel>
    fun updateEntry(key: String, value: String)
    fun deleteEntry(key: String)
    /**
     * Saves a music work (not a local file) to the live music list.
     */
    fun saveMusic(music: RecyclerItemModel)
}
