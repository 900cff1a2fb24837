/*
 * User profile value that can cross Android process and component boundaries as a Parcelable, and
 * that also serves as a MultiData recycler item. writeToParcel and the Parcel constructor form a
 * pair: they write and read the same 21 strings and one byte in the same fixed order, and CREATOR
 * is the entry point Android uses to rebuild an instance. The transient isFakeMan flag is left out
 * of the parcel, so it resets to false on the receiving side. Counts such as fans, likes and
 * played are Strings, stored and parceled without parsing.
 */
package com.albevo.sdk.business.business.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.albevo.sdk.widgets.recycler.item.MultiData;

public class ProfileModel implements Parcelable, MultiData {

    /**
     * Android looks up this public static CREATOR to unparcel: createFromParcel delegates to the
     * Parcel constructor, and newArray builds an array of nulls of the requested size.
     */
    public static final Creator<ProfileModel> CREATOR = new Creator<ProfileModel>() {
        @Override
        public ProfileModel createFromParcel(Parcel in) {
            return new ProfileModel(in);
        }

        @Override
        public ProfileModel[] newArray(int size) {
            return new ProfileModel[size];
        }
    };
    private String age;

    private String avatarLarge;

    private String avatarPendant;

    // 小头像
    private String avatarSmall;

    private String birthday;

    private String city;

    private String fans;

    private String follows;

    /**
     * transient keeps this flag out of Java serialization and out of Gson's default field mapping,
     * and writeToParcel skips it, so it exists only on the in-memory object.
     */
    private transient boolean isFakeMan;

    /**
     * Parceled as a single byte, 1 for true and 0 for false.
     */
    private boolean isFollowed;

    private String gender;

    private String inviteCode;

    private String likes;

    private String medalIcon;

    private String melodies;

    private String melodyContribution;

    private String musicalNoteNumRank;

    private String musicalRankTag;

    private String nickname;

    private String played;

    private String recommendTag;

    private String signature;

    private String uid;

    /**
     * The no-argument constructor leaves every String null and both flags false; setters fill the
     * fields in afterwards.
     */
    public ProfileModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parcel values carry no
     * names, so reordering one side, or adding a field to only one side, shifts later values into
     * the wrong fields. For example, swapping the first two reads would put the nickname into uid
     * and the uid into nickname.
     */
    protected ProfileModel(Parcel in) {
        uid = in.readString();
        nickname = in.readString();
        avatarSmall = in.readString();
        avatarPendant = in.readString();
        signature = in.readString();
        gender = in.readString();
        city = in.readString();
        birthday = in.readString();
        age = in.readString();
        fans = in.readString();
        follows = in.readString();
        likes = in.readString();
        played = in.readString();
        melodies = in.readString();
        // Any nonzero byte reads as true, matching the 1/0 written for isFollowed.
        isFollowed = in.readByte() != 0;
        recommendTag = in.readString();
        musicalRankTag = in.readString();
        inviteCode = in.readString();
        medalIcon = in.readString();
        avatarLarge = in.readString();
        musicalNoteNumRank = in.readString();
        melodyContribution = in.readString();
    }

    public String getAge() {
        return age;
    }

    public String getAvatarLarge() {
        return avatarLarge;
    }

    public String getAvatarPendant() {
        return avatarPendant;
    }

    public String getAvatarSmall() {
        return avatarSmall;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getFans() {
        return fans;
    }

    public String getFollows() {
        return follows;
    }

    public String getGender() {
        return gender;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getLikes() {
        return likes;
    }

    public String getMedalIcon() {
        return medalIcon;
    }

    public String getMelodies() {
        return melodies;
    }

    public String getMelodyContribution() {
        return melodyContribution;
    }

    public String getMusicalNoteNumRank() {
        return musicalNoteNumRank;
    }

    public String getMusicalRankTag() {
        return musicalRankTag;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPlayed() {
        return played;
    }

    public String getRecommendTag() {
        return recommendTag;
    }

    public String getSignature() {
        return signature;
    }

    public String getUid() {
        return uid;
    }

    public boolean isFakeMan() {
        return isFakeMan;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatarLarge(String avatarLarge) {
        this.avatarLarge = avatarLarge;
    }

    public void setAvatarPendant(String avatarPendant) {
        this.avatarPendant = avatarPendant;
    }

    public void setAvatarSmall(String avatarSmall) {
        this.avatarSmall = avatarSmall;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Unlike the other setters this returns this, so it can be chained onto construction, as in
     * new ProfileModel().setFakeMan(true).
     */
    public ProfileModel setFakeMan(boolean fakeMan) {
        isFakeMan = fakeMan;
        return this;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public void setFollows(String follows) {
        this.follows = follows;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setMedalIcon(String medalIcon) {
        this.medalIcon = medalIcon;
    }

    public void setMelodies(String melodies) {
        this.melodies = melodies;
    }

    public void setMelodyContribution(String melodyContribution) {
        this.melodyContribution = melodyContribution;
    }

    public void setMusicalNoteNumRank(String musicalNoteNumRank) {
        this.musicalNoteNumRank = musicalNoteNumRank;
    }

    public void setMusicalRankTag(String musicalRankTag) {
        this.musicalRankTag = musicalRankTag;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPlayed(String played) {
        this.played = played;
    }

    public void setRecommendTag(String recommendTag) {
        this.recommendTag = recommendTag;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 0 says the parcel holds no file descriptors; each field written is a String or a byte.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract that the Parcel constructor reads back: uid first,
        // isFollowed as the fifteenth value and melodyContribution last.
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(avatarSmall);
        dest.writeString(avatarPendant);
        dest.writeString(signature);
        dest.writeString(gender);
        dest.writeString(city);
        dest.writeString(birthday);
        dest.writeString(age);
        dest.writeString(fans);
        dest.writeString(follows);
        dest.writeString(likes);
        dest.writeString(played);
        dest.writeString(melodies);
        dest.writeByte(isFollowed ? (byte) 1 : (byte) 0);
        dest.writeString(recommendTag);
        dest.writeString(musicalRankTag);
        dest.writeString(inviteCode);
        dest.writeString(medalIcon);
        dest.writeString(avatarLarge);
        dest.writeString(musicalNoteNumRank);
        dest.writeString(melodyContribution);
    }
}
