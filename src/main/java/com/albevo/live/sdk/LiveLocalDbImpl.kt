/*
 * Maps between the business models (UserProfile, LiveNotice, RecyclerItemModel wrapped in
 * MultiModel, TabListModel) and the local row types kept by a LocalRepository. Account methods
 * copy fields one by one in both directions. The update* methods change a single account column
 * for a uid. Search history rows become LiveNotice items. The music methods share one row layout:
 * convertAudioMedia imports device audio as local rows keyed by a path hash, and saveMusic stores
 * remote items. getLocalMusicList reads both kinds back into one list model. LiveSdkInitializer
 * installs an instance as DBContext.repository.
 */
package com.albevo.live.sdk

import com.bilibili.boxing.model.entity.impl.AudioMedia
import com.albevo.live.player.v2.utils.BootTimer
import com.albevo.live.repository.db.LocalRepository
import com.albevo.live.repository.db.local.AccountLocal
import com.albevo.live.repository.db.local.LiveMusicListItemLocal
import com.albevo.live.repository.db.local.LiveSearchHistoryLocal
import com.albevo.sdk.basic.http.framework.repository.RepositoryException
import com.albevo.sdk.business.business.live.model.LiveNotice
import com.albevo.sdk.business.business.live.model.RecyclerItemModel
import com.albevo.sdk.business.business.live.model.TabListModel
import com.albevo.sdk.business.db.LiveRepository
import com.albevo.sdk.widgets.recycler.item.MultiModel
import app.login.model.UserProfile
import com.lanrenex.toolkits.java.CollectionUtils
import com.albevo.sdk.basic.utils.StringUtils
import java.io.File

class LiveLocalDbImpl : LiveRepository {
    /**
     * Created together with this object; every method goes through this one repository.
     */
    private val dbRepository = LocalRepository()
    override fun deleteAccount(uid: String) {
        dbRepository.deleteAccount(uid)
    }

    /**
     * The BootTimer.flush calls mark the timing of the read and the mapping. A RepositoryException
     * gives null, while any other exception propagates.
     */
    override fun getAccount(): UserProfile? {
        return try {
            BootTimer.flush("get account db start")
            val accountLocal = dbRepository.account
            BootTimer.flush("get account db end")
            val account = UserProfile()
            account.accessToken = accountLocal.accessToken
            account.age = accountLocal.age
            account.avatar = accountLocal.avatar
            account.city = accountLocal.city
            account.gender = accountLocal.gender
            account.nickname = accountLocal.name
            account.uid = accountLocal.uid
            account.refreshToken = accountLocal.refreshToken
            // bio is kept in the lzOpenId column, and saveAccount writes it there too, so the
            // value survives a save and read.
            account.bio = accountLocal.lzOpenId
            account.birthday = accountLocal.birthday
            account.mobile = accountLocal.mobile
            account.registerTime = accountLocal.registerTime
            BootTimer.flush("get account db model end")
            account
        } catch (e: RepositoryException) {
            e.fillInStackTrace()
            null
        }
    }

    /**
     * The reverse of getAccount, field for field: nickname goes to name and bio goes to lzOpenId.
     */
    override fun saveAccount(accountModel: UserProfile) {
        val accountLocal = AccountLocal().also {
            it.uid = accountModel.uid
            it.name = accountModel.nickname
            it.avatar = accountModel.avatar
            it.gender = accountModel.gender
            it.city = accountModel.city
            it.age = accountModel.age
            it.accessToken = accountModel.accessToken
            it.refreshToken = accountModel.refreshToken
            it.lzOpenId = accountModel.bio
            it.birthday = accountModel.birthday
            it.mobile = accountModel.mobile
            it.registerTime = accountModel.registerTime
        }
        dbRepository.saveAccount(accountLocal)
    }

    /**
     * Each row's key becomes the notice text, along with its lastTime and link. The order is the
     * one the repository returns.
     */
    override fun getLiveSearchHistory(): MutableList<LiveNotice> {
        val histories = dbRepository.getLiveSearchHistories()
        return histories.map {
            LiveNotice().also { notice ->
                notice.setNotice(it.key)
                notice.setLastTime(it.lastTime)
                notice.setLink(it.link)
            }
        }.toMutableList()
    }

    override fun clearCityList() {
        dbRepository.clearCityList()
    }

    override fun clearModules() {
        dbRepository.clearAllModules()
    }

    override fun clearChannels() {
        dbRepository.clearChannels()
    }

    override fun clearSwitches() {
        dbRepository.clearSwitches()
    }

    override fun clearLiveSearchHistory() {
        dbRepository.clearLiveSearchHistory()
    }

    /**
     * Like the other update* methods, this changes one column of the account row with the given
     * uid.
     */
    override fun updateAvatar(uid: String, avatarUrl: String) {
        dbRepository.updateAccountAvatar(uid, avatarUrl)
    }

    override fun saveLiveSearchHistory(content: String, link: String) {
        val history = LiveSearchHistoryLocal().also {
            it.key = content
            it.link = link
            // The time of saving, in milliseconds since the epoch.
            it.lastTime = System.currentTimeMillis()
        }
        dbRepository.saveLiveSearchHistory(history)
    }

    override fun updateAge(uid: String, age: Int) {
        dbRepository.updateAccountAge(uid, age)
    }

    /**
     * An empty or absent stored list still yields a TabListModel with no tabs and selected set to
     * false.
     */
    override fun getLocalMusicList(): TabListModel {
        val tabListModel = TabListModel()
        val itemList = dbRepository.liveMusicList
        val multiModels = mutableListOf<MultiModel>()

        if (CollectionUtils.isNotEmpty(itemList)) {
            // Remote rows (isLocal false) are always kept; only local rows need their file on
            // disk.
            itemList.forEach {
                // local entries whose file is gone are skipped
                if (!it.isLocal || File(it.path).exists()) {
                    // The field mapping matches convertAudioMedia: code becomes title, name
                    // becomes subtitle, url becomes icon, path becomes url, isLocal becomes
                    // selected, and duration in seconds becomes id.
                    val recyclerItem = RecyclerItemModel().also { model ->
                        model.setTitle(it.code)
                        model.setSubtitle(it.name)
                        model.setIcon(it.url)
                        model.setUrl(it.path)
                        model.setSelected(it.isLocal)
                        model.setId(it.duration)
                    }
                    multiModels.add(MultiModel().also { m ->
                        m.setData(recyclerItem)
                        // Every row uses multi type 0, the same as rows built in
                        // convertAudioMedia.
                        m.setMultiType(0)
                    })
                }
            }
        }

        return tabListModel.also {
            it.setSelected(false)
            it.setTabs(multiModels)
        }
    }

    override fun updateCity(uid: String, city: String) {
        dbRepository.updateAccountCity(uid, city)
    }

    override fun updateGender(uid: String, gender: String) {
        dbRepository.updateAccountGender(uid, gender)
    }

    override fun updateTokens(uid: String, accessToken: String, refreshToken: String) {
        dbRepository.updateAccountTokens(uid, accessToken, refreshToken)
    }

    /**
     * An empty input returns an empty list without touching the database.
     */
    override fun convertAudioMedia(list: List<AudioMedia>): List<MultiModel> {
        if (CollectionUtils.isEmpty(list)) {
            return mutableListOf()
        }
        val dataList = mutableListOf<LiveMusicListItemLocal>()
        val multiModels = mutableListOf<MultiModel>()
        list.forEach { audio ->
            val code = audio.path.hashCode().toString()
            // This lookup only sees rows saved before this call, because the new rows are written
            // together after the loop.
            val localMusic = dbRepository.findLiveMusicCode(code)
            // audio already stored under this code is not added again
            if (!StringUtils.isNotEmpty(localMusic)) {
                val localMusicItem = LiveMusicListItemLocal()
                localMusicItem.code = code
                localMusicItem.name = audio.title
                // Local imports have no play URL; the file path is kept in path instead.
                localMusicItem.url = ""
                localMusicItem.path = audio.path
                // realDuration is read as milliseconds and reduced to whole seconds, so "90500"
                // gives 90. The value 0L is passed as the fallback for text that cannot be parsed.
                localMusicItem.duration = StringUtils.parseLong(audio.realDuration, 0L) / 1000
                localMusicItem.isLocal = true
                dataList.add(localMusicItem)
                multiModels.add(MultiModel().also { item ->
                    item.setMultiType(0)
                    item.setData(RecyclerItemModel().also { model ->
                        model.setTitle(code)
                        model.setSubtitle(audio.title)
                        model.setIcon("")
                        model.setUrl(audio.path)
                        // New imports come back already selected (local).
                        model.setSelected(true)
                        model.setId(StringUtils.parseLong(audio.realDuration, 0L) / 1000)
                    })
                })
            }
        }
        // This runs even when every item was already stored and the list is empty.
        dbRepository.saveLiveMusicList(dataList)
        // Only the newly added items are returned, not those found already stored.
        return multiModels
    }

    override fun updateName(uid: String, name: String) {
        dbRepository.updateAccountName(uid, name)
    }

    /**
     * The code is the value that appears as a music item's title.
     */
    override fun deleteLocalMusic(code: String) {
        dbRepository.deleteLiveMusicItem(code)
    }

    override fun saveMusic(music: RecyclerItemModel) {
        // Stored as getLocalMusicList reads it back: code, name, play url, no local path, seconds.
        val item = LiveMusicListItemLocal()
        item.code = music.title
        item.name = music.subtitle
        item.url = music.icon
        // With an empty path and isLocal false, getLocalMusicList keeps this row without any file
        // check and shows it unselected.
        item.path = ""
        item.duration = music.id
        item.isLocal = false
        dbRepository.saveLiveMusicList(listOf(item))
    }

}
