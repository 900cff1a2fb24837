/*
 * Stand-in for the Tencent IM SDK's user profile (com.tencent.imsdk.v2), which no registry here
 * serves. It holds the user's id and the fields the app sets.
 */
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
    private String userID;
    private String faceUrl;
    private String nickname;
    private int gender;

    public V2TIMUserFullInfo() {
    }

    V2TIMUserFullInfo(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickName() {
        return nickname;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getGender() {
        return gender;
    }
}
