/*
 * Opens the Room database the way the application does, by initialising AppContext, registering
 * the DAO factory and initialising RoomManager. Each test then uses LocalRepository on it. One
 * test saves, updates the tokens of, and deletes an account. The other saves and deletes a music
 * item and replaces the channel list twice.
 */
package com.albevo.live.repository.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.albevo.live.repository.db.local.AccountLocal;
import com.albevo.live.repository.db.local.ChannelLocal;
import com.albevo.live.repository.db.local.LiveMusicListItemLocal;
import com.albevo.sdk.basic.utils.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LocalRepositoryTest {

    private LocalRepository repository;

    @Before
    public void openDatabaseAsTheApplicationDoes() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // The DAO factory is registered before RoomManager.initialize, and the repository is built
        // only after both.
        DaoFactoryRegistry.getInstance().setFactory(new LazyDaoProvider());
        RoomManager.getInstance().initialize();
        repository = new LocalRepository();
    }

    private static ChannelLocal channel(String code, String title) {
        ChannelLocal channel = new ChannelLocal();
        channel.setChannelCode(code);
        channel.setTitle(title);
        return channel;
    }

    @Test
    public void accountIsSavedUpdatedAndDeleted() {
        AccountLocal account = new AccountLocal();
        account.setUid("42");
        account.setName("小明");
        account.setAccessToken("a1");
        account.setRefreshToken("r1");
        // The saved account has uid 42, the key that both the token update and the delete use
        // below.
        repository.saveAccount(account);
        assertEquals("小明", repository.getAccount().getName());

        // Both tokens of the row for uid 42 are replaced, a1 and r1 becoming a2 and r2.
        repository.updateAccountTokens("42", "a2", "r2");
        AccountLocal stored = repository.getAccount();
        assertEquals("a2", stored.getAccessToken());
        assertEquals("r2", stored.getRefreshToken());

        repository.deleteAccount("42");
        // After deleting the only account, getAccount returns null rather than throwing.
        assertNull(repository.getAccount());
    }

    @Test
    public void musicListAndChannelsKeepWhatWasLastSaved() {
        // findLiveMusicCode returns null for an absent code and the code itself once saved.
        assertNull(repository.findLiveMusicCode("c1"));
        LiveMusicListItemLocal item = new LiveMusicListItemLocal();
        item.setCode("c1");
        item.setName("晴天");
        item.setLocal(true);
        item.setDuration(215);
        repository.saveLiveMusicItem(item);
        assertEquals("c1", repository.findLiveMusicCode("c1"));
        // get(0) relies on this being the only saved item; the local flag and the duration of 215
        // must read back unchanged.
        LiveMusicListItemLocal stored = repository.getLiveMusicList().get(0);
        assertTrue(stored.isLocal());
        assertEquals(215, stored.getDuration());
        repository.deleteLiveMusicItem("c1");
        assertNull(repository.findLiveMusicCode("c1"));

        // Replacing the channels clears the old rows first.
        repository.replaceChannels(Arrays.asList(channel("hot", "热门"), channel("new", "新歌")));
        assertEquals(2, repository.getChannels().size());
        // After the second replace only "rank" remains; the earlier rows "hot" and "new" are gone,
        // so the size is 1.
        repository.replaceChannels(Collections.singletonList(channel("rank", "榜单")));
        assertEquals("榜单", repository.getChannels().get(0).getTitle());
        assertEquals(1, repository.getChannels().size());
    }
}
