/*
 * Implements RepositoryProvider by handing back each module repository from its own class. Most
 * come through a static getInstance(), while MatchRepository, the repository2 UserRepository,
 * KaraokeLiveRepository and DynamicRepository are read from a static INSTANCE field. The provider
 * keeps no fields and creates nothing itself, so changing which object a module gets only means
 * changing the expression returned.
 */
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

    @Override
    public CommentRepository getCommentRepository() {
        return CommentRepository.getInstance();
    }

    @Override
    public MsgRepository getMsgRepository() {
        return MsgRepository.getInstance();
    }


    @Override
    public SearchUserRepository getSearchUserRepository() {
        return SearchUserRepository.getInstance();
    }

    @Override
    public MediaRepository getMediaRepository() {
        return MediaRepository.getInstance();
    }

    @Override
    public LiveRepository getLiveRepository() {
        return LiveRepository.getInstance();
    }

    @Override
    public MatchRepository getMatchRepository() {
        return MatchRepository.INSTANCE;
    }

    @Override
    public app.user.repository2.UserRepository getUserRepository() {
        // This type is written fully qualified because the imported name UserRepository already
        // refers to app.repository.user.UserRepository, and importing both would clash.
        return app.user.repository2.UserRepository.INSTANCE;
    }

    @Override
    public H5Repository getH5Repository() {
        return H5Repository.getInstance();
    }

    /**
     * Returns app.repository.user.UserRepository, the user-center repository.
     */
    @Override
    public UserRepository getUserCenterRepository() {
        return UserRepository.getInstance();
    }

    @Override
    public KaraokeLiveRepository getKaraokeLiveRepository() {
        return KaraokeLiveRepository.INSTANCE;
    }

    @Override
    public SearchRepository getSearchRepository() {
        return SearchRepository.getInstance();
    }


    @Override
    public DynamicRepository getDynamicRepository() {
        return DynamicRepository.INSTANCE;
    }

    @Override
    public PublishRepository getPublishRepository() {
        return PublishRepository.getInstance();
    }
}
