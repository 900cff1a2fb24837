/*
 * Mutable holder for one user's account data, where getters and setters read and store each field
 * without checks. toMap copies nine of the fields into a fresh string map. Numeric and boolean
 * fields stay 0 or false until set. The flags, level, score, badge, bio, mobile, unionId,
 * redirectUri and birthday never reach toMap.
 */
package app.login.model;

import com.albevo.sdk.basic.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class UserProfile {

    private String uid;
    private String nickname;
    private String avatar;
    /**
     * Both tokens are copied into toMap's output under the keys accessToken and refreshToken.
     */
    private String accessToken;
    private String refreshToken;
    /**
     * Because age is an int, an unset profile hands toMap "0" rather than an empty value.
     */
    private int age;
    private String gender;
    private String city;
    private String mobile;
    private String unionId;
    private String redirectUri;
    private String birthday;
    private String bio;
    private int level;
    private int score;
    /**
     * These flags change only through their setters, and nothing here derives them from other
     * fields; for example, loggedIn is not tied to accessToken being present.
     */
    private boolean loggedIn;
    private boolean newUser;
    private boolean blocked;
    /**
     * Kept as a raw long, which toMap writes as decimal digits; for example, 0 becomes "0".
     */
    private long registerTime;
    private boolean verified;
    private String badge;

    public void setCity(String city) {
        this.city = city;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getUid() {
        return uid;
    }

    public String getGender() {
        return gender;
    }

    public String getCity() {
        return city;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String getBirthday() {
        return birthday;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public String getBio() {
        return bio;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public int getAge() {
        return age;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getLevel() {
        return level;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getNickname() {
        return nickname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Builds a new HashMap on every call, so edits to the returned map leave the profile
     * untouched. Iteration order follows HashMap and is not insertion order.
     */
    public Map<String, String> toMap() {
        // The initial capacity of 8 is below the nine entries added, so the map resizes once while
        // filling.
        Map<String, String> map = new HashMap<>(8);
        map.put("uid", StringUtils.orDefault(getUid(), ""));
        map.put("nickname", StringUtils.orDefault(getNickname(), ""));
        map.put("avatar", StringUtils.orDefault(getAvatar(), ""));
        map.put("accessToken", StringUtils.orDefault(getAccessToken(), ""));
        map.put("refreshToken", StringUtils.orDefault(getRefreshToken(), ""));
        // String.valueOf never yields null for an int, so the value passed in is always digits,
        // such as "25" for age 25.
        map.put("age", StringUtils.orDefault(String.valueOf(getAge()), ""));
        map.put("gender", StringUtils.orDefault(getGender(), ""));
        map.put("city", StringUtils.orDefault(getCity(), ""));
        map.put("registerTime", StringUtils.orDefault(String.valueOf(getRegisterTime()), ""));
        return map;
    }
}
