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

public interface RepositoryProvider {

    /**
     * 音乐模块
     *
     * @return repository
     */
    MediaRepository getMediaRepository();

    /**
     * 搜索模块
     *
     * @return repository
     */
    SearchRepository getSearchRepository();


    MsgRepository getMsgRepository();

    /**
     * 搜索用户模块
     *
     * @return repository
     */

    SearchUserRepository getSearchUserRepository();

    /**
     * 视频模块
     *
     * @return repository
     */

    LiveRepository getLiveRepository();

    MatchRepository getMatchRepository();

    DynamicRepository getDynamicRepository();

    CommentRepository getCommentRepository();

    PublishRepository getPublishRepository();

    /**
     * This UserRepository comes from the repository2 package and is a different type from the one
     * returned by getUserCenterRepository.
     */
    app.user.repository2.UserRepository getUserRepository();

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

    UserRepository getUserCenterRepository();

    /**
     * Returns the karaoke live repository.
     */
    KaraokeLiveRepository getKaraokeLiveRepository();
}
