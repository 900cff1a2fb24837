/*
 * Runs LiveLocalDbImpl against the Room database, set up before each test the same way the
 * application sets it up. The first test covers the local-music list: importing files, refusing a
 * path that is already stored, leaving out files that no longer exist on disk, and deleting an
 * entry by its title. The second test stores a session account and renames it. Each test builds a
 * fresh LiveLocalDbImpl after the context, the DAO factory and the RoomManager are ready.
 */
package com.albevo.live.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.albevo.live.repository.db.DaoFactoryRegistry;
import com.albevo.live.repository.db.LazyDaoProvider;
import com.albevo.live.repository.db.RoomManager;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.business.business.live.model.RecyclerItemModel;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.bilibili.boxing.model.entity.impl.AudioMedia;

import app.login.model.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveLocalDbImplTest {

    /**
     * Rebuilt in the before-step for every test, so no test sees another's instance, although both
     * use the same Room setup path.
     */
    private LiveLocalDbImpl db;

    @Before
    public void openDatabaseAsTheApplicationDoes() {
        // The context, the DAO factory and the RoomManager are all set up before LiveLocalDbImpl
        // is constructed on the line after them.
        AppContext.init(RuntimeEnvironment.getApplication());
        DaoFactoryRegistry.getInstance().setFactory(new LazyDaoProvider());
        RoomManager.getInstance().initialize();
        db = new LiveLocalDbImpl();
    }

    @Test
    public void importedLocalMusicIsListedOnceAndGoneFilesAreSkipped() throws Exception {
        // createTempFile creates a real file on disk. The file named gone.mp3 next to it is only a
        // path and is never created.
        File song = File.createTempFile("song", ".mp3");
        File gone = new File(song.getParent(), "gone.mp3");
        // Both entries are accepted here even though one file does not exist, so the import step
        // does not check the disk.
        List<MultiModel> added = db.convertAudioMedia(List.of(
                new AudioMedia(song.getPath(), "夜曲", "周", "215000"),
                new AudioMedia(gone.getPath(), "消失", "无", "999")));
        assertEquals(2, added.size());
        // Importing the same path again returns an empty list, so a path already stored is refused
        // as a duplicate.
        assertEquals(0, db.convertAudioMedia(List.of(new AudioMedia(song.getPath(), "夜曲", "周", "215000"))).size());

        // Only one of the two imported rows is listed, so the listing is the step that drops the
        // file that is gone.
        List<MultiModel> listed = db.getLocalMusicList().getTabs();
        assertEquals(1, listed.size());
        RecyclerItemModel music = (RecyclerItemModel) listed.get(0).getData();
        // The title holds the path's hashCode as a string, and deleteLocalMusic below takes that
        // same title as the key.
        assertEquals(String.valueOf(song.getPath().hashCode()), music.getTitle());
        assertEquals("夜曲", music.getSubtitle());
        // The duration string "215000" becomes the id 215, so the listing divides the stored value
        // by 1000.
        assertEquals(215, music.getId());
        assertEquals(song.getPath(), music.getUrl());
        assertTrue(music.isSelected());

        // Deleting by the title taken from the listing empties the list again.
        db.deleteLocalMusic(music.getTitle());
        assertEquals(0, db.getLocalMusicList().getTabs().size());
    }

    @Test
    public void theSessionAccountIsStoredAndItsNameUpdated() {
        UserProfile user = new UserProfile();
        user.setUid("42");
        user.setNickname("小明");
        user.setAccessToken("a1");
        // updateName finds the account by uid and changes only the nickname: the access token
        // saved here is still "a1" when the account is read back.
        db.saveAccount(user);
        db.updateName("42", "小红");
        UserProfile stored = db.getAccount();
        assertEquals("42", stored.getUid());
        assertEquals("a1", stored.getAccessToken());
        assertEquals("小红", stored.getNickname());
    }
}
