package app.user.repository;

import app.login.model.UserProfile;
import com.albevo.sdk.business.business.user.model.ProfileSection;
import com.albevo.sdk.business.business.user.model.HomeConfig;
import com.albevo.sdk.business.business.user.model.UserStats;
import com.albevo.sdk.business.business.user.model.ItemGroup;
import com.albevo.sdk.business.business.user.model.ProfileData;
import com.albevo.sdk.business.business.user.model.MessageList;
import com.albevo.sdk.business.business.user.model.TextHolder;
import com.albevo.sdk.business.business.user.model.ProfileDetail;
import com.albevo.sdk.business.business.user.model.ThirdAccountInfo;
import com.albevo.sdk.business.business.user.model.UserModel;
import app.login.model.UserProfile;

import java.util.HashMap;

/**
 * User account operations, covering the current profile, tokens, session, settings and social
 * actions.
 */
public interface UserService {

	UserProfile getCurrentUser();

	void setAvatar(String avatar);

	void setStatus(String type, int status);

	void saveUser(UserProfile user);

	/**
	 * Looks up a token by field name; the result for an unknown field depends on the
	 * implementation.
	 */
	String getAccessToken(String field);

	UserProfile getDefaultInfo();

	ThirdAccountInfo getFollowState(String url, String uid);

	ProfileSection register(String uid, String paramType, String param);

	void updateSetting(String field, String value);

	UserModel getSettings();

	void setToken(String token);

	/**
	 * Ends the session named by the parameter, where logout takes no argument.
	 */
	void clearSession(String param);

	void saveCredentials(String param1, String param2, String param3);

	UserProfile queryList(String endpoint, String uid, String param);

	TextHolder getSinger(String endpoint);

	void logout();

	/**
	 * 注销账号
	 */
	void cancelAccount();

	void savePair(String paramType, String paramValue);

	void saveExtras(HashMap<String, Object> params);

	ItemGroup getSong();

	ProfileData getRelation(String endpoint);

	UserProfile updateProfile(String size, String uid, String param1,
			String param2);

	UserProfile follow(String url, String uid, String param1);

	UserProfile unfollow(String endpoint, String uid, String param);

	HomeConfig getMusicInfo(String url);

	/**
	 * Page, size and filter are passed as ints, unlike the string parameters used elsewhere.
	 */
	MessageList getPagedList(int page, int size, int filter);

	ProfileDetail getConfig();

	TextHolder getSingerDetail(String url);

	/**
	 * Binds WeChat to the current account; extInfo is the WeChat login payload.
	 */
	void bind(String extInfo);

	/**
	 * Takes the token to drop, so the caller must still hold the old value.
	 */
	void removeToken(String oldToken);

	void saveName(String name, String param);

	UserStats getPlaylist(String uid);

	UserProfile createCollection(String endpoint, String uid, String param1,
			String param2);

	UserProfile getProfile(String endpoint);

	ProfileSection login(String uid, String paramType, String cachedInfo);

	void saveAvatar(String avatar, String param);

	ProfileSection findUser(String uid, String endpoint);

	ProfileSection loadUserSetting(String url, String uid);

}
