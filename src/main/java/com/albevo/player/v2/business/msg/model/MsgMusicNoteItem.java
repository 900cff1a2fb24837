/*
 * A list row for one music-note message. from() copies a MsgCardModel into it field by field, and
 * since there are no setters, the row does not change once built. The implicit no-argument
 * constructor leaves every field null or 0.
 */
package com.albevo.player.v2.business.msg.model;

import com.albevo.sdk.business.business.msg.model.MsgCardModel;
import com.albevo.sdk.widgets.recycler.item.MultiData;

/**
 * A music-note message: the user who left a note on a song (avatar, id, nickname, sex 1 male or
 * 2 female, age, location), when, who admired it, and the note with its song and remarks.
 */
public class MsgMusicNoteItem implements MultiData {
    private String avatar;
    private String userId;
    private String nickname;
    private int sex;
    private int age;
    private String location;
    private String time;
    private String admirerName;
    private String noteContent;
    private String musicName;
    private String remarks;
    private String musicCode;

    /**
     * The row of a music-note message as the message data source gives it: the sender is the
     * admirer, the card's headline is the work's name, its subheadline the gift and its footer
     * the number of notes.
     */
    public static MsgMusicNoteItem from(MsgCardModel card) {
        MsgMusicNoteItem item = new MsgMusicNoteItem();
        item.avatar = card.getAvatarUrl();
        item.userId = card.getUserId();
        item.nickname = card.getNickname();
        // The card's gender int is copied unchanged, so 1 and 2 keep their meaning.
        item.sex = card.getGender();
        item.age = card.getAge();
        item.location = card.getCity();
        item.time = card.getTime();
        // This is the same nickname as above, because the sender is the admirer.
        item.admirerName = card.getNickname();
        // The note content takes the gift text, and the music name takes the work's name.
        item.noteContent = card.getSubheadline();
        item.musicName = card.getHeadline();
        // Remarks hold the note count as the card's footer text, not as a number.
        item.remarks = card.getFooter();
        // The card's code is copied as the music code.
        item.musicCode = card.getCode();
        return item;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getLocation() {
        return location;
    }

    public String getTime() {
        return time;
    }

    public String getAdmirerName() {
        return admirerName;
    }

    public String getNoteContent() {
        return noteContent;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getMusicCode() {
        return musicCode;
    }
}
