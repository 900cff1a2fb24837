/*
 * Turns karaoke room calls into requests on the karaoke live repository and converts the returned
 * entities into the models the UI layer uses. Song queue, gift, manager and room summary results
 * are mapped field by field. When a response is null or empty, the result is an empty model, a
 * zero timestamp or an empty string rather than an error. Entering a room through initRoom or
 * joinRoom ends in applyRoomInfo, which overwrites the shared VoiceRoomModelSingle state that
 * other code reads; joinRoom also reads that state first to decide whether a room is being left.
 * getRoomGifts likewise reads gift progress cached in VoiceRoomModelSingle.
 */
package com.albevo.sdk.app.karaok.business

import com.albevo.sdk.app.R
import com.albevo.sdk.app.karaok.protocol.FreeGiftMode
import com.albevo.sdk.app.karaok.protocol.MultiSelectedSongsListModel
import com.albevo.sdk.app.karaok.protocol.SelectedSongListModel
import com.albevo.sdk.app.karaok.protocol.SelectedSongsListModel
import com.albevo.sdk.app.karaok.protocol.Userinfo
import com.albevo.sdk.app.karaok.song.adapter.SongViewHolderFactory
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.basic.live.rtc.entity.SongInfo
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.CipherUtils
import com.albevo.sdk.basic.utils.DateFormats
import com.albevo.sdk.business.business.live.model.BannerItemModel
import com.albevo.sdk.business.business.live.model.ItemListModel
import com.albevo.sdk.business.business.live.model.LiveCount
import com.albevo.sdk.business.business.live.model.LiveRoomSummary
import com.albevo.sdk.business.business.live.model.RankUserModel
import com.albevo.sdk.business.business.live.model.SeatModel
import com.albevo.sdk.business.business.live.model.UserBrief
import com.albevo.sdk.business.business.live.model.UserCard
import com.albevo.sdk.business.business.live.model.UserIcon
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel
import com.albevo.sdk.business.business.model.room.Background
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import com.albevo.sdk.business.repository.live.data.FullRoomEntity
import com.albevo.sdk.widgets.recycler.item.MultiModel
import app.live.base.BaseService
import com.lanrenex.toolkits.java.CollectionUtils
import com.albevo.sdk.basic.utils.StringUtils

/**
 * Singleton service with no fields of its own, so all room state it writes lives in
 * VoiceRoomModelSingle.
 */
object LiveRoomBusiness : BaseService(), KaraokeService {

    /**
     * Shared by getRoomGifts, receiveFreeGift and sendGift. A null entity yields a FreeGiftMode
     * holding only its default values, so these callers always get a non-null model.
     */
    private fun toFreeGiftMode(entity: FreeGiftEntity?): FreeGiftMode {
        val model = FreeGiftMode()
        entity?.let {
            model.giftId = it.giftId
            model.icon = it.icon
            model.name = it.name
            model.number = it.number
            model.canReceive = it.canReceive
            model.timeInterval = it.timeInterval
        }
        return model
    }

    /**
     * Builds the mixed list for the song queue view. Songs with status 1 or 2 use SINGING_TYPE and
     * go to the head; all others use SELECTED_TYPE and are appended with a position index. Null
     * input or an empty song list gives an empty list with timestamp 0.
     */
    private fun toMultiSelectedSongsListModel(
        songsListEntity: SelectedSongsListEntity?
    ): MultiSelectedSongsListModel {
        val list: MutableList<MultiModel> = ArrayList()
        if (songsListEntity != null && !songsListEntity.songList.isNullOrEmpty()) {
            songsListEntity.songList.forEach { song ->
                val songModel: SongInfo? = song.songInfo
                // songInfo may be null; the safe calls skip the field writes, but a MultiModel is
                // still added with null data. The renumbering loop then leaves such an entry
                // without an index.
                songModel?.uid = song.userInfo?.uid ?: ""
                songModel?.chooser_name = song.userInfo?.nickname ?: ""
                songModel?.selectedId = song.key
                val multiModel = MultiModel()
                multiModel.setData(songModel)
                // Each singing entry is inserted at position 0, so if several songs have status 1
                // or 2, the last one read ends up at the head.
                if (song.status == 1 || song.status == 2) {
                    multiModel.setMultiType(SongViewHolderFactory.SINGING_TYPE)
                    list.add(0, multiModel)
                } else {
                    multiModel.setMultiType(SongViewHolderFactory.SELECTED_TYPE)
                    // The index is the list size before the add, so it counts every entry already
                    // added, including any singing entry ahead of it.
                    songModel?.index = CollectionUtils.size(list)
                    list.add(multiModel)
                }
            }
            // When a song is already playing at the head, the list is re-indexed starting from -1
            if (list[0].getMultiType() == SongViewHolderFactory.SINGING_TYPE) {
                // The list is non-empty here because every song adds one entry. Example with
                // statuses [0, 1, 0]: A gets index 0, B is inserted before it, and C gets index 2.
                // Renumbering then gives B -1, A 0 and C 1, so selected songs count from 0 after
                // the singer.
                var index = 0
                list.forEach { dataItem ->
                    val songModel: SongInfo? = dataItem.getData() as? SongInfo
                    val i = index + 1
                    songModel?.index = index - 1
                    index = i
                }
            }
            return MultiSelectedSongsListModel(list, songsListEntity.timestamp)
        }
        return MultiSelectedSongsListModel(list, 0)
    }

    /**
     * Returns one model per repository entry, each carrying any progress already cached for that
     * gift in this room.
     */
    override fun getRoomGifts(liveNum: String): List<FreeGiftMode> {
        val list = ArrayList<FreeGiftMode>()
        val hasCachedGifts = VoiceRoomModelSingle.IT.get().containsGift(liveNum)
        // The second argument is 1 when VoiceRoomModelSingle has no gift cached for liveNum and 2
        // when it does.
        val freeEntity = getDatabase().getKaraokeLiveRepository().getFreeGifts(
            liveNum,
            1 + if (hasCachedGifts) 1 else 0
        )
        // A null response gives an empty list.
        if (freeEntity != null) {
            for (entity in freeEntity.list) {
                val model = toFreeGiftMode(entity)
                // The cache key is the plain concatenation of giftId, liveNum and timeInterval, so
                // all three must match the values used when the progress was stored.
                val cachedGift = VoiceRoomModelSingle.IT.get().getGiftById(
                    entity.giftId + liveNum + entity.timeInterval
                )
                // Only positive cached progress is copied; otherwise the model keeps the progress
                // value it was constructed with.
                if (cachedGift != null && cachedGift.currProgress > 0) {
                    model.currProgress = cachedGift.currProgress
                }
                list.add(model)
            }
        }
        return list
    }

    override fun deleteAdmin(liveNum: Int, uid: String?) {
        getDatabase().getKaraokeLiveRepository().removeManager(liveNum, uid)
    }

    /**
     * Enters a room without following a user (followUid 0) and without the current-room check or
     * quit tracking that joinRoom does. A non-empty password is sent encoded; an empty or null one
     * is sent as null. If enterRoom or its liveInfo is null, the method returns with shared state
     * unchanged.
     */
    override fun initRoom(roomId: Int, password: String?, roomType: Int, source: String) {
        val accessInfo = getDatabase().getKaraokeLiveRepository().enterRoom(
            roomId,
            if (StringUtils.isNotEmpty(password)) CipherUtils.encode(password ?: "") else null,
            roomType,
            0,
            source
        ) ?: return
        val roomData = accessInfo.liveInfo ?: return
        // applyRoomInfo receives the password argument unencoded, so the stored room password is
        // the value the caller passed, not the encoded form sent to the server.
        applyRoomInfo(roomType, accessInfo, roomData, password)
    }

    override fun startSinging(
        value: String,
        liveNum: String,
        startTs: Long,
        resourceId: String,
        krcToken: String
    ) {
        getDatabase().getKaraokeLiveRepository().startSinging(value, liveNum, startTs, resourceId, krcToken)
    }

    override fun finishSinging(key: String, liveNum: String) {
        getDatabase().getKaraokeLiveRepository().finishSinging(key, liveNum)
    }

    override fun receiveFreeGift(liveNum: String, giftId: String): FreeGiftMode {
        val entity = getDatabase().getKaraokeLiveRepository().getFreeGift(liveNum, giftId)
        return toFreeGiftMode(entity)
    }

    override fun deleteSong(key: String, liveNum: String) {
        getDatabase().getKaraokeLiveRepository().deleteSong(key, liveNum)
    }

    /**
     * Returns false only when the shared room detail already has roomId as its room number.
     * Otherwise it returns true, even when enterRoom or liveInfo comes back null and nothing is
     * applied.
     */
    override fun joinRoom(
        roomId: Int,
        password: String?,
        roomType: Int,
        followUid: Int,
        source: String
    ): Boolean {
        val sh = VoiceRoomModelSingle.IT
        val roomModel = sh.get().getRoomDetail()
        // A room number equal to roomId means the user is already in this room, so the method
        // returns false and nothing is reported or re-entered.
        if (roomModel.getRoomNum() == roomId) {
            return false
        } else if (roomModel.getLiveNum() != 0 && roomModel.getCreateTime() > 0) {
            // A quit is reported only when a previous live is recorded, meaning liveNum is not 0
            // and the create time is positive. The duration is in whole seconds: a createTime
            // 90,500 ms in the past gives 90.
            TrackReporter.trackRoomQuit(
                roomModel.getRoomNum(),
                roomModel.getLiveNum(),
                roomModel.getLiveName(),
                (System.currentTimeMillis() - roomModel.getCreateTime()) / 1000,
                AppContext.getContext().getString(R.string.track_normal),
                sh.get().getCurrentUser().userID,
                ""
            )
        }
        // The in-room flag is cleared before entering, and neither this method nor applyRoomInfo
        // sets it back.
        sh.get().setInRoom(false)
        val accessInfo = getDatabase().getKaraokeLiveRepository().enterRoom(
            roomId,
            if (StringUtils.isNotEmpty(password)) CipherUtils.encode(password ?: "") else null,
            roomType,
            followUid,
            source
        ) ?: return true
        val roomInfo = accessInfo.liveInfo ?: return true
        applyRoomInfo(roomType, accessInfo, roomInfo, password)
        return true
    }

    /**
     * The summary fields stay at their LiveRoomSummary defaults when getLiveFinish returns null or
     * has no liveInfo.
     */
    override fun closeRoom(roomId: Int): LiveRoomSummary {
        val roomSummary = LiveRoomSummary()
        val room = getDatabase().getKaraokeLiveRepository().getLiveFinish(roomId)
        if (room != null && room.liveInfo != null) {
            roomSummary.setUv(room.liveInfo.uv)
            roomSummary.setAnchorIncome(room.liveInfo.anchorIncome)
            roomSummary.setBroadcastDuration(room.liveInfo.broadcastDuration)
            roomSummary.setTransfer(room.liveInfo.transfer)
            roomSummary.setHot(room.liveInfo.hot)
        }
        return roomSummary
    }

    override fun sendRoomAction(
        action: String?,
        liveNum: Int,
        seat: Int,
        uid: String?
    ): LiveCount {
        // The action result is not read; the returned LiveCount is always a new default instance.
        getDatabase().getKaraokeLiveRepository().voiceRoomAction(action, liveNum, seat, uid)
        return LiveCount()
    }

    override fun addAdmin(liveNum: Int, uid: String) {
        getDatabase().getKaraokeLiveRepository().addManager(liveNum, uid)
    }

    override fun getMultiSelectedSongs(liveNum: String): MultiSelectedSongsListModel {
        val serverSongs = getDatabase().getKaraokeLiveRepository().getSongQueue(liveNum)
        return toMultiSelectedSongsListModel(serverSongs)
    }

    /**
     * lastId and limit are passed straight through for paging. An empty list is returned when the
     * entity is null or its adminList is empty.
     */
    override fun listManagers(liveNum: Int, lastId: Int, limit: Int): List<UserCard> {
        val entity = getDatabase().getKaraokeLiveRepository().getManagerList(liveNum, lastId, limit)
        val rosters = entity?.adminList
        val result = ArrayList<UserCard>()
        if (rosters == null || !CollectionUtils.isNotEmpty(rosters)) return result
        for (person in rosters) {
            val card = UserCard()
            card.setAvatar(person.avatarSmall)
            card.setNickname(person.nickName)
            card.setUid(person.uid)
            // manageStartTime is multiplied by 1000 to turn a seconds count into the milliseconds
            // the formatter takes; for example, 60 becomes 60,000.
            card.setManageTime(DateFormats.DATE_FORMAT.format(person.manageStartTime * 1000))
            val icons = ArrayList<UserIcon>()
            // A null or empty grade list leaves the card with an empty icon list, never null.
            person.grade?.let {
                if (CollectionUtils.isNotEmpty(it)) {
                    it.forEach { grade ->
                        val icon = UserIcon()
                        icon.icon = grade.icon
                        icons.add(icon)
                    }
                }
            }
            card.setIcons(icons)
            result.add(card)
        }
        return result
    }

    override fun chooseSong(liveNum: String, songInfo: String) {
        getDatabase().getKaraokeLiveRepository().chooseSongZego(liveNum, songInfo)
    }

    /**
     * Unlike getMultiSelectedSongs, this keeps server order and raw status, with no singing-first
     * reordering or index numbering. A null response gives timestamp 0, while an empty song list
     * keeps the server timestamp.
     */
    override fun getSelectedSongs(liveNum: String): SelectedSongsListModel {
        val serverSongs = getDatabase().getKaraokeLiveRepository().getSongQueue(liveNum)
        val songs = ArrayList<SelectedSongListModel>()
        if (serverSongs == null) {
            return SelectedSongsListModel(songs, 0)
        }
        if (serverSongs.songList.isEmpty()) {
            return SelectedSongsListModel(songs, serverSongs.timestamp)
        }
        serverSongs.songList?.let { songList ->
            songList.forEach { song ->
                val userInfo = Userinfo(
                    song.userInfo?.uid ?: "",
                    song.userInfo?.nickname ?: "",
                    0,
                    song.userInfo?.avatarSmall ?: "",
                    "",
                    false
                )
                // The third, fifth and sixth Userinfo arguments are fixed at 0, "" and false. Only
                // the uid, nickname and small avatar come from the song's user, and each defaults
                // to "" when missing.
                songs.add(
                    SelectedSongListModel(
                        song.key,
                        song.status,
                        song.songInfo,
                        userInfo
                    )
                )
            }
        }
        return SelectedSongsListModel(songs, serverSongs.timestamp)
    }

    override fun enableUserMsg(liveNum: Int, uid: String?) {
        getDatabase().getKaraokeLiveRepository().unbanUser(liveNum, uid)
    }

    override fun createRoom(
        cover: String?,
        name: String?,
        needPush: Int,
        label: String?,
        notice: String?,
        cityCode: String?,
        location: String?,
        liveStartType: Int?,
        password: String?
    ): UserBrief {
        // The first argument is always 2 and the ninth is always 1. When the password is
        // non-empty, the password flag is 1 and the password is sent encoded. Otherwise the flag
        // is 0 and an empty string is sent, not null as with enterRoom.
        val result = getDatabase().getKaraokeLiveRepository().createRoom(
            1 + 1,
            cover,
            name,
            notice,
            needPush,
            label,
            if (StringUtils.isNotEmpty(password)) 1 else 0,
            if (StringUtils.isNotEmpty(password)) CipherUtils.encode(password ?: "") else "",
            1,
            cityCode,
            location,
            liveStartType
        )
        // A null result gives a UserBrief with only defaults, leaving the room number, live number
        // and token unset.
        val brief = UserBrief()
        if (result != null) {
            brief.setRoomNum(result.roomNum)
            brief.setLiveNum(result.liveNum)
            brief.setZegoToken(result.zegoToken)
        }
        return brief
    }

    override fun switchSong(key: String, liveNum: String) {
        getDatabase().getKaraokeLiveRepository().cutSong(key, liveNum)
    }

    override fun topSong(key: String, liveNum: String) {
        getDatabase().getKaraokeLiveRepository().topSong(key, liveNum)
    }

    /**
     * Returns an empty string when no token entity or token comes back.
     */
    override fun getToken(roomId: Int): String {
        val tokenEntity = getDatabase().getKaraokeLiveRepository().getAgoraToken(roomId)
        return tokenEntity?.token ?: ""
    }

    override fun updateLiveValue(value: String, liveNum: String) {
        getDatabase().getKaraokeLiveRepository().getLiveValue(value, liveNum)
    }

    override fun resumeSong(key: String, liveNum: String) {
        // Resume sends the same request as switchSong.
        getDatabase().getKaraokeLiveRepository().cutSong(key, liveNum)
    }

    override fun sendGift(liveNum: String, giftId: String, toUid: String): FreeGiftMode {
        val entity = getDatabase().getKaraokeLiveRepository().sendFreeGift(liveNum, giftId, toUid)
        return toFreeGiftMode(entity)
    }

    /**
     * Overwrites the shared VoiceRoomModelSingle state: room info, room state, anchor, current
     * user, user state, share info, seats, rank, banners and send. The first argument is stored as
     * the room type.
     */
    private fun applyRoomInfo(
        roomType: Int,
        fullRoom: FullRoomEntity,
        roomInfo: FullRoomEntity.FullRoomInfoEntity,
        password: String?
    ) {
        val roomManager = VoiceRoomModelSingle.IT
        val roomMeta = roomManager.get().getRoomDetail()
        // Every setter from here on overwrites the previous room's values; nothing is merged with
        // what was there before.
        roomMeta.setRoomType(roomType)
        roomMeta.setLiveNum(roomInfo.liveNum)
        roomMeta.setRoomNum(roomInfo.roomNum)
        roomMeta.setSpecialRoomNum(roomInfo.specialRoomNum)
        roomMeta.setLiveName(roomInfo.liveName)
        roomMeta.setNotice(roomInfo.cateName)
        roomMeta.setRoomName(roomInfo.liveCover)
        roomMeta.setCover(roomInfo.liveNotice)
        roomMeta.setCurrentLiveNum(fullRoom.currentLiveNum)
        roomMeta.setHostMic(roomInfo.hostMic)
        roomMeta.setShieldEffect(roomInfo.isShldEffect)
        roomMeta.setFirstCharge(roomInfo.isFirstCharge)
        roomMeta.setShowNum(roomInfo.showNum)
        roomMeta.setCurrentDay(roomInfo.currentDay)
        roomMeta.setLiveStartTime(roomInfo.liveStartTime)
        roomMeta.setPassword(password)
        val decor = roomInfo.background
        // A missing background becomes a Background with an empty color and image rather than
        // null.
        roomMeta.setBackground(Background(decor?.color ?: "", decor?.img ?: ""))
        val roomUserState = roomManager.get().getRoomUserState()
        roomUserState.setCateName(roomInfo.cateName)
        roomUserState.setHot(roomInfo.hot)
        // The numeric flags anchorOnLine, enableScreen and isSecret are true only when exactly 1.
        // The heart flag is true only when openHeart equals the string "1".
        roomUserState.setAnchorOnline(roomInfo.anchorOnLine == 1)
        roomUserState.setShowUser(roomInfo.showUser)
        roomUserState.setScreenEnabled(roomInfo.enableScreen == 1)
        roomUserState.setLocked(roomInfo.isSecret == 1)
        roomUserState.setHeartOpen(StringUtils.equals(roomInfo.openHeart, "1"))
        val host = roomManager.get().getHostUser()
        // anchorInfo, fullRoom.userInfo and fullRoom.share are read without null checks, so the
        // entity must carry them.
        host.userID = roomInfo.anchorInfo.anchorUid
        host.userName = roomInfo.anchorInfo.nickName
        host.avatar = roomInfo.anchorInfo.avatarSmall
        host.avatarPendant = roomInfo.anchorInfo.avatarPendant
        host.setFollowed(roomInfo.anchorInfo.isFollowed == 1)
        val self = roomManager.get().getCurrentUser()
        val ui = fullRoom.userInfo
        self.userID = ui.uid
        self.userName = ui.nickname
        self.avatar = ui.avatar_small
        self.avatarPendant = ui.avatarPendant
        val icons = ArrayList<UserIcon>()
        // icons is always a new list; a null or empty grade list stores an empty list.
        if (CollectionUtils.isNotEmpty(ui.grade)) {
            ui.grade.forEach {
                val icon = UserIcon()
                icon.icon = it.icon
                icons.add(icon)
            }
        }
        self.userIcons = icons
        self.heart = ui.heart
        self.setInvisible(ui.isInvisible)
        self.doImCallback = ui.doImCallback
        self.wealthLevel = ui.wealthLevel
        self.talkBubble = ui.talkBubble
        self.followUId = ui.followUid
        val roleInfo = roomManager.get().getRoleInfo()
        roleInfo.setColor(ui.color)
        roleInfo.setCertified(ui.isCertificate == 1)
        roleInfo.setMobileBound(ui.hasMobile == 1)
        // Unlike the other flags here, msgEnabled is true when disableMsg is 0.
        roleInfo.setMsgEnabled(ui.disableMsg == 0)
        roleInfo.setOnMic(ui.onMic == 1)
        roleInfo.setRole(ui.role)
        val shareInfo = roomManager.get().getShareInfo()
        shareInfo.setTitle(fullRoom.share.title)
        shareInfo.setDesc(fullRoom.share.desc)
        shareInfo.setImage(fullRoom.share.image)
        shareInfo.setUrl(fullRoom.share.url)
        val seatState = roomManager.get().getSeatState()
        // The seat list is rebuilt and always replaces the old one, and it is empty when micList
        // is null or empty.
        val seats = ArrayList<SeatModel>()
        roomInfo.micList?.let {
            if (CollectionUtils.isNotEmpty(it)) {
                it.forEach { mic ->
                    val seat = SeatModel()
                    val profile = ProtocolUserModel()
                    profile.userName = mic.nickName
                    profile.userID = mic.uid
                    profile.avatar = mic.avatarSmall
                    profile.avatarPendant = mic.avatarPendant
                    profile.heart = mic.heart
                    seat.protocolUserModel = profile
                    seat.index = mic.seat
                    seat.micStatus = mic.micStatus
                    seat.status = mic.seatStatus
                    // The host seat is moved to position 0, while other seats keep server order.
                    // If several seats report isHost, the last one read ends up first.
                    if (seat.isHost) {
                        seats.add(0, seat)
                    } else {
                        seats.add(seat)
                    }
                }
            }
        }
        seatState.setSeats(seats)
        // The rank list is likewise always replaced, and it is empty when rankList is null or
        // empty.
        val rankInfo = VoiceRoomModelSingle.IT.get().getRankInfo()
        val rankList = ArrayList<RankUserModel>()
        roomInfo.rankList?.let {
            if (CollectionUtils.isNotEmpty(it)) {
                it.forEach { rank ->
                    val rankUser = RankUserModel()
                    rankUser.showSelf = rank.showSelf
                    rankUser.avatar = rank.avatarSmall
                    rankUser.uid = rank.uid
                    rankUser.uidMystical = rank.uidMystical
                    rankList.add(rankUser)
                }
            }
        }
        rankInfo.setRankList(rankList)
        val banners = VoiceRoomModelSingle.IT.get().getBanners()
        // Activity banners are replaced only when newBanner is non-empty; otherwise the previous
        // room's activity list stays in place.
        if (CollectionUtils.isNotEmpty(fullRoom.newBanner)) {
            val outerList = ArrayList<ItemListModel>()
            banners.setActivityList(outerList)
            fullRoom.newBanner.forEach { bannerGroup ->
                val list = ItemListModel()
                val items = ArrayList<BannerItemModel>()
                // An empty banner group still adds an ItemListModel to outerList, but setItems is
                // never called for it.
                if (CollectionUtils.isNotEmpty(bannerGroup)) {
                    bannerGroup.forEach { bannerItem ->
                        val banner = BannerItemModel()
                        banner.setImageUrl(bannerItem.imgUrl)
                        banner.setLinkUrl(bannerItem.link)
                        banner.setTitle(bannerItem.type)
                        items.add(banner)
                    }
                    list.setItems(items)
                }
                outerList.add(list)
            }
        }
        // Lottery banners follow the same rule and are replaced only when the list is non-empty.
        // As with activity banners, the title is taken from the item's type field.
        if (CollectionUtils.isNotEmpty(fullRoom.lottery)) {
            val lotteryList = ArrayList<BannerItemModel>()
            banners.setLotteryList(lotteryList)
            fullRoom.lottery.forEach { lotteryItem ->
                val banner = BannerItemModel()
                banner.setImageUrl(lotteryItem.imgUrl)
                banner.setLinkUrl(lotteryItem.link)
                banner.setTitle(lotteryItem.type)
                lotteryList.add(banner)
            }
        }
        // send is passed on exactly as received from the room entity.
        VoiceRoomModelSingle.IT.get().setSend(fullRoom.send)
    }
}
