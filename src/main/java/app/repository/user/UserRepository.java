/*
 * Exposes the UserApi endpoints through a single shared repository instance. Each method fetches a
 * ServiceCreator from BaseRepository and builds the Call from UserApi inside a try block. It then
 * passes the Call to executeCall and either returns the response data or ignores it. Only the
 * request-building step is wrapped, so its failures become RepositoryException with code 0, while
 * anything executeCall throws reaches the caller as is. No state is kept between calls apart from
 * the singleton itself.
 */
package app.repository.user;

import com.albevo.sdk.basic.http.framework.repository.BaseRepository;
import com.albevo.sdk.basic.http.framework.repository.RepositoryException;
import com.albevo.sdk.basic.http.framework.repository.ServiceCreator;
import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.comment.data.VoidEntity;
import com.albevo.sdk.business.repository.user.data.AccountEntity;
import com.albevo.sdk.business.repository.user.data.AvatarEntity;
import com.albevo.sdk.business.repository.user.data.FansFollowWrapEntity;
import com.albevo.sdk.business.repository.user.data.MedalCenterEntity;
import com.albevo.sdk.business.repository.user.data.MedalDetailEntity;
import com.albevo.sdk.business.repository.user.data.MedalDialogEntity;
import com.albevo.sdk.business.repository.user.data.OtherInfoEntity;
import com.albevo.sdk.business.repository.user.data.RecommendUsersEntity;
import com.albevo.sdk.business.repository.user.data.SmsEntity;
import com.albevo.sdk.business.repository.user.data.TokenEntity;
import com.albevo.sdk.business.repository.user.data.UserInfoEntity;
import com.albevo.sdk.business.repository.user.data.UserThirdBindContentEntity;
import com.albevo.sdk.business.repository.user.data.UserThirdBindEntity;

import java.util.HashMap;

import app.account.UserSession;
import app.user.api2.UserApi;
import retrofit2.Call;

/**
 * Extends BaseRepository to reach getServiceCreator. Each method calls it anew, and no creator is
 * stored in a field.
 */
public class UserRepository extends BaseRepository {

    /**
     * The constructor is private so callers must use getInstance; InstanceHolder builds the only
     * instance.
     */
    private UserRepository() {
    }

    /**
     * Sends the auth parameter from UserSession.AppConfig along with the site name, ext info and
     * invite code; the same parameter is added by checkBind, refreshToken, oneTouchUnionLogin and
     * bindAccount, but not by the other calls.
     */
    public AccountEntity unionLogin(String siteName, String extInfo, String inviteCode) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<AccountEntity>> call;
        try {
            // getAuthParam is evaluated inside the try, so an exception it raises is wrapped in
            // the same RepositoryException as a service-creation failure.
            call = creator.createService(UserApi.class).unionLogin(siteName, extInfo, inviteCode, UserSession.AppConfig.getAuthParam());
        } catch (Throwable e) {
            // failures while building the request are reported as repository errors
            throw new RepositoryException(0, e);
        }
        // executeCall sits outside the try, so an error it raises reaches the caller unwrapped.
        // getData is read from whatever response it returns.
        return creator.executeCall(call).getData();
    }

    /**
     * Takes the same three arguments as unionLogin and also appends the auth parameter, but posts
     * to UserApi's checkBind endpoint.
     */
    public AccountEntity checkBind(String siteName, String extInfo, String inviteCode) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<AccountEntity>> call;
        try {
            call = creator.createService(UserApi.class).checkBind(siteName, extInfo, inviteCode, UserSession.AppConfig.getAuthParam());
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * The path string is handed to UserApi unchanged; this method neither opens nor checks the
     * file.
     */
    public AvatarEntity uploadAvatar(String path) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<AvatarEntity>> call;
        try {
            call = creator.createService(UserApi.class).uploadAvatar(path);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * The call is executed but its VoidEntity payload is dropped, so a caller can only observe
     * whether executeCall throws.
     */
    public void reportOnline() {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<VoidEntity>> call;
        try {
            call = creator.createService(UserApi.class).reportOnline();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        creator.executeCall(call);
    }

    /**
     * Takes the same three values as unionLogin but does not append the auth parameter.
     */
    public AccountEntity loginCallback(String siteName, String extInfo, String inviteCode) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<AccountEntity>> call;
        try {
            call = creator.createService(UserApi.class).loginCallback(siteName, extInfo, inviteCode);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    public AccountEntity getMyBaseInfo() {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<AccountEntity>> call;
        try {
            call = creator.createService(UserApi.class).getMyBaseInfo();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    public OtherInfoEntity getOtherInfo(String uid) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<OtherInfoEntity>> call;
        try {
            call = creator.createService(UserApi.class).getOtherInfo(uid);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * lastId and limit stay strings and are forwarded unchanged, with no parsing or range check,
     * so null or empty values reach UserApi as given.
     */
    public FansFollowWrapEntity getOtherFansList(String uid, String lastId, String limit) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<FansFollowWrapEntity>> call;
        try {
            call = creator.createService(UserApi.class).getOtherFansList(uid, lastId, limit);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }


    /**
     * The whole map is passed to UserApi. The response is typed as OtherInfoEntity but discarded,
     * so a caller that needs the updated profile must request it separately.
     */
    public void editProfile(HashMap<String, Object> params) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<OtherInfoEntity>> call;
        try {
            call = creator.createService(UserApi.class).editProfile(params);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        creator.executeCall(call);
    }

    /**
     * The response is typed ApiResponse<Void>, so there is no payload to return; normal completion
     * of executeCall is the only result.
     */
    public void cancelAccount(String type) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = creator.createService(UserApi.class).cancelAccount(type);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        creator.executeCall(call);
    }

    /**
     * Sends only the ext info, with no site name or auth parameter, unlike bindThirdAccount, which
     * also sends a site name and returns data.
     */
    public void bindWechat(String extInfo) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = creator.createService(UserApi.class).bindWechat(extInfo);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        creator.executeCall(call);
    }

    public FansFollowWrapEntity getOtherFollowList(String uid, String lastId, String limit) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<FansFollowWrapEntity>> call;
        try {
            call = creator.createService(UserApi.class).getOtherFollowList(uid, lastId, limit);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * All three ints are forwarded as given; this method does not relate pageSize to usePageSize
     * or check that page is positive.
     */
    public RecommendUsersEntity getRecommendUsers(int page, int pageSize, int usePageSize) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<RecommendUsersEntity>> call;
        try {
            call = creator.createService(UserApi.class).getRecommendUsers(page, pageSize, usePageSize);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    public UserThirdBindEntity getThirdBindList() {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<UserThirdBindEntity>> call;
        try {
            call = creator.createService(UserApi.class).getThirdBindList();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * Sends the refresh token together with the auth parameter. The returned TokenEntity is not
     * stored here, so the caller must save it wherever tokens are kept.
     */
    public TokenEntity refreshToken(String refreshToken) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<TokenEntity>> call;
        try {
            call = creator.createService(UserApi.class).refreshToken(refreshToken, UserSession.AppConfig.getAuthParam());
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * Current-user counterpart of getOtherFansList: no uid is sent, only lastId and limit as
     * unparsed strings.
     */
    public FansFollowWrapEntity getFansList(String lastId, String limit) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<FansFollowWrapEntity>> call;
        try {
            call = creator.createService(UserApi.class).getFansList(lastId, limit);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    public FansFollowWrapEntity getFollowList(String lastId, String limit) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<FansFollowWrapEntity>> call;
        try {
            call = creator.createService(UserApi.class).getFollowList(lastId, limit);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * All fourteen values are forwarded by position to UserApi.reportPush, so their order here
     * must match that declaration exactly. isOpenPush is the only int among them.
     */
    public void reportPush(String source, String reportType, int isOpenPush, String deviceId, String uid, String brand, String model, String systemVersion, String appVersion, String platform, String readyPushType, String channels, String cids, String directJoinChannels) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<VoidEntity>> call;
        try {
            call = creator.createService(UserApi.class).reportPush(source, reportType, isOpenPush, deviceId, uid,
                    brand, model, systemVersion, appVersion, platform, readyPushType, channels,
                    cids, directJoinChannels);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        creator.executeCall(call);
    }

    /**
     * Reading InstanceHolder.INSTANCE triggers that class's initialization on first use. The JVM
     * performs class initialization once under its initialization lock, so concurrent first
     * callers receive the same instance.
     */
    public static UserRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        /**
         * Created when InstanceHolder is initialized, which happens on the first getInstance call
         * rather than when UserRepository is loaded.
         */
        private static UserRepository INSTANCE = new UserRepository();
    }

    /**
     * Logs in with appId and ticket instead of ext info and, like unionLogin, appends the auth
     * parameter.
     */
    public AccountEntity oneTouchUnionLogin(String appId, String ticket, String siteName, String inviteCode) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<AccountEntity>> call;
        try {
            call = creator.createService(UserApi.class).oneTouchUnionLogin(appId, ticket, siteName, inviteCode, UserSession.AppConfig.getAuthParam());
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    public MedalCenterEntity getMedalCenter(String uid) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<MedalCenterEntity>> call;
        try {
            call = creator.createService(UserApi.class).getMedalCenter(uid);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * Same shape as requestBindSmsCode but targets a different UserApi endpoint; the mobile string
     * is not validated here.
     */
    public SmsEntity requestRegisterSmsCode(String mobile) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<SmsEntity>> call;
        try {
            call = creator.createService(UserApi.class).requestRegisterSmsCode(mobile);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * Unlike the other account calls, this one takes a unionId first. All five values, including
     * the auth parameter, go to UserApi in this order.
     */
    public AccountEntity bindAccount(String unionId, String siteName, String extInfo, String inviteCode) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<AccountEntity>> call;
        try {
            call = creator.createService(UserApi.class).bindAccount(unionId, siteName, extInfo, inviteCode, UserSession.AppConfig.getAuthParam());
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    public UserInfoEntity getProfile() {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<UserInfoEntity>> call;
        try {
            call = creator.createService(UserApi.class).getProfile();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    public MedalDetailEntity getMedalDetail(String type) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<MedalDetailEntity>> call;
        try {
            call = creator.createService(UserApi.class).getMedalDetail(type);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    public SmsEntity requestBindSmsCode(String mobile) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<SmsEntity>> call;
        try {
            call = creator.createService(UserApi.class).requestBindSmsCode(mobile);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    public MedalDialogEntity getNewMedalDialog() {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<MedalDialogEntity>> call;
        try {
            call = creator.createService(UserApi.class).getNewMedalDialog();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * Still sends the request despite the deprecation marker, and discards the VoidEntity payload.
     */
    @Deprecated
    public void logout() {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<VoidEntity>> call;
        try {
            call = creator.createService(UserApi.class).logout();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        creator.executeCall(call);
    }

    /**
     * Returns the bind content from the response, whereas bindWechat returns nothing.
     */
    public UserThirdBindContentEntity bindThirdAccount(String siteName, String extInfo) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<UserThirdBindContentEntity>> call;
        try {
            call = creator.createService(UserApi.class).bindThirdAccount(siteName, extInfo);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }
}
