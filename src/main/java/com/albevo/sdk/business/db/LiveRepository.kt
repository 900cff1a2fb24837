package com.albevo.sdk.business.db

import app.login.model.UserProfile
import com.bilibili.boxing.model.entity.impl.AudioMedia
import com.albevo.sdk.business.business.live.model.LiveNotice
import com.albevo.sdk.business.business.live.model.RecyclerItemModel
import com.albevo.sdk.business.business.live.model.TabListModel
import com.albevo.sdk.widgets.recycler.item.MultiModel

/**
 * Contract for the local database: the signed-in account, live search history and local music.
 */
interface LiveRepository {
    fun getLiveSearchHistory(): List<LiveNotice>
    /**
     * Null when no account is stored.
     */
    fun getAccount(): UserProfile?
    fun saveAccount(user: UserProfile)
    fun clearCityList()
    fun clearModules()
    fun clearChannels()
    fun deleteAccount(uid: String)
    fun clearSwitches()
    fun clearLiveSearchHistory()
    fun updateAvatar(uid: String, avatarUrl: String)
    fun saveLiveSearchHistory(content: String, link: String)
    fun updateAge(uid: String, age: Int)
    fun getLocalMusicList(): TabListModel
    fun updateCity(uid: String, city: String)
    fun updateGender(uid: String, gender: String)
    fun updateTokens(uid: String, accessToken: String, refreshToken: String)
    /**
     * Maps picked audio media into list items; the result is one list per call.
     */
    fun convertAudioMedia(audioMedias: List<AudioMedia>): List<MultiModel>
    fun updateName(uid: String, name: String)
    fun deleteLocalMusic(code: String)
    /**
     * Saves a music work (not a local file) to the live music list.
     */
    fun saveMusic(music: RecyclerItemModel)
}
