/*
 * Exposes the comment endpoints as methods that return parsed payloads directly rather than
 * Retrofit Calls. Every method follows the same three steps. It takes the ServiceCreator from
 * BaseRepository, builds the Call through a CommentApi implementation created by that same
 * creator, then passes the Call to the creator's executeCall and unwraps the ApiResponse with
 * getData. Failures while building the Call are rewrapped as RepositoryException with code 0,
 * whereas failures during execution reach the caller as whatever executeCall throws. One shared
 * instance is reached through getInstance.
 */
package app.comment.repository;

import app.comment.api.CommentApi;

import com.albevo.sdk.basic.http.framework.repository.BaseRepository;
import com.albevo.sdk.basic.http.framework.repository.RepositoryException;
import com.albevo.sdk.basic.http.framework.repository.ServiceCreator;
import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.comment.data.CommentPostedEntity;
import com.albevo.sdk.business.repository.comment.data.CommentsEntity;
import com.albevo.sdk.business.repository.comment.data.LrcEntity;
import com.albevo.sdk.business.repository.comment.data.MyFollowSingEntity;
import com.albevo.sdk.business.repository.comment.data.VoidEntity;
import com.albevo.sdk.business.repository.comments.CommentChildEntity;
import com.albevo.sdk.business.repository.comments.CommentEntity;
import com.albevo.sdk.business.repository.comments.CommentReplyEntity;

import okhttp3.MultipartBody;

import retrofit2.Call;

/**
 * Declares no instance fields, so all per-request state lives in local variables;
 * getServiceCreator is the only inherited member it calls.
 */
public class CommentRepository extends BaseRepository {

    /**
     * Returns the single instance held by Holder; the JVM initialises Holder on the first call
     * here, exactly once even if several threads call at the same time, so no locking is needed.
     */
    public static CommentRepository getInstance() {
        return Holder.instance;
    }

    /**
     * Private so that Holder's field stays the only instance; callers must go through getInstance.
     */
    private CommentRepository() {}

    /**
     * 音乐评论列表
     */
    public CommentsEntity getMusicComments(String musicCode, String type, int page, int pageSize) {
        // The same creator both creates the service and executes the call, because executeCall is
        // invoked on this object; this pattern repeats unchanged in every method below.
        ServiceCreator creator = getServiceCreator();
        final Call<ApiResponse<CommentsEntity>> call;
        // The try covers only service creation and Call construction, not the request itself. Any
        // Throwable raised there, Errors included, becomes a RepositoryException with code 0, so
        // callers see one exception type for setup failures.
        try {
            call = creator.createService(CommentApi.class).getMusicComments(musicCode, type, page, pageSize);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        // executeCall returns the ApiResponse envelope and getData takes the payload out of it;
        // the payload is returned without a null check, so callers must handle a missing payload
        // themselves.
        return creator.executeCall(call).getData();
    }

    /**
     * 音乐歌词
     */
    public LrcEntity getMusicLrc(String musicCode) {
        ServiceCreator creator = getServiceCreator();
        final Call<ApiResponse<LrcEntity>> call;
        try {
            call = creator.createService(CommentApi.class).getMusicLrc(musicCode);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * 短视频评论列表
     */
    public CommentsEntity getVideoComments(String videoCode, String type, int page, int pageSize) {
        ServiceCreator creator = getServiceCreator();
        final Call<ApiResponse<CommentsEntity>> call;
        try {
            call = creator.createService(CommentApi.class).getVideoComments(videoCode, type, page, pageSize);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * 短视频歌词
     */
    public LrcEntity getVideoLrc(String videoCode) {
        ServiceCreator creator = getServiceCreator();
        final Call<ApiResponse<LrcEntity>> call;
        try {
            call = creator.createService(CommentApi.class).getVideoLrc(videoCode);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * 我的跟唱
     */
    public MyFollowSingEntity getMyFollowSings(int page, int pageSize) {
        ServiceCreator creator = getServiceCreator();
        final Call<ApiResponse<MyFollowSingEntity>> call;
        try {
            call = creator.createService(CommentApi.class).getMyFollowSings(page, pageSize);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * 音乐评论点赞/取消点赞
     *
     * @param musicCode 当前的音乐ID
     * @param cid       当前点赞的评论ID
     * @param action    点赞/取消点赞
     */
    public VoidEntity praiseMusicComment(String musicCode, String cid, String action) {
        ServiceCreator creator = getServiceCreator();
        final Call<ApiResponse<VoidEntity>> call;
        try {
            call = creator.createService(CommentApi.class).praiseMusicComment(musicCode, cid, action);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * 短视频评论点赞/取消点赞
     *
     * @param videoCode 当前的短视频ID
     * @param cid       当前点赞的评论ID
     * @param action    点赞/取消点赞
     */
    public VoidEntity praiseVideoComment(String videoCode, String cid, String action) {
        ServiceCreator creator = getServiceCreator();
        final Call<ApiResponse<VoidEntity>> call;
        try {
            call = creator.createService(CommentApi.class).praiseVideoComment(videoCode, cid, action);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * 删除评论
     *
     * @param commentId  评论ID
     * @param sourceType 来源类型
     */
    public void deleteComment(String commentId, String sourceType) {
        ServiceCreator creator = getServiceCreator();
        final Call<ApiResponse<VoidEntity>> call;
        try {
            call = creator.createService(CommentApi.class).deleteComment(commentId, sourceType);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        // The response body is discarded, but the call is still executed so that any failure
        // executeCall signals reaches the caller; a normal return is the only sign of success.
        creator.executeCall(call);
    }

    /**
     * 评论举报
     *
     * @param content 内容
     * @param type    类型
     * @param cid     举报对象ID
     */
    public void reportComment(int cid, int type, String content) {
        ServiceCreator creator = getServiceCreator();
        final Call<ApiResponse<Void>> call;
        try {
            // cid and type are ints here, while the like and delete methods take String ids, so
            // callers converting ids must match each endpoint's parameter type.
            call = creator.createService(CommentApi.class).reportComment(cid, type, content);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        creator.executeCall(call);
    }

    /**
     * 评论的所有回复列表
     *
     * @param levelOneId 一级评论ID
     * @param lastId     最后加载回复的ID
     * @param limit      每页显示的条数
     */
    public CommentChildEntity getReplies(String levelOneId, String lastId, int limit) {
        ServiceCreator creator = getServiceCreator();
        final Call<ApiResponse<CommentChildEntity>> call;
        try {
            // Cursor paging: the caller passes the ID of the last reply already shown as lastId
            // and the page size as limit. For example, after showing replies that end at ID 57
            // with limit 10, the next call sends last_id=57 and limit=10.
            call = creator.createService(CommentApi.class).getReplies(levelOneId, lastId, limit);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * 评论列表
     */
    public CommentEntity getContentComments(String code, int sourceType,
                                            int hasSelfComment, String lastId, int limit) {
        ServiceCreator creator = getServiceCreator();
        final Call<ApiResponse<CommentEntity>> call;
        try {
            // hasSelfComment is sent under the form name type, not a name of its own, and
            // sourceType is sent as an int, unlike deleteComment, where source_type is a String.
            call = creator.createService(CommentApi.class).getContentComments(
                    code, sourceType, hasSelfComment, lastId, limit);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }


    /**
     * 音乐回评
     */
    public CommentReplyEntity postMusicReply(String musicCode, String content, String pid,
                                             int startDuration, int level,
                                             String levelOneId, int commentType) {
        ServiceCreator creator = getServiceCreator();
        final Call<ApiResponse<CommentReplyEntity>> call;
        try {
            // Shares the /comment/new endpoint with postMusicComment; this variant sends the reply
            // fields (String pid, level, level_one_id, comment_type) and parses a
            // CommentReplyEntity.
            call = creator.createService(CommentApi.class).postMusicReply(musicCode
                    , content, pid, startDuration, level, levelOneId, commentType);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }


    /**
     * 短视频回评
     */
    public CommentReplyEntity postVideoReply(String videoCode, String content, String pid,
                                             int startDuration, int level,
                                             String levelOneId, int commentType) {
        ServiceCreator creator = getServiceCreator();
        final Call<ApiResponse<CommentReplyEntity>> call;
        try {
            // Video counterpart of postMusicReply: it sends the same seven fields in the same
            // order to /comment/video_new, with video_code in place of music_code.
            call = creator.createService(CommentApi.class).postVideoReply(videoCode
                    , content, pid, startDuration, level, levelOneId, commentType);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * 音乐评论
     */
    public CommentPostedEntity postMusicComment(String musicCode, String content,
                                                int pid, int startDuration, int interactiveType) {
        ServiceCreator creator = getServiceCreator();
        final Call<ApiResponse<CommentPostedEntity>> call;
        try {
            // pid is an int here but a String in postMusicReply, although both go to /comment/new;
            // the visibility value is sent as interactive_type rather than comment_type.
            call = creator.createService(CommentApi.class).postMusicComment(musicCode, content
                    , pid, startDuration, interactiveType);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * 短视频评论
     */
    public CommentPostedEntity postVideoComment(String videoCode, String content,
                                                int pid, int startDuration, int interactiveType) {
        ServiceCreator creator = getServiceCreator();
        final Call<ApiResponse<CommentPostedEntity>> call;
        try {
            // Same shape as postMusicComment but against the video endpoint; the result is a
            // CommentPostedEntity, not the CommentReplyEntity that the reply path returns.
            call = creator.createService(CommentApi.class).postVideoComment(videoCode
                    , content, pid, startDuration, interactiveType);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * 短视频语音评论
     */
    public CommentPostedEntity postVideoVoiceComment(MultipartBody body) {
        ServiceCreator creator = getServiceCreator();
        final Call<ApiResponse<CommentPostedEntity>> call;
        try {
            // The caller must build the complete MultipartBody; it is passed through unchanged as
            // the request body, with nothing added or checked here.
            call = creator.createService(CommentApi.class).postVideoVoice(body);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * 音乐语音评论
     */
    public CommentPostedEntity postVoiceComment(MultipartBody body) {
        ServiceCreator creator = getServiceCreator();
        final Call<ApiResponse<CommentPostedEntity>> call;
        try {
            // Music counterpart of postVideoVoiceComment: it posts the same kind of caller-built
            // MultipartBody to /comment/voice.
            call = creator.createService(CommentApi.class).postVoice(body);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }


    /**
     * Nesting the instance in this class defers its creation until getInstance first touches
     * Holder, instead of creating it when CommentRepository itself is loaded.
     */
    private static class Holder {
        private static CommentRepository instance = new CommentRepository();
    }
}
