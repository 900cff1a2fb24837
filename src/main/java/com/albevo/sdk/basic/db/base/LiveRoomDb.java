/*
 * Declares the Room schema for the live.db store: six entity tables, one abstract getter per DAO,
 * and the SQL steps that bring an older file up to version 3. LiveRoomDb_Impl extends this class,
 * supplies the getters and builds the tables for a fresh file. getMigrations hands both steps, 1→2
 * and 2→3, to whoever builds the database. Room picks steps by their start and end versions, so a
 * version-1 file runs both in turn.
 */
package com.albevo.sdk.basic.db.base;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.live.dao.DynamicDraftDao;
import app.live.dao.LoseLikeCommentDao;
import app.live.dao.LoseLikeDynamicDao;
import app.live.dao.MsgNumberDao;
import app.live.dao.SelectedSongDao;
import app.live.dao.SongSearchDao;

import com.albevo.sdk.basic.db.model.LiveDynamicActionRoomModel;
import com.albevo.sdk.basic.db.model.LiveLoseLikeCommentModel;
import com.albevo.sdk.basic.db.model.LiveLoseLikeDynamicModel;
import com.albevo.sdk.basic.db.model.LiveMsgNumberModel;
import com.albevo.sdk.basic.db.model.LiveSongSearchHistoryModel;
import com.albevo.sdk.basic.db.model.SelectedSongModel;

/**
 * The version here must stay equal to DATABASE_VERSION and to the version LiveRoomDb_Impl opens
 * with; exportSchema = false means Room writes no schema JSON at build time.
 */
@Database(entities = {
        LiveDynamicActionRoomModel.class,
        LiveLoseLikeDynamicModel.class,
        LiveLoseLikeCommentModel.class,
        SelectedSongModel.class,
        LiveSongSearchHistoryModel.class,
        LiveMsgNumberModel.class
}, version = 3, exportSchema = false)
public abstract class LiveRoomDb extends RoomDatabase {

    public static final String DATABASE_NAME = "live.db";
    // Repeats the annotation's version so LiveRoomDbConfig can report it; raising the schema means
    // changing both values and adding a step to getMigrations.
    public static final int DATABASE_VERSION = 3;


    public abstract DynamicDraftDao getDynamicDraftDao();

    public abstract LoseLikeCommentDao getLoseLikeCommentDao();

    public abstract LoseLikeDynamicDao getLoseLikeDynamicDao();

    public abstract SelectedSongDao getSelectedSongDao();

    public abstract SongSearchDao getSongSearchDao();

    public abstract MsgNumberDao getMsgNumberDao();

    // Adds the two song tables for files moving from version 1 to 2; IF NOT EXISTS lets the step
    // run without error when a table is already present.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `ktv_song_selected` (`songId` TEXT NOT NULL DEFAULT 0, `content` TEXT, " +
                            "`selectedTime` INTEGER NOT NULL DEFAULT 0,`uid` TEXT, PRIMARY KEY(`songId`))");

            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `live_song_search` (`key` TEXT NOT NULL DEFAULT 0, " +
                            "`lastTime` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`key`))");

        }
    };


    // Adds live_msg_number, keyed by uidKey, for files moving from version 2 to 3.
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `live_msg_number` (`uidKey` TEXT NOT NULL DEFAULT null, " +
                            "`curUid` TEXT NOT NULL DEFAULT null, `toUid` TEXT NOT NULL DEFAULT null," +
                            " `sendNumber` INTEGER NOT NULL DEFAULT null, `recNumber` INTEGER NOT NULL DEFAULT null," +
                            " PRIMARY KEY(`uidKey`))");

        }
    };

    // Builds a new array on each call, so a caller that changes it does not alter what later
    // callers get.
    public static Migration[] getMigrations() {
        return new Migration[]{MIGRATION_1_2, MIGRATION_2_3};
    }
}
