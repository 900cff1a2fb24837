/*
 * Implements SocialApi as a lazily created singleton. Each call goes to a repository reached
 * through BaseService.getDatabase(), and the returned entity is converted into the app's music
 * model objects. Methods that serve both media kinds send the call to the video endpoint when the
 * type string equals "video" and to the music endpoint otherwise. Load-more flags are derived by
 * comparing the current page with the total page count. Nothing in this class catches repository
 * failures, so they reach the caller unchanged.
 */
package app.social;

import com.albevo.sdk.business.repository.comment.data.CommentPostedEntity;
import com.albevo.sdk.business.repository.comment.data.CommentsEntity;
import com.albevo.sdk.business.repository.comment.data.LrcEntity;
import com.albevo.sdk.business.repository.comment.data.MyFollowSingEntity;
import com.albevo.sdk.business.repository.comments.CommentReplyEntity;
import com.albevo.sdk.business.repository.search.data.SearchSuggestEntity;
import com.albevo.sdk.business.repository.search.data.SearchUsersEntity;

import app.live.base.BaseService;
import app.music.model.PageIndex;
import app.music.model.SearchHistory;
import app.music.model.Song;
import app.music.model.SongChart;
import app.music.model.SongDetail;
import app.music.model.SongListResponse;
import app.music.model.SongPage;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SocialApiClient extends BaseService implements SocialApi {

    /**
     * Holder idiom: the single instance is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static SocialApiClient INSTANCE = new SocialApiClient();
    }

    private SocialApiClient() {
        // empty
    }

    public static SocialApiClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Picks a content type from the file name's extension using the JDK file name map, after
     * removing every '#'. A name with no mapped extension falls back to application/octet-stream.
     */
    private String getMimeType(String url) {
        String type = URLConnection.getFileNameMap().getContentTypeFor(url.replace("#", ""));
        return type == null ? "application/octet-stream" : type;
    }

    /**
     * Shared by both user searches. A null entity or an empty user list returns an empty chart
     * with load-more off. Otherwise each user becomes one ChartEntry, and load-more stays on while
     * pageNumber is below pageCount: page 2 of 5 gives true, page 5 of 5 gives false.
     */
    private SongChart toUserSearchResult(SearchUsersEntity searchUsersEntity) {
        SongChart songChart = new SongChart();

        if (searchUsersEntity == null) {
            songChart.setLoadMoreEnabled(false);
            return songChart;
        }


        if (CollectionUtils.isEmpty(searchUsersEntity.getList())) {
            songChart.setLoadMoreEnabled(false);
            return songChart;
        }
        songChart.setTotal(searchUsersEntity.getPageNumber());

        List<SearchUsersEntity.User> list = searchUsersEntity.getList();
        List<SongChart.ChartEntry> songs = new ArrayList<>();
        // User fields go into ChartEntry setters with different names (age into count, uid into
        // id, nickname into cover), so code reading the chart must use this same pairing.
        for (SearchUsersEntity.User user : list) {
            SongChart.ChartEntry songChartItem = new SongChart.ChartEntry();
            songChartItem.setCount(user.getAge());
            songChartItem.setName(user.getAvatarSmall());
            songChartItem.setId(user.getUid());
            songChartItem.setSubtitle(user.getCity());
            songChartItem.setRank(user.getGender());
            songChartItem.setCover(user.getNickname());
            songChartItem.setLink(user.getSignature());
            songChartItem.setOrder(user.getUserRelation());
            songs.add(songChartItem);
        }
        songChart.setLoadMoreEnabled(searchUsersEntity.getPageNumber() < searchUsersEntity.getPageCount());
        songChart.setSongs(songs);

        return songChart;
    }

    @Override
    public void praiseComment(String listType, String code, String commentId, boolean praise) {
        // praise selects the "add" action and !praise selects "cancel". Only listType decides
        // between the video and music calls.
        if (praise) {
            if (StringUtils.isEqual(listType, "video")) {
                getDatabase().getCommentRepository().praiseVideoComment(code, commentId, "add");
            } else {
                getDatabase().getCommentRepository().praiseMusicComment(code, commentId, "add");
            }
        } else {
            if (StringUtils.isEqual(listType, "video")) {
                getDatabase().getCommentRepository().praiseVideoComment(code, commentId, "cancel");
            } else {
                getDatabase().getCommentRepository().praiseMusicComment(code, commentId, "cancel");
            }
        }
    }

    @Override
    public void dismissItem(String id) {
        // Uses the media repository's generic deleteItem; clearNotice and removeHistory make
        // exactly the same call.
        getDatabase().getMediaRepository().deleteItem(id);
    }

    @Override
    public PageIndex uploadVoice(String type, String code, int pid, File audio, int startDuration, int duration) {
        // Builds a multipart form holding the item code, pid, start_duration and duration as
        // decimal strings, and the audio file as the "voice" part. The whole form is sent as one
        // request body.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // The form field name follows the media type: "video" gives video_code, and any other type
        // gives music_code.
        if (StringUtils.isEqual(type, "video")) {
            builder.addFormDataPart("video_code", code);
        } else {
            builder.addFormDataPart("music_code", code);
        }
        builder.addFormDataPart("pid", String.valueOf(pid));
        builder.addFormDataPart("start_duration", String.valueOf(startDuration));
        builder.addFormDataPart("duration", String.valueOf(duration));

        // The content type comes from the file name alone; the audio bytes are not inspected.
        String mType = getMimeType(audio.getName());
        // A File-backed OkHttp body reads the file when the request is written, so the audio file
        // must still exist when the repository sends it.
        RequestBody fileBody = RequestBody.create(MediaType.parse(mType), audio);
        builder.addFormDataPart("voice", audio.getName(), fileBody);

        MultipartBody requestBody = builder.build();

        CommentPostedEntity postedEntity;

        // Repeats the type test from above, so the code field in the form and the chosen endpoint
        // always refer to the same media kind.
        if (StringUtils.isEqual(type, "video")) {
            postedEntity = getDatabase().getCommentRepository().postVideoVoiceComment(requestBody);
        } else {
            postedEntity = getDatabase().getCommentRepository().postVoiceComment(requestBody);
        }

        PageIndex pageIndex = new PageIndex();
        // Only the id of the created comment is returned to the caller.
        pageIndex.setIndex(postedEntity.getId());
        return pageIndex;
    }

    @Override
    public SongDetail getLyrics(String type, String code) {
        LrcEntity lrcEntity;

        if (StringUtils.isEqual(type, "video")) {
            lrcEntity = getDatabase().getCommentRepository().getVideoLrc(code);
        } else {
            lrcEntity = getDatabase().getCommentRepository().getMusicLrc(code);
        }
        SongDetail songDetail2 = new SongDetail();
        // Lyrics count as enabled only when hasLrc is exactly 1.
        songDetail2.setEnabled(lrcEntity.getHasLrc() == 1);
        LrcEntity.Lrc lrc = lrcEntity.getLrc();
        // Lyric text and its create time are copied only when lrc is present, and the author's
        // profile fields only when userInfo is present. Any missing part leaves those SongDetail
        // fields at their defaults.
        if (lrc != null) {
            songDetail2.setName(lrc.getContent());
            songDetail2.setDuration(lrc.getCreateTime());
        }
        LrcEntity.UserInfo userInfo = lrcEntity.getUserInfo();
        if (userInfo != null) {
            songDetail2.setTotal(userInfo.getAge());
            songDetail2.setThumbnail(userInfo.getAvatarUrl());
            songDetail2.setBanner(userInfo.getCity());
            songDetail2.setAuthor(userInfo.getSex());
            songDetail2.setTitle(userInfo.getNickName());
        }
        return songDetail2;
    }

    @Override
    public void hateMusic(String musicCode) {
        getDatabase().getMediaRepository().hateMusic(musicCode);
    }

    @Override
    public void reportComment(String cid, String typeIndex, String typeContent) {
        getDatabase().getMediaRepository().reportComment(cid, typeIndex, typeContent);
    }

    @Override
    public void reportMusic(String musicCode, String typeIndex, String typeContent) {
        getDatabase().getMediaRepository().reportMusic(musicCode, typeIndex, typeContent);
    }

    @Override
    public void reportVideo(String videoCode, String typeIndex, String typeContent) {
        getDatabase().getMediaRepository().reportVideo(videoCode, typeIndex, typeContent);
    }

    @Override
    public SongChart searchUsersByUid(String keywords, String uid, int pageNo, int pageSize) {
        // Same conversion as the keyword search; this variant also passes a uid to the repository.
        SearchUsersEntity searchUsersEntity = getDatabase().getSearchUserRepository().searchUsersByUid(keywords, uid, pageNo, pageSize);

        return toUserSearchResult(searchUsersEntity);
    }

    @Override
    public SongPage getComments(String key, String code, String order, int pageNo, int pageSize) {
        CommentsEntity commentsEntity;

        // Both branches take the same arguments; only the endpoint changes with the type.
        if (StringUtils.isEqual(key, "video")) {
            commentsEntity = getDatabase().getCommentRepository().getVideoComments(code, order, pageNo, pageSize);
        } else {
            commentsEntity = getDatabase().getCommentRepository().getMusicComments(code, order, pageNo, pageSize);
        }
        SongPage songPage = new SongPage();

        List<SongPage.SongItem> list = new ArrayList<>();
        songPage.setPage(commentsEntity.getCurrentPage());
        // Load-more is on while currentPage is below totalPage, so page 3 of 3 gives false.
        songPage.setLoadMoreEnabled(commentsEntity.getCurrentPage() < commentsEntity.getTotalPage());
        songPage.setPage(commentsEntity.getCount());
        for (CommentsEntity.CommentEntity comments : commentsEntity.getRows()) {
            // Rows without userInfo are dropped, so a page can hold fewer items than pageSize.
            if (comments.getUserInfo() == null) {
                continue;
            }
            CommentsEntity.UserInfo userInfo = comments.getUserInfo();

            SongPage.SongItem songItem = new SongPage.SongItem();
            // Every mapped item starts unselected.
            songItem.setSelected(false);
            songItem.setType(userInfo.getAge());
            songItem.setLyricUrl(userInfo.getUserId());
            songItem.setCoverUrl(userInfo.getNickName());
            songItem.setUrl(userInfo.getAvatarUrl());
            songItem.setAlbum(userInfo.getSex());
            songItem.setAudioUrl(userInfo.getCity());
            // A comment counts as praised only when isPraised is exactly 1.
            songItem.setDownloadable(comments.getIsPraised() == 1);
            songItem.setScore(comments.getPraiseNum());
            songItem.setCreateTime(comments.getCreateTime());
            songItem.setDuration(comments.getId());
            songItem.setTitle(comments.getContents());
            songItem.setArtist(comments.getAudioFileAddr());
            songItem.setPlayCount(comments.getAudioPlayTime());
            // The vip flag is set only for commentsType 2; any other type leaves it false.
            songItem.setVip(comments.getCommentsType() == 2);
            list.add(songItem);
        }
        songPage.setSongs(list);

        return songPage;
    }

    @Override
    public void deleteComment(String commentId, String sourceType) {
        // Passes sourceType through unchanged; this class does not check its value.
        getDatabase().getCommentRepository().deleteComment(commentId, sourceType);
    }

    @Override
    public void removeMusic(String musicCode) {
        getDatabase().getMediaRepository().removeMusic(musicCode);
    }

    @Override
    public SongChart searchUsersByKeyword(String keywords, int pageNo, int pageSize) {
        SearchUsersEntity searchUsersEntity = getDatabase().getSearchUserRepository().searchUsers(keywords, pageNo, pageSize);

        return toUserSearchResult(searchUsersEntity);
    }

    @Override
    public void hateVideo(String videoCode) {
        getDatabase().getMediaRepository().hateVideo(videoCode);
    }

    @Override
    public void removeFavorite(String like) {
        // Sends the id to the media repository's removeMusic, the same call that removeMusic
        // makes.
        getDatabase().getMediaRepository().removeMusic(like);
    }

    @Override
    public SongListResponse getFollowSings(int pageNo, int pageSize) {
        MyFollowSingEntity myFollowSingEntity = getDatabase().getCommentRepository().getMyFollowSings(pageNo, pageSize);

        SongListResponse songListResponse = new SongListResponse();
        // Page numbers arrive as strings and are parsed with -1 as the fallback. Page "2" of "4"
        // gives true; if neither parses, -1 < -1 is false and load-more is off.
        songListResponse.setLoadMoreEnabled(StringUtils.toInt(myFollowSingEntity.getCurrentPage(), -1) < StringUtils.toInt(myFollowSingEntity.getTotalPage(), -1));
        songListResponse.setPage(StringUtils.toInt(myFollowSingEntity.getCurrentPage(), -1));
        List<Song> songs = new ArrayList<>();
        // The list is attached before it is filled, so the rows added below appear in the
        // response. With no rows, the response carries an empty list rather than null.
        songListResponse.setSongs(songs);

        if (CollectionUtils.isNotEmpty(myFollowSingEntity.getRows())) {
            for (MyFollowSingEntity.RowsBean rowsBean : myFollowSingEntity.getRows()) {
                Song song = new Song();
                // A row without a feed still yields a Song, with only the row-level fields set.
                if (rowsBean.getFeed() != null) {
                    song.setTitle(rowsBean.getFeed().getTitle());
                    song.setCover(rowsBean.getFeed().getCode());
                    song.setLyricUrl(rowsBean.getFeed().getType());
                    // The song type is always "music", whatever the feed's own type; the feed type
                    // goes into lyricUrl instead.
                    song.setType("music");
                    if (rowsBean.getFeed().getUserInfo() != null) {
                        song.setId(rowsBean.getFeed().getUserInfo().getAvatarUrl());
                        song.setUrl(rowsBean.getFeed().getUserInfo().getNickname());
                        song.setAlbumId(rowsBean.getFeed().getUserInfo().getUserId());
                    }
                    song.setDownloadable(rowsBean.getFeed().isDel());
                }
                song.setArtist(rowsBean.getAudioFileAddr());
                // Play time and praise count use 0 as the toInt fallback. isPraised sets the vip
                // flag only when it is exactly the string "1".
                song.setDuration(StringUtils.toInt(rowsBean.getAudioPlayTime(), 0));
                song.setVip(StringUtils.isEqual(rowsBean.getIsPraised(), "1"));
                song.setSize(StringUtils.toInt(rowsBean.getPraiseNum(), 0));
                song.setAlbum(rowsBean.getCreateTime());
                song.setShareUrl(rowsBean.getId());
                songs.add(song);

            }
        }

        return songListResponse;
    }

    @Override
    public void clearNotice(String like) {
        // Same deleteItem call as dismissItem and removeHistory.
        getDatabase().getMediaRepository().deleteItem(like);
    }

    @Override
    public void reportUser(String uid, String typeIndex, String typeContent) {
        getDatabase().getMediaRepository().reportUser(uid, typeIndex, typeContent);
    }

    @Override
    public SearchHistory suggest() {
        SearchSuggestEntity searchSuggestEntity = getDatabase().getSearchRepository().getSuggestions();
        SearchHistory searchHistory = new SearchHistory();
        // A null entity returns an empty SearchHistory, not null.
        if (searchSuggestEntity == null) {
            return searchHistory;
        }
        if (CollectionUtils.isNotEmpty(searchSuggestEntity.getSuggest())) {

            // The suggestion keyword list is passed on as received. When it is empty, keywords
            // stay unset.
            searchHistory.setKeywords(searchSuggestEntity.getSuggest());
        }
        if (CollectionUtils.isNotEmpty(searchSuggestEntity.getHot())) {
            List<SearchHistory.HistoryItem> items = new ArrayList<>();

            // Each hot entry becomes one HistoryItem, with kw as the query and label as the
            // display text.
            for (SearchSuggestEntity.HotBean hot : searchSuggestEntity.getHot()) {
                SearchHistory.HistoryItem historyItem = new SearchHistory.HistoryItem();
                historyItem.setQuery(hot.getKw());
                historyItem.setText(hot.getLabel());
                items.add(historyItem);
            }
            searchHistory.setItems(items);
        }
        return searchHistory;
    }

    @Override
    public void removeHistory(String id) {
        getDatabase().getMediaRepository().deleteItem(id);
    }

    @Override
    public void reportLyrics(int code, int item, String reason) {
        // Goes to the comment repository's reportComment with numeric arguments, not to the media
        // repository method that reportComment in this class uses.
        getDatabase().getCommentRepository().reportComment(code, item, reason);
    }

    @Override
    public PageIndex postReply(String type, String code, String content, int startDuration) {
        CommentReplyEntity postedEntity;
        // Sends the same fixed extra arguments to both endpoints: two empty strings and the
        // constants 1 and 3, whose meaning is defined by the repository.
        if (StringUtils.isEqual(type, "video")) {
            postedEntity = getDatabase().getCommentRepository().postVideoReply(code, content, "", startDuration, 1, "", 3);

        } else {
            postedEntity = getDatabase().getCommentRepository().postMusicReply(code, content, "", startDuration, 1, "", 3);
        }

        PageIndex pageIndex = new PageIndex();
        // The reply id arrives as a string and is parsed with -1 as the fallback, so an id that
        // cannot be parsed gives index -1.
        pageIndex.setIndex(StringUtils.toInt(postedEntity.getId(), -1));
        return pageIndex;
    }
}
