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

	void deleteAccount(String uid);

	void updateAge(String uid, int age);

	void saveUser(UserProfile user);

	/**
	 * Uploads the avatar at the given path (/me/avatar) and returns the path the server keeps.
	 */
	String uploadAvatar(String path);

	UserProfile getDefaultInfo();

	ThirdAccountInfo bindThirdAccount(String siteName, String extInfo);

	ProfileSection getOtherFans(String uid, String lastId, String limit);

	void updateAvatar(String uid, String avatarUrl);

	UserModel getThirdBindList();

	void registerDevice(String channelKey);

	/**
	 * Deletes the stored account of uid, then logs out on the server.
	 */
	void clearSession(String uid);

	void saveCredentials(String uid, String accessToken, String refreshToken);

	UserProfile loginCallback(String siteName, String extInfo, String inviteCode);

	TextHolder requestRegisterSmsCode(String mobile);

	void logout();

	/**
	 * 注销账号
	 */
	void cancelAccount();

	void updateGender(String uid, String gender);

	void editProfile(HashMap<String, Object> params);

	ItemGroup getNewMedalDialog();

	ProfileData getOtherInfo(String uid);

	UserProfile oneTouchUnionLogin(String appId, String ticket, String siteName,
			String inviteCode);

	UserProfile unionLogin(String siteName, String extInfo, String inviteCode);

	UserProfile checkBind(String siteName, String extInfo, String inviteCode);

	HomeConfig getMedalCenter(String uid);

	/**
	 * Page, pageSize and usePageSize are passed as ints, unlike the string parameters used elsewhere.
	 */
	MessageList getRecommendUsers(int page, int pageSize, int usePageSize);

	ProfileDetail getMyProfile();

	TextHolder requestBindSmsCode(String mobile);

	/**
	 * Binds WeChat to the current account; extInfo is the WeChat login payload.
	 */
	void bindWechat(String extInfo);

	/**
	 * Closes the account (/passport/UserLogOff) with the given type.
	 */
	void logOff(String type);

	void updateName(String uid, String name);

	UserStats getMedalDetail(String type);

	UserProfile bindAccount(String unionId, String siteName, String extInfo,
			String inviteCode);

	UserProfile refreshToken(String refreshToken);

	ProfileSection getOtherFollows(String uid, String lastId, String limit);

	void updateCity(String uid, String city);

	ProfileSection getMyFans(String lastId, String limit);

	ProfileSection getMyFollows(String lastId, String limit);

}
