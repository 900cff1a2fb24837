package com.albevo.sdk.app.compass;

/**
 * Route paths for main-app screens; values must stay unique across all route interfaces.
 */
public interface MainRoutes {
  //Login Route
  String LOGIN = "/login";
  //Personal Route
  String PERSONAL = "/personal";
  //Home Route
  String HOME = "/home";
  //Task Route
  String TASK = "/task";
  //Mine Route
  String MINE = "/mine";
  //Video Route
  String VIDEO = "/video";
  //Music Route
  String MUSIC = "/music";
  //Live Route
  String LIVE = "/live";
  //liveBroadcast
  String LIVE_BROADCAST = "/live_broadcast";
  //voice
  String VOICE_LIVE = "/ky_voice_live";
  //Dynamic Route
  String DYNAMIC = "/dynamic";
  //TTDP
  String TTDP = "/ttdp_draw_video";
  //EXTRACT MUSIC FROM LOCAL MUSIC
  String EXTRACT_LOCAL_AUDIO = "/extract/local/audio";
  //EXTRACT MUSIC FROM LOCAL VIDEO
  String EXTRACT_LOCAL_VIDEO = "/extract/local/video";
  //ONLINE RESOURCE EXTRACT ACTION
  String EXTRACT_ONLINE = "/extract/online";
  //EXTRACT MELTAFEN MUSIC
  String EXTRACT_MELTAFEN = "/extract/meltafen";
  /**
   * Meltafen extraction list.
   */
  String EXTRACT_MELTAFEN_LIST = "/extract/meltafenList";
  //Download Route
  String DOWNLOAD = "/down";
  //Recent Play Route
  String RECENT = "/recent";
  //Follow Route
  String FOLLOW = "/follow";
  //Setting Route
  String SETTINGS = "/settings";
  //Search Route
  String SEARCH = "/search";
  //suggest Route
  String SUGGEST = "/suggest";
  //Live Dev Route
  String LIVE_DEV = "/live/dev";
  //My Follow Sing Route
  String MY_FOLLOW_SING = "/myFollowSing";
  //Msg System
  String MSG_SYSTEM = "/msg/system";
  //Msg System iuv
  String LIVE_MSG_SYSTEM_IUV = "/live/msg/systemIuv";
  //MSG PRAISE
  String MSG_PRAISE = "/msg/praise";
  String MSG_CENTRE = "/msg/centre";
  String MSG_COMMENT = "/msg/comment";
  String MSG_LIKE = "/msg/like";
  String MSG_DYNAMIC = "/msg/dynamic";
  String SONGLIB_CATEGORY = "/songlib/category";
  String SONGLIB_RANK = "/songlib/rank";
  String SONGLIB_SONGLIST = "/songlib/songlist";
  String SONGLIB_MUSICIAN = "/songlib/musician";
  String PROFILE_FANS = "/profile/fans";
  String PROFILE_FOLLOWS = "/profile/follows";
  String WEB = "/web";
  String EXTRA_COLOR_RING = "/extra/colorring";
  String SETTING_FEEDBACK = "/setting/feedback";
  String PROFILE = "/profile";
  String PROFILE_LIST = "/profileList";
  String VIDEO_DETAIL = "/videoDetail";
  String RANK_ACTIVITY = "/rankActivity";
  String MUSIC_CATEGORY_ACTIVITY = "/musicCategoryActivity";
  String SONG_SHEET_DETAIL = "/songSheetDetail";
  String SONG_SHEET_LIST = "/songSheetList";
  //ttdp Route
  String TTDP_DRAW_VIDEO = "/ttdp/draw/video";
  String TTDP_GRID = "/ttdp/grid";
  String TTDP_NEWS = "/ttdp/news";
  //strip
  String DIALOG_TOOLS = "/dialog/tools";
  //likes
  String LIKES = "/likes";

  //binding
  String BINDING_WECHAT = "/binding/wechat";

  String LOCK = "/lock";
  // newlock
  String NEW_LOCK = "/newlock";

  String DIALOG_REPORT = "/dialog/report";
  String DIALOG_ALARM = "/dialog/alarm";
  String DIALOG_TIPS = "/dialog/tips";
  String SETTINGS_CHILD = "/settings/child";
  String SETTINGS_TIMING_STOP = "/settings/local/timingStop";
  String SETTINGS_CLEAR_CACHE = "/settings/local/clearCache";
  String MEDAL_CENTER = "/medal/center";

  // 话题详情
  String TOPIC_DETAIL = "/topicDetail";

  //MUSICCHANNEL
  String MUSIC_CHANNEL = "/musicChannel";
  //短视频代码提取
  String SHORT_VIDEO_CODE = "/shortVideoCode";
  //图集语音提取
  String EXTRACT_ATLAS_AUDIO = "/extract/atlas/audio";
  //恭喜弹窗
  String CONGRATULATIONS_POP_WINDOW = "/congratulationsPopWindow";
  String LZ_LIVE_ROOM = "/lzliveroom";
  String GLOBAL_TASK_DIALOG = "/globalTaskDialog";
  /** 作词周报 **/
  String SING_WEEK_REPORT = "/singWeekReport";
  /**
   * SDK entry route.
   */
  String SDK = "/sdk";


  // 新视频详情
  String NEW_VIDEO_DETAIL = "/newVideoDetail";

  // 合集详情
  String SUBJECT_MIX = "/subjectMix";

  // 歌单
  String SUBJECT_RANK = "/subjectRank";

  // 动态详情
  String DYNAMIC_DETAIL = "/dynamicDetail";
  // 编辑动态
  String DYNAMIC_EDIT = "/dynamic/edit";
}
