/*
 * Wraps the Room DAOs in plain methods for the account, both search histories, feedback, the live
 * music list and the cached app content tables. Every method takes the factory cached by
 * BaseRepository, gets the KyRoom instance, picks a DAO and makes one or two synchronous calls on
 * the caller's thread. Any Throwable, including the NullPointerException from a null factory, is
 * rethrown as RepositoryException with DEFAULT_ERROR_CODE and the original as its cause, so that
 * is the only failure type callers see.
 */
package com.albevo.live.repository.db;

import com.albevo.live.repository.db.local.AccountLocal;
import com.albevo.live.repository.db.local.ChannelLocal;
import com.albevo.live.repository.db.local.CityLocal;
import com.albevo.live.repository.db.local.FeedbackLocal;
import com.albevo.live.repository.db.local.KeyValueLocal;
import com.albevo.live.repository.db.local.LiveMusicListItemLocal;
import com.albevo.live.repository.db.local.LiveSearchHistoryLocal;
import com.albevo.live.repository.db.local.ModuleLocal;
import com.albevo.live.repository.db.local.NavLocal;
import com.albevo.live.repository.db.local.SearchHistoryLocal;
import com.albevo.live.repository.db.local.SwitchLocal;
import com.albevo.live.repository.db.local.TopTabLocal;
import com.albevo.sdk.basic.http.framework.repository.RepositoryException;

import java.util.List;

public class LocalRepository extends BaseRepository {

    public List<LiveSearchHistoryLocal> getLiveSearchHistories() {
        // Fetched outside the try, but a null factory only fails at getDao inside it, so that
        // failure is wrapped as well.
        DaoFactory factory = requireDaoFactory();
        try {
            return factory.getDao(KyRoom.class)
                .liveSearchHistoryDao()          // 获取特定的 Room 派生 DAO
                .getAll();
        } catch (Throwable e) {
            // Every method uses the same code, so callers tell failures apart by the cause, not by
            // the code.
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Key-value rows come from the content DAO, which also serves switches, modules, top tabs,
     * channels, navs and cities.
     */
    public List<KeyValueLocal> getKeyValues() {
        DaoFactory factory = requireDaoFactory();
        try {
            return factory.getDao(KyRoom.class)
                .contentDao()          // 获取特定的 Room 派生 DAO
                .getKvs();
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Passes the category straight to the DAO lookup; the DAO decides what comes back for an
     * unknown category.
     */
    public FeedbackLocal getFeedback(String category) {
        DaoFactory factory = requireDaoFactory();
        try {
            return factory.getDao(KyRoom.class)
                .feedbackDao()          // 获取特定的 Room 派生 DAO
                .findByCategory(category);
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    public List<SwitchLocal> getSwitches() {
        DaoFactory factory = requireDaoFactory();
        try {
            return factory.getDao(KyRoom.class)
                .contentDao()          // 获取特定的 Room 派生 DAO
                .getSwitches();
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Reads back the rows that replaceModules last wrote.
     */
    public List<ModuleLocal> getModules() {
        DaoFactory factory = requireDaoFactory();
        try {
            return factory.getDao(KyRoom.class)
                .contentDao()          // 获取特定的 Room 派生 DAO
                .getModules();
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Returns the top tabs that replaceTopTabs last wrote.
     */
    public List<TopTabLocal> getTopTabs() {
        DaoFactory factory = requireDaoFactory();
        try {
            return factory.getDao(KyRoom.class)
                .contentDao()          // 获取特定的 Room 派生 DAO
                .getTopTabs();
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Queries by the same code column that deleteLiveMusicItem deletes by, and returns the DAO's
     * result unchanged.
     */
    public String findLiveMusicCode(String code) {
        DaoFactory factory = requireDaoFactory();
        try {
            return factory.getDao(KyRoom.class)
                .liveMusicDao()          // 获取特定的 Room 派生 DAO
                .findCodeByCode(code);
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Removes the account row for this uid through the account DAO and touches no other table.
     */
    public void deleteAccount(String uid) {
        DaoFactory factory = requireDaoFactory();
        try {
            factory.getDao(KyRoom.class)
                .accountDao()          // 获取特定的 Room 派生 DAO
                .deleteByUid(uid);
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Inserts the whole account object; what happens when the uid already exists is set by the
     * DAO's insert.
     */
    public void saveAccount(AccountLocal account) {
        DaoFactory factory = requireDaoFactory();
        try {
            factory.getDao(KyRoom.class)
                .accountDao()          // 获取特定的 Room 派生 DAO
                .insertAccount(account);
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Adds the list without clearing first; to swap the stored cities, call clearCityList
     * beforehand.
     */
    public void saveCityList(List<CityLocal> cityLocals) {
        DaoFactory factory = requireDaoFactory();
        try {
            factory.getDao(KyRoom.class)
                .contentDao()          // 获取特定的 Room 派生 DAO
                .insertCityList(cityLocals);
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Writes one live search entry; plain and live search histories are separate tables with
     * separate DAOs.
     */
    public void saveLiveSearchHistory(LiveSearchHistoryLocal model) {
        DaoFactory factory = requireDaoFactory();
        try {
            factory.getDao(KyRoom.class)
                .liveSearchHistoryDao()          // 获取特定的 Room 派生 DAO
                .insert(model);
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Plain search history insert; live search entries go to their own table through
     * saveLiveSearchHistory.
     */
    public void saveSearchHistory(SearchHistoryLocal model) {
        DaoFactory factory = requireDaoFactory();
        try {
            factory.getDao(KyRoom.class)
                .searchHistoryDao()          // 获取特定的 Room 派生 DAO
                .insert(model);
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * The whole batch goes through one insertAll call rather than one insert per item.
     */
    public void saveLiveMusicList(List<LiveMusicListItemLocal> models) {
        DaoFactory factory = requireDaoFactory();
        try {
            factory.getDao(KyRoom.class)
                .liveMusicDao()          // 获取特定的 Room 派生 DAO
                .insertAll(models);
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }
    /**
     * Each account update method changes fields of the row found by uid; the exact statement
     * belongs to the DAO.
     */
    public void updateAccountAge(String uid, int age) {
        DaoFactory factory = requireDaoFactory();
        try {
            factory.getDao(KyRoom.class)
                .accountDao()          // 获取特定的 Room 派生 DAO
                .updateAge(uid, age);
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Only the avatar is passed; other fields have their own update methods.
     */
    public void updateAccountAvatar(String uid, String avatar) {
        DaoFactory factory = requireDaoFactory();
        try {
            factory.getDao(KyRoom.class)
                .accountDao()          // 获取特定的 Room 派生 DAO
                .updateAvatar(uid, avatar);
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    public void updateAccountCity(String uid, String city) {
        DaoFactory factory = requireDaoFactory();
        try {
            factory.getDao(KyRoom.class)
                .accountDao()          // 获取特定的 Room 派生 DAO
                .updateCity(uid, city);
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    public void updateAccountGender(String uid, String gender) {
        DaoFactory factory = requireDaoFactory();
        try {
            factory.getDao(KyRoom.class)
                .accountDao()          // 获取特定的 Room 派生 DAO
                .updateGender(uid, gender);
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    public void updateAccountName(String uid, String name) {
        DaoFactory factory = requireDaoFactory();
        try {
            factory.getDao(KyRoom.class)
                .accountDao()          // 获取特定的 Room 派生 DAO
                .updateName(uid, name);
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Both tokens go in one DAO call, so the access and refresh tokens are written together rather
     * than one after the other.
     */
    public void updateAccountTokens(String uid, String accessToken, String refreshToken) {
        DaoFactory factory = requireDaoFactory();
        try {
            factory.getDao(KyRoom.class)
                .accountDao()          // 获取特定的 Room 派生 DAO
                .updateTokens(uid, accessToken, refreshToken);
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Single-item counterpart of saveLiveMusicList.
     */
    public void saveLiveMusicItem(LiveMusicListItemLocal item) {
        DaoFactory factory = requireDaoFactory();
        try {
            factory.getDao(KyRoom.class)
                .liveMusicDao()          // 获取特定的 Room 派生 DAO
                .insert(item);
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Returns the navs of one channel; deleteNavsByChannel removes the same set.
     */
    public List<NavLocal> getNavsByChannel(String channel) {
        DaoFactory factory = requireDaoFactory();
        try {
            return factory.getDao(KyRoom.class)
                .contentDao()          // 获取特定的 Room 派生 DAO
                .getNavsByChannel(channel);
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Clear and insert are two separate DAO calls with no transaction here. If the insert throws,
     * the table stays empty and the caller gets a RepositoryException.
     */
    public void replaceChannels(List<ChannelLocal> channels) {
        DaoFactory factory = requireDaoFactory();
        try {
            // Clearing first means rows missing from the new list do not survive.
            factory.getDao(KyRoom.class)
                .contentDao()          // 获取特定的 Room 派生 DAO
                .clearChannel();
            factory.getDao(KyRoom.class)
                .contentDao()          // 获取特定的 Room 派生 DAO
                .insertChannels(channels);
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Inserts one feedback row; getFeedback reads rows back by category.
     */
    public void saveFeedback(FeedbackLocal item) {
        DaoFactory factory = requireDaoFactory();
        try {
            factory.getDao(KyRoom.class)
                .feedbackDao()          // 获取特定的 Room 派生 DAO
                .insert(item);
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Adds one key-value row without clearing the table, unlike replaceKeyValues.
     */
    public void saveKeyValue(KeyValueLocal kv) {
        DaoFactory factory = requireDaoFactory();
        try {
            factory.getDao(KyRoom.class)
                .contentDao()          // 获取特定的 Room 派生 DAO
                .insertKv(kv);
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Same two-step order as replaceChannels: the old key-value rows go first, so an empty list
     * leaves the table empty.
     */
    public void replaceKeyValues(List<KeyValueLocal> kvs) {
        DaoFactory factory = requireDaoFactory();
        try {
            factory.getDao(KyRoom.class)
                .contentDao()          // 获取特定的 Room 派生 DAO
                .clearKv();
            // Runs only if clearKv returned normally; a failure there skips the insert and keeps
            // the old rows.
            factory.getDao(KyRoom.class)
                .contentDao()          // 获取特定的 Room 派生 DAO
                .insertKvs(kvs);
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Modules follow the same clear-then-insert steps, so after success the table holds only the
     * rows in models.
     */
    public void replaceModules(List<ModuleLocal> models) {
        DaoFactory factory = requireDaoFactory();
        try {
            factory.getDao(KyRoom.class)
                .contentDao()          // 获取特定的 Room 派生 DAO
                .clearModules();
            factory.getDao(KyRoom.class)
                .contentDao()          // 获取特定的 Room 派生 DAO
                .insertModules(models);
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Unlike the other replace methods, this only inserts and has no clear step; call
     * deleteNavsByChannel first when a channel's navs should be swapped.
     */
    public void replaceNavs(List<NavLocal> navLocals) {
        DaoFactory factory = requireDaoFactory();
        try {
            factory.getDao(KyRoom.class)
                .contentDao()          // 获取特定的 Room 派生 DAO
                .insertNavs(navLocals);
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Clear and insert are separate calls, so a read made between them can see an empty switch
     * table.
     */
    public void replaceSwitches(List<SwitchLocal> models) {
        DaoFactory factory = requireDaoFactory();
        try {

            factory.getDao(KyRoom.class)
                .contentDao()          // 获取特定的 Room 派生 DAO
                .clearSwitch();


            factory.getDao(KyRoom.class)
                .contentDao()          // 获取特定的 Room 派生 DAO
                .insertSwitches(models);
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Top tabs use the same clear-then-insert steps, so after a successful call the table holds
     * only the given tabs.
     */
    public void replaceTopTabs(List<TopTabLocal> tabs) {
        DaoFactory factory = requireDaoFactory();
        try {

            factory.getDao(KyRoom.class)
                .contentDao()          // 获取特定的 Room 派生 DAO
                .clearTopTabs();


            factory.getDao(KyRoom.class)
                .contentDao()          // 获取特定的 Room 派生 DAO
                .insertTopTabs(tabs);
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Each clear method below empties one table and leaves the others, so clearing channels does
     * not touch the navs stored per channel.
     */
    public void clearChannels() {
        DaoFactory factory = requireDaoFactory();
        try {
            factory.getDao(KyRoom.class)
                .contentDao()          // 获取特定的 Room 派生 DAO
                .clearChannel();

        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Empties the key-value table; getKeyValues then returns whatever the DAO gives for no rows.
     */
    public void clearKeyValues() {
        DaoFactory factory = requireDaoFactory();
        try {
            factory.getDao(KyRoom.class)
                .contentDao()          // 获取特定的 Room 派生 DAO
                .clearKv();

        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Calls the same clearModules step that replaceModules runs first.
     */
    public void clearAllModules() {
        DaoFactory factory = requireDaoFactory();
        try {
            factory.getDao(KyRoom.class)
                .contentDao()          // 获取特定的 Room 派生 DAO
                .clearModules();

        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    public void clearSwitches() {
        DaoFactory factory = requireDaoFactory();
        try {
            factory.getDao(KyRoom.class)
                .contentDao()          // 获取特定的 Room 派生 DAO
                .clearSwitch();

        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Pairs with saveCityList, which only appends.
     */
    public void clearCityList() {
        DaoFactory factory = requireDaoFactory();
        try {
            factory.getDao(KyRoom.class)
                .contentDao()          // 获取特定的 Room 派生 DAO
                .clearCityList();

        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Empties only the live search history; clearSearchHistory handles the other table.
     */
    public void clearLiveSearchHistory() {
        DaoFactory factory = requireDaoFactory();
        try {
            factory.getDao(KyRoom.class)
                .liveSearchHistoryDao()          // 获取特定的 Room 派生 DAO
                .clearHistory();
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Removes one channel's navs; call it before replaceNavs to swap that channel's entries.
     */
    public void deleteNavsByChannel(String channel) {
        DaoFactory factory = requireDaoFactory();
        try {
            factory.getDao(KyRoom.class)
                .contentDao()          // 获取特定的 Room 派生 DAO
                .deleteNavByChannel(channel);
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }
    /**
     * Empties the plain search history and leaves the live one intact.
     */
    public void clearSearchHistory() {
        DaoFactory factory = requireDaoFactory();
        try {
            factory.getDao(KyRoom.class)
                .searchHistoryDao()          // 获取特定的 Room 派生 DAO
                .clearHistory();
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * The argument is named key, but it goes to deleteByCode as a code.
     */
    public void deleteLiveMusicItem(String key) {
        DaoFactory factory = requireDaoFactory();
        try {
            factory.getDao(KyRoom.class)
                .liveMusicDao()          // 获取特定的 Room 派生 DAO
                .deleteByCode(key);
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }
    /**
     * Full list from the plain search history DAO; ordering and limits belong to its query.
     */
    public List<SearchHistoryLocal> getSearchHistories() {
        DaoFactory factory = requireDaoFactory();
        try {
            return factory.getDao(KyRoom.class)
                .searchHistoryDao()          // 获取特定的 Room 派生 DAO
                .getAll();
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Takes no uid, so the DAO decides which single account row comes back.
     */
    public AccountLocal getAccount() {
        DaoFactory factory = requireDaoFactory();
        try {
            return factory.getDao(KyRoom.class)
                .accountDao()          // 获取特定的 Room 派生 DAO
                .getAccount();
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * The complete live music list; single rows are added with saveLiveMusicItem and removed with
     * deleteLiveMusicItem.
     */
    public List<LiveMusicListItemLocal> getLiveMusicList() {
        DaoFactory factory = requireDaoFactory();
        try {
            return factory.getDao(KyRoom.class)
                .liveMusicDao()          // 获取特定的 Room 派生 DAO
                .getAll();
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }


    /**
     * Channel rows in the DAO's order; use getNavsByChannel to load each channel's navs.
     */
    public List<ChannelLocal> getChannels() {
        DaoFactory factory = requireDaoFactory();
        try {
            return factory.getDao(KyRoom.class)
                .contentDao()          // 获取特定的 Room 派生 DAO
                .getChannels();
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }

    /**
     * Reads back what saveCityList stored.
     */
    public List<CityLocal> getCityList() {
        DaoFactory factory = requireDaoFactory();
        try {
            return factory.getDao(KyRoom.class)
                .contentDao()          // 获取特定的 Room 派生 DAO
                .getCityList();
        } catch (Throwable e) {
            throw new RepositoryException(DEFAULT_ERROR_CODE, e);
        }
    }
}
