/*
 * Route path constants for the live module, kept as interface fields so each is implicitly a
 * public static final String. Most paths sit under /live/, but several are top level, among them
 * /createRoom, /liveManager, /imLoginIn, /monitorLive, /conversation, /chat, /visitorsList and the
 * settings and account paths. A caller should use the constant as written rather than build the
 * path from a prefix.
 */
package com.albevo.sdk.app.compass;

public interface LiveRoutes {
  /** 创建房间 **/
  String CREATE_ROOM = "/createRoom";
  /** 语音房 */
  String LIVE_VOICE = "/live/voice";
  /** 房间管理 **/
  String LIVE_MANAGER = "/liveManager";
  /** IM 登录(visitors) **/
  String IM_LOGIN = "/imLoginIn";
  /** IM 登录 **/
  String LIVE_IM_LOGIN = "/live/imLoginIn";
  /** 小黑屋 **/
  String MONITOR_LIVE = "/monitorLive";
  /** 私信 **/
  String CONVERSATION = "/conversation";
  /**
   * Like CONVERSATION and IM_LOGIN, this path has no /live prefix.
   */
  String CHAT = "/chat";
  /** 他人房间 **/
  String OTHER_ROOM = "/live/otherRoom";
  /** 自己房间 **/
  String SELF_ROOM = "/live/selfRoom";
  /** 个人资料（轻量级） **/
  String LIVE_PROFILE = "/live/profile";
  /** 全服排行 **/
  String GLOBAL_RANK = "/live/globalRank";
  /** 宝箱 **/
  String TREASURE_BOX = "/live/treasureBox";
  /** 搜索 **/
  String LIVE_SEARCH = "/live/search";
  /** 等级 **/
  String GRADE_DETAIL = "/live/gradeDetail";
  /** 钱包 **/
  String WALLET = "/live/wallet";
  /** 频道列表 **/
  String CHANNEL = "/live/channel";
  /** 礼品墙 **/
  String GIFT_WALL = "/live/giftWall";
  /** 通讯录 **/
  String CONTACTS_LIST = "/live/contactsList";
  /** 本场访客 **/
  String VISITORS_LIST = "/visitorsList";
  /** 减装 **/
  String DECORATE = "/live/decorate";
  /** 用户本场魅力值排行榜 **/
  String FANS_RANK = "/live/fansRank";
  /** 排行榜 **/
  String RANK = "/live/rank";
  /** 个人主页（重量级） **/
  String OTHER_PROFILE = "/live/otherProfile";
  /** 黑名单 **/
  String BLACK_LIST = "/live/blackList";
  /** 设置列表 **/
  String LIVE_SETTINGS = "/liveSettings";
  /** 账号管理 **/
  String ACCOUNT_MANAGER = "/accountManager";
  /** 第三方管理 **/
  String THIRD_MANAGER = "/thirdManager";
  /** 用户手机管理 **/
  String USER_TELE_MANAGER = "/userTeleManager";
  /** 房间分类列表 **/
  String ROOM_CLASSIFY_LIST = "/live/roomClassifyList";
  /**
   * The anchor and audience paths share the /live/video/ prefix and differ only in their last
   * segment.
   */
  String VIDEO_ANCHOR = "/live/video/anchor";
  String VIDEO_AUDIENCE = "/live/video/audience";
  /**
   * This path sits under /live/audio, so it is distinct from LIVE_VOICE at /live/voice.
   */
  String AUDIO_ROOM = "/live/audio/room";
  String DOLL_MACHINE = "/live/dollMachine";
  /** 随机视频 **/
  String RANDOM_ROOM = "/live/randomRoom";

  /** 主播星球 **/
  String LIVE_INDEX = "/live/index";
  /** 编辑动态内容 */
  String EDIT_COMMUNITY_CONTENT = "/live/editCommunityContent";
  /** 用户动态列表 **/
  String USER_DYNAMIC_LIST = "/live/userDynamicList";
  /** 动态评论 **/
  String USER_DYNAMIC_REPLY = "/live/userDynamicReply";
  /** 点赞列表 **/
  String USER_DYNAMIC_LIKE = "/live/userDynamicLike";
  /** 评论详情 **/
  String USER_DYNAMIC_DETAIL = "/live/userDynamicDetail";
  /** 选歌演唱 **/
  String CREATE_KARAOKE_ROOM = "/live/createKaraokeRoom";
  /** 我唱那些歌 **/
  String SONG_CHOSEN_CENTER = "/live/songChoosedCenter";
  /** 即将演唱提示 **/
  String KARAOKE_WILL_SING_TIP = "/live/karaokWillSingTip";
  /** 搜索 **/
  String SONG_SEARCH = "/live/songSearch";
  /** 新手指引 **/
  String KARAOKE_GUIDE = "/live/karaokGuide";
}
