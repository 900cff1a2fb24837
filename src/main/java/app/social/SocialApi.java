/*
 * Declares the social operations the app needs on music and video content: liking, reporting,
 * hiding and removing items, posting voice and text comments, and reading comments and lyrics. It
 * also covers user search, followed performances and search suggestions. Every result uses the
 * app's music model types.
 */
package app.social;

import app.music.model.PageIndex;
import app.music.model.SearchHistory;
import app.music.model.SongChart;
import app.music.model.SongDetail;
import app.music.model.SongListResponse;
import app.music.model.SongPage;

import java.io.File;

public interface SocialApi {
    /**
     * Integer list-type codes: 1 for music and 2 for video.
     */
    int LIST_TYPE_MUSIC = 1;
    int LIST_TYPE_VIDEO = 2;

    void praiseComment(String type, String code, String commentId, boolean praise);

    void dismissItem(String id);

    PageIndex uploadVoice(String type, String code, int pid, File audio, int startDuration, int duration);

    SongDetail getLyrics(String type, String code);

    void hateMusic(String musicCode);

    void reportComment(String cid, String typeIndex, String typeContent);

    void reportMusic(String musicCode, String typeIndex, String typeContent);

    void reportVideo(String videoCode, String typeIndex, String typeContent);

    SongChart searchUsersByUid(String keywords, String uid, int pageNo, int pageSize);

    SongPage getComments(String key, String code, String order, int pageNo, int pageSize);

    void deleteComment(String commentId, String sourceType);

    void removeMusic(String musicCode);

    SongChart searchUsersByKeyword(String keywords, int pageNo, int pageSize);

    void hateVideo(String videoCode);

    void removeFavorite(String id);

    SongListResponse getFollowSings(int pageNo, int pageSize);

    void clearNotice(String id);

    void reportUser(String uid, String typeIndex, String typeContent);

    SearchHistory suggest();

    void removeHistory(String id);

    void reportLyrics(int code, int item, String reason);

    PageIndex postReply(String type, String code,  String content, int startDuration);
}
