/*
 * Converts user-center server responses into the app's view models and keeps the locally stored
 * account in step with them. Many methods take the same path: they fetch an entity from
 * getDatabase().getUserCenterRepository(), copy its fields into a model such as ProfileSection,
 * UserProfile, HomeConfig or ProfileDetail, and return it. The login and bind methods also write
 * the resulting UserProfile to the local store through saveUser. Purely local operations, such as
 * reading the current user, updating tokens, age, name, city, gender or avatar, and deleting the
 * account, go straight to DBContext.INSTANCE.getRepository(). Every caller shares one instance
 * from getInstance, so the birthday format field is shared by every fillAge call.
 */
package app.user.repository;

import android.app.Application;
import android.os.Build;

import com.albevo.sdk.basic.http.framework.repository.RepositoryException;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ChannelUtils;
import com.albevo.sdk.basic.utils.DeviceIdUtils;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.user.model.HomeConfig;
import com.albevo.sdk.business.business.user.model.ItemGroup;
import com.albevo.sdk.business.business.user.model.MenuModel;
import com.albevo.sdk.business.business.user.model.MessageList;
import com.albevo.sdk.business.business.user.model.ProfileData;
import com.albevo.sdk.business.business.user.model.ProfileDetail;
import com.albevo.sdk.business.business.user.model.ProfileModel;
import com.albevo.sdk.business.business.user.model.ProfileSection;
import com.albevo.sdk.business.business.user.model.TextHolder;
import com.albevo.sdk.business.business.user.model.ThirdAccountInfo;
import com.albevo.sdk.business.business.user.model.UserModel;
import com.albevo.sdk.business.business.user.model.UserStats;
import com.albevo.sdk.business.db.DBContext;
import com.albevo.sdk.business.repository.user.data.AccountEntity;
import com.albevo.sdk.business.repository.user.data.BannerEntity;
import com.albevo.sdk.business.repository.user.data.FansFollowWrapEntity;
import com.albevo.sdk.business.repository.user.data.MedalCenterEntity;
import com.albevo.sdk.business.repository.user.data.MedalDetailEntity;
import com.albevo.sdk.business.repository.user.data.MedalDialogEntity;
import com.albevo.sdk.business.repository.user.data.Menu;
import com.albevo.sdk.business.repository.user.data.OtherInfoEntity;
import com.albevo.sdk.business.repository.user.data.RecommendUsersEntity;
import com.albevo.sdk.business.repository.user.data.SmsEntity;
import com.albevo.sdk.business.repository.user.data.TokenEntity;
import com.albevo.sdk.business.repository.user.data.UserInfoEntity;
import com.albevo.sdk.business.repository.user.data.UserThirdBindContentEntity;
import com.albevo.sdk.business.repository.user.data.UserThirdBindEntity;

import app.account.UserSession;
import app.live.base.BaseService;
import app.login.model.UserProfile;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class UserRepositoryImpl extends BaseService implements UserService {

    /**
     * Parses birthdays in year-month-day form for fillAge. A string that does not match makes
     * parse throw ParseException, which fillAge catches, so the age keeps its previous value.
     */
    private final SimpleDateFormat birthdayFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Returns the trimmed device brand, or an empty string when the platform reports null. It is
     * reached only as the fallback in getManufacturer.
     */
    private String getBrand() {
        String brandName = android.os.Build.BRAND;
        return brandName == null ? "" : brandName.trim();
    }

    /**
     * Returns the trimmed manufacturer. When the manufacturer is null it falls back to the brand,
     * and then to an empty string, so the result is never null.
     */
    private String getManufacturer() {
        String manufacturer = android.os.Build.MANUFACTURER;
        return manufacturer == null ? getBrand() : manufacturer.trim();
    }

    /**
     * Returns the trimmed device model, or an empty string when it is null, so the report in
     * registerDevice never receives null for it.
     */
    private String getModel() {
        return android.os.Build.MODEL == null ? "" : android.os.Build.MODEL.trim();
    }

    /**
     * Fetches one page of another user's fans, using lastId as the cursor from the previous page's
     * response. Each row is copied into a SectionItem. The section's total and lastId come
     * directly from the server wrapper, so the caller passes the returned lastId back to get the
     * next page.
     */
    @Override
    public ProfileSection getOtherFans(String uid, String lastId, String limit) {
        ProfileSection section = new ProfileSection();
        FansFollowWrapEntity w = getDatabase().getUserCenterRepository().getOtherFansList(uid, lastId, limit);
        section.setTotal(w.getTotal());
        section.setLastId(w.getLastId());

        // A null or empty row list leaves items empty rather than null, so the section always
        // carries a list.
        List<FansFollowWrapEntity.FansFollowEntity> rows = w.getRows();
        ArrayList<ProfileSection.SectionItem> items = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(rows)) {
            for (FansFollowWrapEntity.FansFollowEntity row : rows) {
                ProfileSection.SectionItem item = new ProfileSection.SectionItem();
                item.setAge(row.getAge());
                item.setAvatar(row.getAvatarSmall());
                item.setBirthday(row.getBirthday());
                item.setCity(row.getCity());
                item.setGender(row.getGender());
                item.setMutualFollow(row.getIsMutualFollow());
                item.setNickname(row.getNickname());
                item.setSignature(row.getSignature());
                item.setUid(row.getUid());
                // An item is marked selected only for a mutual follow ("1"). The follow lists
                // (getOtherFollows, getMyFollows) mark every row selected.
                item.setSelected(StringUtils.equals("1", row.getIsMutualFollow()));
                items.add(item);
            }
        }
        section.setItems(items);
        // hasMore is true whenever this page returned at least one item, whatever the total.
        // Paging therefore stops only after a request comes back empty. For example, a 7-row page
        // with limit 20 still reports hasMore true.
        section.setHasMore(CollectionUtils.isNotEmpty(items));

        return section;
    }

    /**
     * Builds one UserItem per third-party binding. The item uses the binding type as its label,
     * the bind flag as its enabled state, and the bound nickname as its value. The entity's list
     * is iterated without a null check, so the server result is expected to carry a non-null list.
     */
    @Override
    public UserModel getThirdBindList() {
        UserThirdBindEntity bindEntity = getDatabase().getUserCenterRepository().getThirdBindList();
        UserModel userModel = new UserModel();
        List<UserModel.UserItem> userItemList = new ArrayList<>();
        for (UserThirdBindEntity.UserThirdBindItemEntity listEntity : bindEntity.getList()) {
            UserModel.UserItem item = new UserModel.UserItem();
            item.setLabel(listEntity.getType());
            item.setEnabled(listEntity.isBind());
            item.setValue(listEntity.getNickname());
            userItemList.add(item);
        }
        userModel.setItems(userItemList);
        return userModel;
    }

    /**
     * Reports this device, its channel and its push registration to the server. The user id is
     * sent only when the session says the user is logged in, and an empty string is sent
     * otherwise.
     */
    @Override
    public void registerDevice(String channelKey) {
        try {
            Application context = AppContext.getApplication();
            String deviceId = DeviceIdUtils.getDeviceId();
            UserSession.AppConfig userSession = UserSession.AppConfig.INSTANCE;
            boolean loggedIn = userSession.isLoggedIn();
            String pushTokens = "";
            String userId = loggedIn ? userSession.getUid() : "";

            // no push client tokens are available here, so the push fields stay empty
            String pushTypes;
            if (StringUtils.isNotEmpty("")) {
                pushTypes = "GetuiPush";
            } else {
                pushTypes = "";
            }
            if (StringUtils.isNotEmpty("")) {
                if (StringUtils.isNotEmpty(pushTypes)) {
                    pushTypes = pushTypes + ",";
                }
                pushTypes = pushTypes + "UmengPush";
                pushTokens = "" + (StringUtils.isNotEmpty("") ? "" + "," : "");
            }

            // Sends the channel from ChannelUtils, the caller's channelKey, the device id, the
            // user id, the manufacturer, the model, the OS release, the app version and the
            // platform name. pushTypes fills two argument slots, followed by the token string and
            // a fixed list of supported push types. A RepositoryException or BusinessException
            // from this call is caught and dropped, so registerDevice never reports failure to its
            // caller.
            getDatabase().getUserCenterRepository().reportPush(ChannelUtils.getChannel(context), channelKey, 0, deviceId, userId, getManufacturer(), getModel(), Build.VERSION.RELEASE, userSession.getAppVersion(), "android", pushTypes, pushTypes, pushTokens, "GetuiPush,UmengPush");
        } catch (RepositoryException | BusinessException e) {
        }
    }

    /**
     * Reads the account saved by saveUser from the local store. It does no network call.
     * getDefaultInfo relies on this value being present.
     */
    @Override
    public UserProfile getCurrentUser() {
        return DBContext.INSTANCE.getRepository().getAccount();
    }

    /**
     * Removes only the locally stored account for uid. The server-side session is left untouched,
     * unlike clearSession, which also logs out remotely.
     */
    @Override
    public void deleteAccount(String uid) {
        DBContext.INSTANCE.getRepository().deleteAccount(uid);
    }

    /**
     * Exchanges a refresh token for a new token pair. It returns a UserProfile holding only the
     * access token, refresh token and uid. It does not save the result; saveCredentials does that
     * separately.
     */
    @Override
    public UserProfile refreshToken(String refreshToken) {
        TokenEntity token = getDatabase().getUserCenterRepository().refreshToken(refreshToken);
        UserProfile tokenInfo = new UserProfile();
        tokenInfo.setAccessToken(token.getAccessToken());
        tokenInfo.setRefreshToken(token.getRefreshToken());
        tokenInfo.setUid(token.getUid());
        return tokenInfo;
    }

    /**
     * Loads a page of recommended users and packs them into a MessageList. The unread flag is
     * reused as a "page was full" marker, so callers can use it to decide whether to ask for more.
     */
    @Override
    public MessageList getRecommendUsers(int page, int pageSize, int usePageSize) {
        MessageList messageList = new MessageList();
        messageList.setUnread(false);
        RecommendUsersEntity userEntity = getDatabase().getUserCenterRepository().getRecommendUsers(page, pageSize, usePageSize);
        // A null response or an empty row list yields null messages, not an empty list, with
        // unread left false. Callers must handle the null.
        if (userEntity == null || CollectionUtils.isEmpty(userEntity.getRows())) {
            messageList.setMessages(null);
        } else {

            List<RecommendUsersEntity.RecommendUser> users = userEntity.getRows();
            // The row count is compared with the page size the server reports, not the requested
            // one. With a server page size of 20, 20 rows set unread to true, while 12 rows leave
            // it false.
            if (CollectionUtils.size(users) >= userEntity.getPageSize()) {
                messageList.setUnread(true);
            }
            List<MessageList.MessageItem> list = new ArrayList<>();
            for (RecommendUsersEntity.RecommendUser user : users) {
                // Fields are carried in the message item's slots as the view expects them: the
                // small avatar in id, the nickname in title, the tag in content, the uid in time,
                // the client type in type and the jump URL in link.
                MessageList.MessageItem item = new MessageList.MessageItem();
                item.setId(user.getAvatarSmall());
                item.setTitle(user.getNickName());
                item.setContent(user.getTag());
                item.setTime(user.getUid());
                item.setType(user.getClientType());
                item.setLink(user.getJumpUrl());
                list.add(item);
            }
            messageList.setMessages(list);
        }
        return messageList;
    }

    /**
     * Computes a whole-year age from the profile's birthday and writes it to profile only when the
     * birthday is non-empty, parses, and passes the year check. In every other case the profile's
     * age is left unchanged.
     */
    public void fillAge(UserInfoEntity.Profile pp, ProfileModel profile) {
        if (StringUtils.isNotEmpty(pp.getBirthday())) {
            try {
                Date date = birthdayFormat.parse(pp.getBirthday());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                // Birth years before 1919 are ignored, so the profile keeps whatever age the
                // caller set beforehand ("-1" in getMyProfile).
                if (calendar.get(Calendar.YEAR) >= 1919) {
                    Calendar currentCalendar = Calendar.getInstance();
                    currentCalendar.setTime(new Date());
                    // The age starts as the difference in calendar years and is then reduced by
                    // one if this year's birthday has not yet come. For example, someone born 30
                    // years ago in month 9, when the current month is 4, gets a monthDiff of -5,
                    // so the age becomes 29. In the same month, the day of the month decides:
                    // current day 10 against birth day 12 also subtracts one.
                    int age = currentCalendar.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
                    // A difference of zero or less is clamped to 0 before the month and day
                    // correction runs.
                    if (age <= 0) {
                        age = 0;
                    }
                    int monthDiff = currentCalendar.get(Calendar.MONTH) - calendar.get(Calendar.MONTH);
                    if (monthDiff < 0) {
                        age -= 1;
                    } else if (monthDiff == 0) {
                        int dayDiff = currentCalendar.get(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH);
                        if (dayDiff < 0) {
                            age -= 1;
                        }
                    }

                    profile.setAge(String.valueOf(age));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the medal detail for a given type into UserStats. When the server's info block is null,
     * it returns a UserStats with only its defaults and no fields filled.
     */
    @Override
    public UserStats getMedalDetail(String type) {
        UserStats medalDetail = new UserStats();
        MedalDetailEntity detailEntity = getDatabase().getUserCenterRepository().getMedalDetail(type);
        MedalDetailEntity.InfoBean infoBean = detailEntity.getInfo();
        if (infoBean == null) {
            return medalDetail;
        }
        medalDetail.setCondition(infoBean.getCondition());
        medalDetail.setConditionDay(infoBean.getConditionDay());
        medalDetail.setConditionNum(infoBean.getConditionNum());
        medalDetail.setCumulativeDay(infoBean.getCumulativeDay());
        medalDetail.setCumulativeNum(infoBean.getCumulativeNum());
        medalDetail.setIcon(infoBean.getIcon());
        medalDetail.setNextIcon(infoBean.getNextIcon());
        medalDetail.setLevel(infoBean.getLevel());
        medalDetail.setName(infoBean.getName());
        // Only the exact value 1 marks the medal as top level. Any other number, including 2, maps
        // to false.
        medalDetail.setTopLevel(infoBean.getIsTopLevel() == 1);
        medalDetail.setType(infoBean.getType());
        medalDetail.setJumpLink(infoBean.getJumpLink());
        medalDetail.setJumpText(infoBean.getJumpText());
        return medalDetail;
    }

    /**
     * Binds a third-party account and returns its openid, unionid and nickname. Nothing is saved
     * locally here, unlike the login methods.
     */
    @Override
    public ThirdAccountInfo bindThirdAccount(String siteName, String extInfo) {
        UserThirdBindContentEntity bindContentEntity = getDatabase().getUserCenterRepository().bindThirdAccount(siteName, extInfo);
        ThirdAccountInfo account = new ThirdAccountInfo();
        account.setOpenId(bindContentEntity.getOpenid());
        account.setUnionId(bindContentEntity.getUnionid());
        account.setNickname(bindContentEntity.getNickname());
        return account;
    }

    /**
     * Logs in through a third-party site, maps the returned account into a UserProfile and saves
     * it locally. The bind flag becomes newUser, and the union id is carried over, which checkBind
     * does not do.
     */
    @Override
    public UserProfile unionLogin(String siteName, String extInfo, String inviteCode) {
        AccountEntity entity = getDatabase().getUserCenterRepository().unionLogin(siteName, extInfo, inviteCode);
        UserProfile pp = new UserProfile();
        pp.setAccessToken(entity.getAccessToken());
        pp.setAge(entity.getAge());
        pp.setAvatar(entity.getAvatar());
        pp.setCity(entity.getCity());
        pp.setGender(entity.getGender());
        pp.setNickname(entity.getNickName());
        pp.setUid(entity.getUid());
        pp.setRedirectUri(entity.getRedirectUri());
        pp.setRefreshToken(entity.getRefreshToken());
        pp.setBio(entity.getLzOpenId());
        pp.setBirthday(entity.getBirthday());
        pp.setMobile(entity.getMobile());
        pp.setRegisterTime(entity.getRegisterTime());
        pp.setNewUser(entity.isBind());
        pp.setUnionId(entity.getUnionId());

        // saveUser is wrapped so that a failed local save does not fail the login.
        // fillInStackTrace only resets the trace on the caught exception, so the profile is still
        // returned when it was not stored.
        try {
            saveUser(pp);
        } catch (RepositoryException e1) {
            e1.fillInStackTrace();
        }
        return pp;
    }

    /**
     * Builds the medal-center screen model. The incentive text goes into configId, the user's
     * small avatar into url, the uid into version and the nickname into title. Per-level medal
     * counts, banners and medals follow. The user-info, banner and medal collections are read
     * without null checks, except for the medal stats, so the server must supply them.
     */
    @Override
    public HomeConfig getMedalCenter(String uid) {
        HomeConfig homeConfig = new HomeConfig();
        MedalCenterEntity centerEntity = getDatabase().getUserCenterRepository().getMedalCenter(uid);
        homeConfig.setConfigId(centerEntity.getIncentiveText());
        homeConfig.setUrl(centerEntity.getUserInfo().getAvatarSmall());
        homeConfig.setVersion(centerEntity.getUserInfo().getUid());
        homeConfig.setTitle(centerEntity.getUserInfo().getNickname());
        if (centerEntity.getUserInfo().getMedalStat() != null) {
            // Level 1's count goes to limit, level 2's to priority and level 3's to total, and any
            // other level is ignored. If the same level appears twice, the later entry overwrites
            // the earlier one.
            for (MedalCenterEntity.MedalStatBean medalState : centerEntity.getUserInfo().getMedalStat()) {
                if (medalState.getLevel() == 1) {
                    homeConfig.setLimit(medalState.getNum());
                    continue;
                }
                if (medalState.getLevel() == 2) {
                    homeConfig.setPriority(medalState.getNum());
                } else if (medalState.getLevel() == 3) {
                    homeConfig.setTotal(medalState.getNum());
                }
            }
        }
        homeConfig.setFooter(centerEntity.getRule());
        // The list is attached to homeConfig before it is filled, so the config always holds a
        // list, even when there are no banners.
        List<HomeConfig.ConfigLink> link = new ArrayList<>();
        homeConfig.setLinks(link);

        for (MedalCenterEntity.BannerBean banner : centerEntity.getBanner()) {
            HomeConfig.ConfigLink configLink = new HomeConfig.ConfigLink();
            configLink.setLabel(banner.getImg());
            // A banner's link is preferred, and its url is used only when the link is null or
            // empty.
            if (StringUtils.isNotEmpty(banner.getLink()))
                configLink.setIconUrl(banner.getLink());
            else
                configLink.setIconUrl(banner.getUrl());
            link.add(configLink);
        }
        List<HomeConfig.ConfigEntry> entry = new ArrayList<>();
        homeConfig.setEntries(entry);

        for (MedalCenterEntity.MedalsBean medals : centerEntity.getMedals()) {
            HomeConfig.ConfigEntry configEntry = new HomeConfig.ConfigEntry();
            configEntry.setBadge(medals.getCondition());
            configEntry.setLabel(medals.getCreateTime());
            configEntry.setName(medals.getIcon());
            configEntry.setCount(medals.getLevel());
            configEntry.setCaption(medals.getName());
            // A medal counts as new only when isNew equals 1. Its numeric type is turned into a
            // string for the summary.
            configEntry.setEnabled(medals.getIsNew() == 1);
            configEntry.setSummary(String.valueOf(medals.getType()));
            entry.add(configEntry);
        }

        return homeConfig;
    }

    /**
     * Requests a registration SMS code for mobile and returns only the server's status string,
     * wrapped in a TextHolder.
     */
    @Override
    public TextHolder requestRegisterSmsCode(String mobile) {
        SmsEntity entity = getDatabase().getUserCenterRepository().requestRegisterSmsCode(mobile);
        TextHolder holder = new TextHolder();
        holder.setText(entity.getStatus());
        return holder;
    }

    /**
     * Checks a third-party binding and, like the other login paths, maps and saves the returned
     * account. Unlike unionLogin, it does not set newUser or unionId.
     */
    @Override
    public UserProfile checkBind(String siteName, String extInfo, String inviteCode) {
        AccountEntity entity = getDatabase().getUserCenterRepository().checkBind(siteName, extInfo, inviteCode);

        UserProfile pp = new UserProfile();
        pp.setAccessToken(entity.getAccessToken());
        pp.setAge(entity.getAge());
        pp.setAvatar(entity.getAvatar());
        pp.setCity(entity.getCity());
        pp.setGender(entity.getGender());
        pp.setNickname(entity.getNickName());
        pp.setUid(entity.getUid());
        pp.setRedirectUri(entity.getRedirectUri());
        pp.setRefreshToken(entity.getRefreshToken());
        pp.setBio(entity.getLzOpenId());
        pp.setBirthday(entity.getBirthday());
        pp.setMobile(entity.getMobile());
        pp.setRegisterTime(entity.getRegisterTime());

        try {
            saveUser(pp);
        } catch (RepositoryException e1) {
            e1.fillInStackTrace();
        }

        return pp;
    }

    /**
     * Writes the profile to the local account store. The login and bind methods catch a
     * RepositoryException from here, but getDefaultInfo lets it propagate.
     */
    @Override
    public void saveUser(UserProfile pp) {
        DBContext.INSTANCE.getRepository().saveAccount(pp);
    }

    /**
     * Performs one-touch login with an app id and ticket, then maps and saves the account the same
     * way loginCallback does.
     */
    @Override
    public UserProfile oneTouchUnionLogin(String appId, String ticket, String siteName, String inviteCode) {
        AccountEntity entity = getDatabase().getUserCenterRepository().oneTouchUnionLogin(appId, ticket, siteName, inviteCode);
        UserProfile pp = new UserProfile();
        pp.setAccessToken(entity.getAccessToken());
        pp.setAge(entity.getAge());
        pp.setAvatar(entity.getAvatar());
        pp.setCity(entity.getCity());
        pp.setGender(entity.getGender());
        pp.setNickname(entity.getNickName());
        pp.setUid(entity.getUid());
        pp.setRedirectUri(entity.getRedirectUri());
        pp.setRefreshToken(entity.getRefreshToken());
        // verified is true only when the server's register flag is exactly "0". A null or any
        // other value gives false.
        pp.setVerified(StringUtils.equals("0", entity.getIsRegister()));
        pp.setBio(entity.getLzOpenId());
        pp.setBirthday(entity.getBirthday());
        pp.setMobile(entity.getMobile());
        pp.setRegisterTime(entity.getRegisterTime());

        try {
            saveUser(pp);
        } catch (RepositoryException e1) {
            e1.fillInStackTrace();
        }

        return pp;
    }

    /**
     * Cancels the account through the user-center repository with the given type. cancelAccount
     * below goes through the live repository instead.
     */
    @Override
    public void logOff(String type) {
        getDatabase().getUserCenterRepository().cancelAccount(type);
    }

    /**
     * Collects newly earned medals for a dialog. The item list is attached before the fetch, so
     * the group carries an empty list when there are no medals. The condition goes to cover, the
     * icon to title, the jump link to url, the name to subtitle and the level to position.
     */
    @Override
    public ItemGroup getNewMedalDialog() {
        ItemGroup group = new ItemGroup();
        List<ItemGroup.GroupItem> items = new ArrayList<>();
        group.setItems(items);

        MedalDialogEntity medalDialogEntity = getDatabase().getUserCenterRepository().getNewMedalDialog();
        if (CollectionUtils.isNotEmpty(medalDialogEntity.getMedals())) {
            for (MedalDialogEntity.MedalsBean medal : medalDialogEntity.getMedals()) {
                ItemGroup.GroupItem item = new ItemGroup.GroupItem();
                item.setCover(medal.getCondition());
                item.setTitle(medal.getIcon());
                item.setUrl(medal.getJumpLink());
                item.setSubtitle(medal.getName());
                item.setPosition(medal.getLevel());
                items.add(item);
            }
        }

        return group;
    }

    /**
     * Requests a bind SMS code for mobile and returns only the status string, in the same way as
     * requestRegisterSmsCode.
     */
    @Override
    public TextHolder requestBindSmsCode(String mobile) {
        SmsEntity entity = getDatabase().getUserCenterRepository().requestBindSmsCode(mobile);
        TextHolder holder = new TextHolder();
        holder.setText(entity.getStatus());
        return holder;
    }

    /**
     * Binds a WeChat account with the given extra info. Nothing comes back, and nothing local
     * changes.
     */
    @Override
    public void bindWechat(String extInfo) {
        getDatabase().getUserCenterRepository().bindWechat(extInfo);
    }

    /**
     * Loads the signed-in user's profile page. As a side effect it first stores the web recharge
     * URL on the shared RoomConfigModel instance, so that value is updated even if building the
     * detail later throws.
     */
    @Override
    public ProfileDetail getMyProfile() {
        UserInfoEntity userInfoEntity = getDatabase().getUserCenterRepository().getProfile();
        String webRechargeUrl = userInfoEntity.getWebRechargeUrl();
        RoomConfigModel.getInstance().setWebRechargeUrl(webRechargeUrl);
        ProfileDetail detail = new ProfileDetail();
        ProfileModel profile = new ProfileModel();
        UserInfoEntity.Profile pp = userInfoEntity.getProfile();
        // "-1" is the fallback age that fillAge overwrites only for a usable birthday. A missing
        // or unparseable birthday leaves "-1".
        profile.setAge("-1");

        fillAge(pp, profile);

        profile.setBirthday(pp.getBirthday());
        profile.setAvatarSmall(pp.getAvatar());
        profile.setAvatarPendant(pp.getAvatarPendant());
        profile.setCity(pp.getCity());
        profile.setGender(pp.getGender());
        profile.setNickname(pp.getNickName());
        profile.setSignature(pp.getSignature());
        profile.setUid(pp.getUid());
        profile.setRecommendTag(pp.getRecommendTag());
        profile.setInviteCode(pp.getInviteCode());
        profile.setMedalIcon(pp.getMedalIcon());
        profile.setMusicalRankTag(pp.getMusicalRankLabel());
        profile.setLikes(userInfoEntity.getStats().getLikes());
        profile.setFans(userInfoEntity.getStats().getFans());
        // The viewer is the profile owner here, so followed is always false.
        profile.setFollowed(false);
        profile.setFollows(userInfoEntity.getStats().getFollows());
        profile.setPlayed(userInfoEntity.getStats().getPlayed());
        profile.setMelodies(pp.getReceivedMusicalNoteNumStr());
        profile.setMelodyContribution(pp.getSendMusicalNoteNumStr());

        detail.setProfile(profile);

        // The same four counters are repeated in a DetailLink: fans as label, follows as url,
        // likes as iconUrl and played as badge.
        ProfileDetail.DetailLink statRight = new ProfileDetail.DetailLink();
        statRight.setLabel(userInfoEntity.getStats().getFans());
        statRight.setUrl(userInfoEntity.getStats().getFollows());
        statRight.setIconUrl(userInfoEntity.getStats().getLikes());
        statRight.setBadge(userInfoEntity.getStats().getPlayed());
        detail.setStats(statRight);

        // The medal group is attached before it is filled. A null medal block leaves its title and
        // subtitle unset and its pair list empty.
        ProfileDetail.DetailGroup group = new ProfileDetail.DetailGroup();
        detail.setGroup(group);
        List<ProfileDetail.DetailPair> pairs = new ArrayList<>();
        group.setItems(pairs);
        UserInfoEntity.UserMedal medalsBean = userInfoEntity.getUserMedal();
        if (medalsBean != null) {
            group.setTitle(medalsBean.getJumpLink());
            group.setSubtitle(medalsBean.getName());
            for (UserInfoEntity.Medal medal : medalsBean.getMedals()) {
                ProfileDetail.DetailPair pair = new ProfileDetail.DetailPair();
                pair.setValue(medal.getIcon());
                pair.setKey(medal.getName());
                pairs.add(pair);
            }
        }

        // Icons, jumps and menu are iterated without null checks, so all three lists must be
        // present in the response. Icon and jump entries take count from getCount.
        ArrayList<MenuModel> menuModels = new ArrayList<>();
        for (Menu icon : userInfoEntity.getIcons()) {
            MenuModel menuModel = new MenuModel();
            menuModel.setIcon(icon.getIcon());
            menuModel.setLink(icon.getLink());
            menuModel.setId(icon.getId());
            menuModel.setCount(icon.getCount());
            menuModel.setName(icon.getName());
            menuModels.add(menuModel);
        }
        detail.setMenus(menuModels);

        ArrayList<MenuModel> menuModels2 = new ArrayList<>();
        for (Menu icon : userInfoEntity.getJumps()) {
            MenuModel menuModel = new MenuModel();
            menuModel.setIcon(icon.getIcon());
            menuModel.setLink(icon.getLink());
            menuModel.setId(icon.getId());
            menuModel.setCount(icon.getCount());
            menuModel.setName(icon.getName());
            menuModels2.add(menuModel);
        }
        detail.setRecommendedMenus(menuModels2);

        ArrayList<MenuModel> menuModels3 = new ArrayList<>();
        for (Menu icon : userInfoEntity.getMenu()) {
            MenuModel menuModel = new MenuModel();
            menuModel.setIcon(icon.getIcon());
            menuModel.setLink(icon.getLink());
            menuModel.setId(icon.getId());
            // Footer menu entries fill count from the entry's text, not its count field.
            menuModel.setCount(icon.getText());
            menuModel.setName(icon.getName());
            menuModels3.add(menuModel);
        }
        detail.setFooterMenus(menuModels3);

        ArrayList<ProfileDetail.DetailTag> tags = new ArrayList<>();
        // The external links must also be non-null. Each one becomes a tag with the link as its
        // value.
        for (UserInfoEntity.ExtLink link : userInfoEntity.getExtLink()) {
            ProfileDetail.DetailTag tag = new ProfileDetail.DetailTag();
            tag.setValue(link.getLink());
            tag.setName(link.getName());
            tags.add(tag);

        }
        detail.setTags(tags);

        List<ProfileDetail.DetailEntry> entries = new ArrayList<>();
        detail.setEntries(entries);
        // Live-space entries are optional. Each one maps its description to icon, its image to
        // title and its link to subtitle.
        if (CollectionUtils.isNotEmpty(userInfoEntity.getLiveSpace())) {
            for (UserInfoEntity.LiveSpace space : userInfoEntity.getLiveSpace()) {
                ProfileDetail.DetailEntry entry = new ProfileDetail.DetailEntry();
                entry.setIcon(space.getDesc());
                entry.setTitle(space.getImg());
                entry.setSubtitle(space.getLink());
                entries.add(entry);
            }
        }

        return detail;
    }

    /**
     * Fetches another user's follow list with the same cursor and hasMore rules as getOtherFans,
     * but every row is marked selected.
     */
    @Override
    public ProfileSection getOtherFollows(String uid, String lastId, String limit) {
        ProfileSection section = new ProfileSection();
        FansFollowWrapEntity w = getDatabase().getUserCenterRepository().getOtherFollowList(uid, lastId, limit);
        section.setTotal(w.getTotal());
        section.setLastId(w.getLastId());

        List<FansFollowWrapEntity.FansFollowEntity> rows = w.getRows();
        ArrayList<ProfileSection.SectionItem> items = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(rows)) {
            for (FansFollowWrapEntity.FansFollowEntity row : rows) {
                ProfileSection.SectionItem item = new ProfileSection.SectionItem();
                item.setAge(row.getAge());
                item.setAvatar(row.getAvatarSmall());
                item.setBirthday(row.getBirthday());
                item.setCity(row.getCity());
                item.setGender(row.getGender());
                item.setMutualFollow(row.getIsMutualFollow());
                item.setNickname(row.getNickname());
                item.setSignature(row.getSignature());
                item.setUid(row.getUid());
                item.setSelected(true);
                items.add(item);
            }
        }
        section.setItems(items);
        section.setHasMore(CollectionUtils.isNotEmpty(items));

        return section;
    }

    /**
     * Uploads the file at path and returns the remote path from the upload result. It does not
     * store that path locally; updateAvatar does.
     */
    @Override
    public String uploadAvatar(String path) {
        return getDatabase().getUserCenterRepository().uploadAvatar(path).getPath();
    }

    /**
     * Stores the avatar URL for uid in the local account only.
     */
    @Override
    public void updateAvatar(String uid, String avatarUrl) {
        DBContext.INSTANCE.getRepository().updateAvatar(uid, avatarUrl);
    }


    /**
     * Builds another user's profile page. The ProfileModel is attached even when the server
     * profile is null, in which case it stays unfilled.
     */
    @Override
    public ProfileData getOtherInfo(String uid) {
        OtherInfoEntity infoEntity = getDatabase().getUserCenterRepository().getOtherInfo(uid);
        ProfileData data = new ProfileData();
        ProfileModel model = new ProfileModel();
        data.setProfile(model);
        if (infoEntity.getProfile() != null) {
            model.setAge(infoEntity.getProfile().getAge());
            model.setAvatarSmall(infoEntity.getProfile().getAvatarSmall());
            model.setAvatarPendant(infoEntity.getProfile().getAvatarPendant());
            model.setBirthday(infoEntity.getProfile().getBirthday());
            model.setCity(infoEntity.getProfile().getCity());
            model.setFans(infoEntity.getProfile().getFans());
            model.setFollowed(infoEntity.getProfile().isFollowed());
            model.setFollows(infoEntity.getProfile().getFollows());
            model.setGender(infoEntity.getProfile().getGender());
            model.setLikes(infoEntity.getProfile().getLikes());
            model.setNickname(infoEntity.getProfile().getNickname());
            model.setPlayed(infoEntity.getProfile().getPlayed());
            model.setMelodies(infoEntity.getProfile().getReceivedMusicalNoteNumStr());
            model.setMelodyContribution(infoEntity.getProfile().getSendMusicalNoteNumStr());
            model.setSignature(infoEntity.getProfile().getSignature());
            model.setUid(infoEntity.getProfile().getUid());
            model.setRecommendTag(infoEntity.getProfile().getRecommendTag());
            model.setInviteCode(infoEntity.getProfile().getInviteCode());
            model.setMedalIcon(infoEntity.getProfile().getMedalIcon());
            model.setMusicalRankTag(infoEntity.getProfile().getMusicalRankLabel());
        }

        ArrayList<MenuModel> menuModels = new ArrayList<>();
        // menus is set only when the server returned entries, so with no entries the data keeps
        // whatever menus default it had. Tags and details, by contrast, are always set, possibly
        // to empty lists.
        if (CollectionUtils.isNotEmpty(infoEntity.getMenu())) {
            for (Menu icon : infoEntity.getMenu()) {
                MenuModel menuModel = new MenuModel();
                menuModel.setIcon(icon.getIcon());
                menuModel.setLink(icon.getLink());
                menuModel.setId(icon.getId());
                menuModel.setCount(icon.getText());
                menuModel.setName(icon.getName());
                menuModels.add(menuModel);
            }
            data.setMenus(menuModels);
        }
        ArrayList<ProfileData.ProfileTag> labels = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(infoEntity.getBanner())) {
            // Each banner becomes a tag, with its image as the name and its link as the value.
            for (BannerEntity hotWordsEntity : infoEntity.getBanner()) {
                ProfileData.ProfileTag label = new ProfileData.ProfileTag();
                label.setName(hotWordsEntity.getImg());
                label.setValue(hotWordsEntity.getLink());
                labels.add(label);
            }
        }
        data.setTags(labels);

        List<ProfileDetail.DetailEntry> entries = new ArrayList<>();
        data.setDetails(entries);
        if (CollectionUtils.isNotEmpty(infoEntity.getLiveSpace())) {
            for (OtherInfoEntity.LiveSpace space : infoEntity.getLiveSpace()) {
                ProfileDetail.DetailEntry entry = new ProfileDetail.DetailEntry();
                entry.setIcon(space.getDesc());
                entry.setTitle(space.getImg());
                entry.setSubtitle(space.getLink());
                entries.add(entry);
            }
        }

        return data;
    }


    /**
     * Updates the locally stored age for uid. The server is not contacted.
     */
    @Override
    public void updateAge(String uid, int age) {
        DBContext.INSTANCE.getRepository().updateAge(uid, age);
    }

    /**
     * Updates the locally stored name for uid.
     */
    @Override
    public void updateName(String uid, String name) {
        DBContext.INSTANCE.getRepository().updateName(uid, name);
    }

    /**
     * Updates the locally stored city for uid.
     */
    @Override
    public void updateCity(String uid, String city) {
        DBContext.INSTANCE.getRepository().updateCity(uid, city);
    }

    /**
     * Deletes the local account first and only then logs out on the server. If the remote logout
     * throws, the local account is already gone.
     */
    @Override
    public void clearSession(String uid) {
        DBContext.INSTANCE.getRepository().deleteAccount(uid);

        getDatabase().getUserCenterRepository().logout();
    }

    /**
     * Cancels the account through the live repository, with no type argument, unlike logOff.
     */
    @Override
    public void cancelAccount() {
        getDatabase().getLiveRepository().cancelAccount();
    }

    /**
     * Clears only cached city, channel, module and switch data from the local store. It leaves the
     * account and tokens in place; clearSession removes the account.
     */
    @Override
    public void logout() {
        DBContext db = DBContext.INSTANCE;
        db.getRepository().clearCityList();
        db.getRepository().clearChannels();
        db.getRepository().clearModules();
        db.getRepository().clearSwitches();
    }

    /**
     * Replaces the stored access and refresh tokens for uid, for example with the pair returned by
     * refreshToken.
     */
    @Override
    public void saveCredentials(String uid, String accessToken, String refreshToken) {
        DBContext.INSTANCE.getRepository().updateTokens(uid, accessToken, refreshToken);
    }

    /**
     * Binds a third-party account to the given union id, maps the result, and saves it locally,
     * swallowing save failures like the other login paths.
     */
    @Override
    public UserProfile bindAccount(String unionId, String siteName, String extInfo, String inviteCode) {
        AccountEntity user = getDatabase().getUserCenterRepository().bindAccount(unionId, siteName, extInfo, inviteCode);
        UserProfile profile = new UserProfile();
        profile.setAccessToken(user.getAccessToken());
        profile.setAge(user.getAge());
        profile.setAvatar(user.getAvatar());
        profile.setCity(user.getCity());
        profile.setGender(user.getGender());
        profile.setNickname(user.getNickName());
        profile.setUid(user.getUid());
        profile.setRedirectUri(user.getRedirectUri());
        profile.setRefreshToken(user.getRefreshToken());
        profile.setBio(user.getLzOpenId());
        profile.setBirthday(user.getBirthday());
        profile.setMobile(user.getMobile());
        profile.setRegisterTime(user.getRegisterTime());
        profile.setNewUser(user.isBind());
        profile.setUnionId(user.getUnionId());
        // blocked is set true only when mobileHasBind equals 1.
        profile.setBlocked(user.getMobileHasBind() == 1);

        try {
            saveUser(profile);
        } catch (RepositoryException e1) {
            e1.fillInStackTrace();
        }

        return profile;
    }

    /**
     * Updates the locally stored gender for uid.
     */
    @Override
    public void updateGender(String uid, String gender) {
        DBContext.INSTANCE.getRepository().updateGender(uid, gender);
    }

    /**
     * Sends the edit parameters to the server unchanged. The local account is not updated here;
     * the update methods above do that per field.
     */
    @Override
    public void editProfile(HashMap<String, Object> params) {
        getDatabase().getUserCenterRepository().editProfile(params);
    }

    /**
     * Fetches the signed-in user's fans. It follows the same mapping, cursor and hasMore rules as
     * getOtherFans, and selects an item only for a mutual follow.
     */
    @Override
    public ProfileSection getMyFans(String lastId, String limit) {
        ProfileSection section = new ProfileSection();

        FansFollowWrapEntity w = getDatabase().getUserCenterRepository().getFansList(lastId, limit);
        section.setTotal(w.getTotal());
        section.setLastId(w.getLastId());

        List<FansFollowWrapEntity.FansFollowEntity> rows = w.getRows();
        ArrayList<ProfileSection.SectionItem> items = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(rows)) {
            for (FansFollowWrapEntity.FansFollowEntity row : rows) {
                ProfileSection.SectionItem item = new ProfileSection.SectionItem();
                item.setAge(row.getAge());
                item.setAvatar(row.getAvatarSmall());
                item.setBirthday(row.getBirthday());
                item.setCity(row.getCity());
                item.setGender(row.getGender());
                item.setMutualFollow(row.getIsMutualFollow());
                item.setNickname(row.getNickname());
                item.setSignature(row.getSignature());
                item.setUid(row.getUid());
                item.setSelected(StringUtils.equals("1", row.getIsMutualFollow()));
                items.add(item);
            }
        }
        section.setItems(items);
        section.setHasMore(CollectionUtils.isNotEmpty(items));

        return section;
    }

    /**
     * Completes a third-party login callback, mapping and saving the account. verified follows the
     * same "0" rule as oneTouchUnionLogin.
     */
    @Override
    public UserProfile loginCallback(String siteName, String extInfo, String inviteCode) {
        AccountEntity entity = getDatabase().getUserCenterRepository().loginCallback(siteName, extInfo, inviteCode);
        UserProfile pp = new UserProfile();
        pp.setAccessToken(entity.getAccessToken());
        pp.setAge(entity.getAge());
        pp.setAvatar(entity.getAvatar());
        pp.setCity(entity.getCity());
        pp.setGender(entity.getGender());
        pp.setNickname(entity.getNickName());
        pp.setUid(entity.getUid());
        pp.setRedirectUri(entity.getRedirectUri());
        pp.setRefreshToken(entity.getRefreshToken());
        pp.setVerified(StringUtils.equals("0", entity.getIsRegister()));
        pp.setBio(entity.getLzOpenId());
        pp.setBirthday(entity.getBirthday());
        pp.setMobile(entity.getMobile());
        pp.setRegisterTime(entity.getRegisterTime());

        try {
            saveUser(pp);
        } catch (RepositoryException e1) {
            e1.fillInStackTrace();
        }

        return pp;
    }

    /**
     * Fetches the signed-in user's follow list. Every item is marked selected, as in
     * getOtherFollows.
     */
    @Override
    public ProfileSection getMyFollows(String lastId, String limit) {
        ProfileSection section = new ProfileSection();

        FansFollowWrapEntity w = getDatabase().getUserCenterRepository().getFollowList(lastId, limit);
        section.setTotal(w.getTotal());
        section.setLastId(w.getLastId());

        List<FansFollowWrapEntity.FansFollowEntity> rows = w.getRows();
        ArrayList<ProfileSection.SectionItem> items = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(rows)) {
            for (FansFollowWrapEntity.FansFollowEntity row : rows) {
                ProfileSection.SectionItem item = new ProfileSection.SectionItem();
                item.setAge(row.getAge());
                item.setAvatar(row.getAvatarSmall());
                item.setBirthday(row.getBirthday());
                item.setCity(row.getCity());
                item.setGender(row.getGender());
                item.setMutualFollow(row.getIsMutualFollow());
                item.setNickname(row.getNickname());
                item.setSignature(row.getSignature());
                item.setUid(row.getUid());
                item.setSelected(true);
                items.add(item);
            }
        }
        section.setItems(items);
        section.setHasMore(CollectionUtils.isNotEmpty(items));

        return section;
    }

    /**
     * Refreshes the stored account with four fields from the server, then saves it back. It starts
     * from the locally stored profile, so an account must already be saved. Unlike the login
     * methods, a RepositoryException from saveUser propagates to the caller.
     */
    @Override
    public UserProfile getDefaultInfo() {
        UserProfile pp = getCurrentUser();
        AccountEntity data = getDatabase().getUserCenterRepository().getMyBaseInfo();
        pp.setMobile(data.getMobile());
        pp.setRegisterTime(data.getRegisterTime());
        pp.setBio(data.getLzOpenId());
        pp.setBirthday(data.getBirthday());
        saveUser(pp);
        return pp;
    }

    /**
     * The constructor is private, so the instance held by SingletonHolder is the only one.
     */
    private UserRepositoryImpl() {
    }

    /**
     * Returns the one shared instance. The holder class is initialized on the first call, so the
     * instance is created then and reused by every later call.
     */
    public static UserRepositoryImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final UserRepositoryImpl INSTANCE = new UserRepositoryImpl();
    }

}
