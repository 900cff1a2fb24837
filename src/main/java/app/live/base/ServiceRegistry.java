/*
 * Single access point for the app's services and data sources. Each of the twelve methods returns
 * one object, and AppContext exposes the registry it took from an AppComponent. ServiceProvider
 * implements the interface by handing out existing instances, so callers depend on these interface
 * types rather than on the concrete classes.
 */
package app.live.base;

import app.live.repository.LiveRoomDataSource;
import app.main.repository.MainRepository;
import app.match.api.MatchApi;
import app.msg.impl.MessageApi;
import app.msg.source.MsgDataSource;
import app.oss.CloudStorage;
import app.social.SocialApi;
import app.user.repository.UserService;
import app.visitor.VisitorService;
import com.albevo.sdk.app.karaok.business.KaraokeService;
import dynamic.mapper.DynamicDataSource;

public interface ServiceRegistry {
    MatchApi getMatchApi();

    DynamicDataSource getDynamicDataSource();

    VisitorService getVisitorService();

    UserService getUserService();

    LiveRoomDataSource getLiveRoomDataSource();

    MessageApi getMessageApi();

    CloudStorage getCloudStorage();

    KaraokeService getKaraokeService();

    MsgDataSource getMsgDataSource();

    MainRepository getMainRepository();

    SocialApi getSocialApi();

    app.service.ReportModule reportModule();
}
