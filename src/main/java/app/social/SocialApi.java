package app.social;

import app.music.model.PageIndex;
import app.music.model.SearchHistory;
import app.music.model.SongChart;
import app.music.model.SongDetail;
import app.music.model.SongListResponse;
import app.music.model.SongPage;

import java.io.File;

/**
 * Social operations for music and video items: follows, comments, voice replies, lyrics, user
 * search and notices.
 */
public interface SocialApi {
    /**
     * List type codes: 1 for music and 2 for video.
     */
    int LIST_TYPE_MUSIC = 1;
    int LIST_TYPE_VIDEO = 2;

    void setFollowState(String type, String code, String uid, boolean follow);

    void dismissItem(String id);

    /**
     * Returns the server-assigned id of the new voice comment wrapped in a PageIndex.
     */
    PageIndex uploadVoice(String type, String code, int duration, File audio, int replyId, int entryId);

    SongDetail getLyrics(String code, String lrcAlId);

    void removeLike(String id);

    void updateComment(String deleted, String id, String type);

    void editReply(String deleted, String content, String id);

    void updateDetail(String id, String type, String mark);

    /**
     * Both user searches return a page with a hasMore flag. An empty or null result gives hasMore
     * false.
     */
    SongChart searchUsers(String keywords, String keywordType, int pageNo, int pageSize);

    SongPage getComments(String key, String order, String code, int pageNo, int pageSize);

    void praiseComment(String commentId, String unlike);

    void delete(String id);

    SongChart searchUsersByKeyword(String keywords, int pageNo, int pageSize);

    void unfollowUser(String uid);

    void removeFavorite(String id);

    SongListResponse getFollowSings(int pageNo, int pageSize);

    void clearNotice(String id);

    void updateNotice(String id, String content, String key);

    SearchHistory suggest();

    void removeHistory(String id);

    void reportLyrics(int code, int item, String reason);

    PageIndex postReply(String type, String id,  String content, int replyId);
}
