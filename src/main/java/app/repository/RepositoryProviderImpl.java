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
 * @Description: 所有的repository
 */
public class RepositoryProviderImpl implements RepositoryProvider {

    /**
     * Each getter hands back a shared singleton rather than a new object, so callers share its
     * state.
     */
    @Override
    public CommentRepository getConfigRepository() {
        return CommentRepository.getInstance();
    }

    @Override
    public MsgRepository getShareRepository() {
        return MsgRepository.getInstance();
    }


    @Override
    public SearchUserRepository getActivityRepository() {
        return SearchUserRepository.getInstance();
    }

    @Override
    public MediaRepository getUserRepository() {
        return MediaRepository.getInstance();
    }

    @Override
    public LiveRepository getVideoRepository() {
        return LiveRepository.getInstance();
    }

    /**
     * Kotlin-style objects are reached through INSTANCE, while the Java holders are reached
     * through getInstance().
     */
    @Override
    public MatchRepository getAdRepository() {
        return MatchRepository.INSTANCE;
    }

    /**
     * Fully qualified here because the imported UserRepository name already refers to the
     * app.repository.user type.
     */
    @Override
    public app.user.repository2.UserRepository getListenRepository() {
        return app.user.repository2.UserRepository.INSTANCE;
    }

    @Override
    public H5Repository getH5Repository() {
        return H5Repository.getInstance();
    }

    /**
     * Returns app.repository.user.UserRepository, the user-center repository, despite the name
     * getSearchRepository.
     */
    @Override
    public UserRepository getSearchRepository() {
        return UserRepository.getInstance();
    }

    @Override
    public KaraokeLiveRepository getPlatformRepository() {
        return KaraokeLiveRepository.INSTANCE;
    }

    @Override
    public SearchRepository getActivityConfigRepository() {
        return SearchRepository.getInstance();
    }


    @Override
    public DynamicRepository getCommentRepository() {
        return DynamicRepository.INSTANCE;
    }

    @Override
    public PublishRepository getPlayerRepository() {
        return PublishRepository.getInstance();
    }
}
