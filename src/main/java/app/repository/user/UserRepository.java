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
 * Repository for user and account requests. Every method follows one pattern: build the Call,
 * turning any Throwable raised while building it into a RepositoryException with code 0, then run
 * it through the same ServiceCreator's execute. Only request construction is wrapped; failures
 * from execute propagate as whatever execute throws.
 */
public class UserRepository extends BaseRepository {

    /**
     * Private so the only instance comes from getInstance.
     */
    private UserRepository() {
    }

    /**
     * Sends the auth parameter from UserSession.AppConfig along with the code, state and type; the
     * same parameter is added by loginByPassword, getToken, registerByPhone and bindThirdAccount,
     * but not by the other calls.
     */
    public AccountEntity loginByCode(String code, String state, String type) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<AccountEntity>> call;
        try {
            // The auth parameter is read here, inside the try, so an exception thrown while
            // reading it is also reported as a RepositoryException with code 0.
            call = creator.createService(UserApi.class).unionLogin(code, state, type, UserSession.AppConfig.getAuthParam());
        } catch (Throwable e) {
            // failures while building the request are reported as repository errors
            throw new RepositoryException(0, e);
        }
        // Returns only the data part of the response; the rest of ApiResponse is dropped.
        return creator.executeCall(call).getData();
    }

    public AccountEntity loginByPassword(String type, String phone, String captcha) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<AccountEntity>> call;
        try {
            call = creator.createService(UserApi.class).checkBind(type, phone, captcha, UserSession.AppConfig.getAuthParam());
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    public AvatarEntity getAvatar(String uiTexts) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<AvatarEntity>> call;
        try {
            call = creator.createService(UserApi.class).uploadAvatar(uiTexts);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * Fire-and-forget style: the response is executed for its side effect and the VoidEntity
     * payload is discarded.
     */
    public void reportOnline() {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<VoidEntity>> call;
        try {
            call = creator.createService(UserApi.class).reportOnline();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        // The result is ignored, so the only signal of failure is an exception from execute.
        creator.executeCall(call);
    }

    public AccountEntity bindPhone(String phone, String code, String type) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<AccountEntity>> call;
        try {
            call = creator.createService(UserApi.class).loginCallback(phone, code, type);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    public AccountEntity getAccount() {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<AccountEntity>> call;
        try {
            call = creator.createService(UserApi.class).getMyBaseInfo();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    public OtherInfoEntity getOtherInfo(String code) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<OtherInfoEntity>> call;
        try {
            call = creator.createService(UserApi.class).getOtherInfo(code);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    public FansFollowWrapEntity getFans(String code, String lastId, String size) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<FansFollowWrapEntity>> call;
        try {
            call = creator.createService(UserApi.class).getOtherFansList(code, lastId, size);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }


    /**
     * The map is passed straight to the API as the request parameters, and the returned
     * OtherInfoEntity is discarded.
     */
    public void updateOtherInfo(HashMap<String, Object> stringObjectHashMap) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<OtherInfoEntity>> call;
        try {
            call = creator.createService(UserApi.class).editProfile(stringObjectHashMap);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        creator.executeCall(call);
    }

    /**
     * The response type is ApiResponse<Void>, unlike the other void methods, which use VoidEntity.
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

    public FansFollowWrapEntity getFollows(String code, String lastId, String size) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<FansFollowWrapEntity>> call;
        try {
            call = creator.createService(UserApi.class).getOtherFollowList(code, lastId, size);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * page, offset and size are passed through as given; no range is checked here.
     */
    public RecommendUsersEntity getRecommendUsers(int page, int offset, int size) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<RecommendUsersEntity>> call;
        try {
            call = creator.createService(UserApi.class).getRecommendUsers(page, offset, size);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    public UserThirdBindEntity getThirdBindInfo() {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<UserThirdBindEntity>> call;
        try {
            call = creator.createService(UserApi.class).getThirdBindList();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    public TokenEntity getToken(String type) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<TokenEntity>> call;
        try {
            call = creator.createService(UserApi.class).refreshToken(type, UserSession.AppConfig.getAuthParam());
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * before and near are forwarded unchanged as paging or position values for the followers list.
     */
    public FansFollowWrapEntity getFollowers(String before, String near) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<FansFollowWrapEntity>> call;
        try {
            call = creator.createService(UserApi.class).getFansList(before, near);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    public FansFollowWrapEntity getFollowing(String before, String near) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<FansFollowWrapEntity>> call;
        try {
            call = creator.createService(UserApi.class).getFollowList(before, near);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * All fourteen values are forwarded in this exact order; the call site in UserApi takes them
     * positionally, so reordering parameters here or there silently swaps fields.
     */
    public void updateProfile(String appId, String needCheck, int gender, String avatar, String nickname, String constellation, String profession, String signature, String label, String birthday, String neededLogin, String birthdayHide, String ageHide, String constellationHide) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<VoidEntity>> call;
        try {
            call = creator.createService(UserApi.class).reportPush(appId, needCheck, gender, avatar, nickname,
                    constellation, profession, signature, label, birthday, neededLogin, birthdayHide,
                    ageHide, constellationHide);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        creator.executeCall(call);
    }

    /**
     * Always returns the same instance.
     */
    public static UserRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        /**
         * Holder idiom: the JVM initializes InstanceHolder on the first getInstance call, so the
         * single instance is created lazily and class initialization makes that creation
         * thread-safe without locking.
         */
        private static UserRepository INSTANCE = new UserRepository();
    }

    public AccountEntity registerByPhone(String phone, String captcha, String nickname, String invite) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<AccountEntity>> call;
        try {
            call = creator.createService(UserApi.class).oneTouchUnionLogin(phone, captcha, nickname, invite, UserSession.AppConfig.getAuthParam());
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    public MedalCenterEntity getMedalCenter(String exFansList) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<MedalCenterEntity>> call;
        try {
            call = creator.createService(UserApi.class).getMedalCenter(exFansList);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    public SmsEntity getSmsCode(String captcha) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<SmsEntity>> call;
        try {
            call = creator.createService(UserApi.class).requestRegisterSmsCode(captcha);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    public AccountEntity bindThirdAccount(String type, String phone, String captcha, String invite) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<AccountEntity>> call;
        try {
            call = creator.createService(UserApi.class).bindAccount(type, phone, captcha, invite, UserSession.AppConfig.getAuthParam());
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    public UserInfoEntity getUserInfo() {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<UserInfoEntity>> call;
        try {
            call = creator.createService(UserApi.class).getProfile();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    public MedalDetailEntity getMedalDetail(String exFansList) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<MedalDetailEntity>> call;
        try {
            call = creator.createService(UserApi.class).getMedalDetail(exFansList);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    public SmsEntity requestSmsVerify(String phone) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<SmsEntity>> call;
        try {
            call = creator.createService(UserApi.class).requestBindSmsCode(phone);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }

    public MedalDialogEntity getMedalDialog() {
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
     * Marked deprecated but still callable; it sends the request and ignores the returned payload.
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

    public UserThirdBindContentEntity getThirdBindContent(String app, String code) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<UserThirdBindContentEntity>> call;
        try {
            call = creator.createService(UserApi.class).bindThirdAccount(app, code);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return creator.executeCall(call).getData();
    }
}
