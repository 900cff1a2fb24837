package app.repository;

import app.comment.repository.CommentRepository;
import app.dynamic.DynamicRepository;
import app.msg.MsgRepository;
import app.repository.h5.H5Repository;
import app.repository.user.UserRepository;
import app.live.api.LiveRepository;
import app.match.repository.MatchRepository;
import app.media.repository.MediaRepository;
import app.publish.PublishRepository;
import com.albevo.sdk.app.live2.repository.KaraokeLiveRepository;
import search.repository.SearchRepository;
import search.repository.SearchUserRepository;

/**
 * Getter names do not match the types they return, so a getter must be chosen by its return type,
 * not its name. For example, getUserRepository returns MediaRepository.
 */
public interface RepositoryProvider {

    /**
     * 音乐模块
     *
     * @return repository
     */
    MediaRepository getUserRepository();

    /**
     * 搜索模块
     *
     * @return repository
     */
    SearchRepository getActivityConfigRepository();


    /**
     * Returns MsgRepository even though the name suggests sharing.
     */
    MsgRepository getShareRepository();

    /**
     * 搜索用户模块
     *
     * @return repository
     */

    SearchUserRepository getActivityRepository();

    /**
     * 视频模块
     *
     * @return repository
     */

    LiveRepository getVideoRepository();

    MatchRepository getAdRepository();

    DynamicRepository getCommentRepository();

    CommentRepository getConfigRepository();

    PublishRepository getPlayerRepository();

    /**
     * This UserRepository comes from the repository2 package and is a different type from the one
     * returned by getSearchRepository.
     */
    app.user.repository2.UserRepository getListenRepository();

    /**
     * h5
     *
     * @return repository
     */

    H5Repository getH5Repository();


    /**
     * userCenter
     *
     * @return repository
     */

    UserRepository getSearchRepository();

    /**
     * Returns the karaoke live repository.
     */
    KaraokeLiveRepository getPlatformRepository();
}
