/*
 * Concrete ServiceRegistry, so an instance can serve as the registry an AppComponent hands to
 * AppContext.init. Every getter except reportModule returns the object exposed by the concrete
 * class's own accessor, either an INSTANCE field or a getInstance call. Nothing is cached here,
 * because each call goes back to that accessor. Only the ReportModule belongs to this provider
 * itself, so two providers share the other services but keep separate report modules.
 */
package app.service;

import app.live.base.ServiceRegistry;
import app.main.repository.MainRepository;
import app.main.repository.MainRepositoryImpl;
import app.match.api.MatchApi;
import app.match.api.MatchRepository;
import app.msg.impl.MessageApi;
import app.msg.impl.MsgRepositoryImpl;
import app.msg.source.MsgDataSource;
import app.msg.source.MsgRepository;
import app.live.repository.LiveRoomDataSource;
import app.live.repository.LiveRoomRepository;
import app.oss.CloudStorage;
import app.oss.CloudStorageClient;
import app.social.SocialApi;
import app.social.SocialApiClient;
import app.user.repository.UserRepositoryImpl;
import app.user.repository.UserService;
import app.visitor.VisitorService;
import app.visitor.VisitorServiceImpl;
import com.albevo.sdk.app.karaok.business.KaraokeService;
import com.albevo.sdk.app.karaok.business.LiveRoomBusiness;
import dynamic.mapper.DynamicDataSource;
import dynamic.mapper.LocalDynamicDataSource;

public class ServiceProvider implements ServiceRegistry {
    /**
     * Created eagerly with the provider and never replaced, so every reportModule call on one
     * provider returns this same object.
     */
    private final ReportModule reportModule = new ReportModule();

    @Override
    public MatchApi getMatchApi() {
        return MatchRepository.INSTANCE;
    }

    @Override
    public DynamicDataSource getDynamicDataSource() {
        return LocalDynamicDataSource.INSTANCE;
    }

    @Override
    public VisitorService getVisitorService() {
        return VisitorServiceImpl.getInstance();
    }

    @Override
    public UserService getUserService() {
        return UserRepositoryImpl.getInstance();
    }

    @Override
    public LiveRoomDataSource getLiveRoomDataSource() {
        return LiveRoomRepository.getInstance();
    }

    @Override
    public MessageApi getMessageApi() {
        return MsgRepositoryImpl.getInstance();
    }

    @Override
    public CloudStorage getCloudStorage() {
        return CloudStorageClient.getInstance();
    }

    @Override
    public KaraokeService getKaraokeService() {
        return LiveRoomBusiness.INSTANCE;
    }

    @Override
    public MsgDataSource getMsgDataSource() {
        // Reached through the class's Companion field rather than a static method.
        return MsgRepository.Companion.getInstance();
    }

    @Override
    public MainRepository getMainRepository() {
        return MainRepositoryImpl.INSTANCE;
    }

    @Override
    public SocialApi getSocialApi() {
        return SocialApiClient.getInstance();
    }

    /**
     * The registry declares the return type as app.service.ReportModule, which is this package's
     * ReportModule, so the override matches.
     */
    @Override
    public ReportModule reportModule() {
        return reportModule;
    }

}
