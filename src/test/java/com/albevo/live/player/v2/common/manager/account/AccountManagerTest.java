/*
 * Tests the AccountManager singleton against its account_store preferences. Each test starts
 * signed in as uid 7, with listeners "first" and "second" added in that order. syncSession(false)
 * and logout are checked for the order in which listeners hear of them and for what stays stored.
 * Profile edits are read back through their getters. Because the singleton outlives each test,
 * every listener made is removed afterwards. runUntil idles the main looper until the expected
 * number of events has arrived.
 */
package com.albevo.live.player.v2.common.manager.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import app.login.model.UserProfile;

import com.albevo.sdk.basic.utils.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    /**
     * Listener calls in arrival order, each entry being the listener's name plus what it heard, so
     * one string comparison checks both order and arguments.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Every listener created, kept so removeListeners can detach them from the shared manager.
     */
    private final List<LoginListener> listeners = new ArrayList<>();
    private SharedPreferences store;

    private LoginListener listener(String name) {
        LoginListener listener = new LoginListener() {
            @Override
            public void accountLogin() {
                events.add(name + " login");
            }

            @Override
            public void accountLogout(boolean fromLogout) {
                events.add(name + " logout " + fromLogout);
            }

            @Override
            public void loginCancel() {
                events.add(name + " cancel");
            }
        };
        listeners.add(listener);
        return listener;
    }

    /**
     * Runs up to 200 rounds of a 10 ms sleep plus an idle, about 2 s, stopping once count events
     * are logged. On timeout it simply returns, and the next assertion fails.
     */
    private void runUntil(int count) throws InterruptedException {
        for (int i = 0; i < 200 && events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void signIn() {
        AppContext.init(RuntimeEnvironment.getApplication());
        store = RuntimeEnvironment.getApplication().getSharedPreferences("account_store", Context.MODE_PRIVATE);
        UserProfile profile = new UserProfile();
        profile.setUid("7");
        AccountManager manager = AccountManager.getInstance();
        // A profile carrying only uid 7 is enough for getLoginType to report LOGIN_ACCOUNT in the
        // test below.
        manager.setSession(profile);
        manager.addListener(listener("first"));
        manager.addListener(listener("second"));
    }

    @After
    public void removeListeners() {
        for (LoginListener listener : listeners) {
            AccountManager.getInstance().removeListener(listener);
        }
    }

    @Test
    public void syncKeepsTheStoredAccountAndLogoutClearsItNewestListenerFirst() throws Exception {
        // The data is stored under the uid prefix user.7., before the sync, so the test can see
        // whether the sync keeps it.
        store.edit().putString("user.7.nickname", "小七").apply();
        assertEquals(AccountManager.LOGIN_ACCOUNT, AccountManager.getInstance().getLoginType());

        // syncSession(false) reports logout with false, "second" before "first". It keeps the
        // stored nickname, sets the user.7.logout flag and leaves the login type at LOGIN_NONE.
        AccountManager.getInstance().syncSession(false);
        runUntil(2);
        assertEquals("[second logout false, first logout false]", events.toString());
        assertEquals("小七", store.getString("user.7.nickname", null));
        assertTrue(store.getBoolean("user.7.logout", false));
        assertEquals(AccountManager.LOGIN_NONE, AccountManager.getInstance().getLoginType());

        events.clear();
        UserProfile profile = new UserProfile();
        profile.setUid("7");
        AccountManager.getInstance().setSession(profile);
        // logout, by contrast, reports true to each listener and empties the whole store, not just
        // the flag.
        AccountManager.getInstance().logout();
        runUntil(2);
        assertEquals("[second logout true, first logout true]", events.toString());
        assertFalse(AccountManager.getInstance().isPhoneLogin());
        assertTrue(store.getAll().isEmpty());
    }

    @Test
    public void profileEditsReadBackUnderTheirOwnNames() {
        // The session from signIn is used, so getUserId is the "7" set there.
        AccountManager manager = AccountManager.getInstance();
        manager.updateNickname("小七");
        manager.updateAvatarUrl("https://img/7.png");
        manager.updateSignature("唱歌");
        assertEquals("7", manager.getUserId());
        assertEquals("小七", manager.getNickname());
        assertEquals("https://img/7.png", manager.getAvatarUrl());
        assertEquals("唱歌", manager.getSignature());
    }
}
