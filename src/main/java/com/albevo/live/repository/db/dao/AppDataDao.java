/*
 * Room DAO for the app's cached configuration tables. Each data set has a bulk insert, a
 * delete-all and a read-all. Most inserts replace rows whose key is already stored, but an insert
 * alone keeps old rows that are missing from the new list. A full refresh therefore clears first
 * and then inserts. Nav rows are the exception: they are cleared and read one channel at a time.
 */
package com.albevo.live.repository.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.albevo.live.repository.db.local.ChannelLocal;
import com.albevo.live.repository.db.local.CityLocal;
import com.albevo.live.repository.db.local.KeyValueLocal;
import com.albevo.live.repository.db.local.ModuleLocal;
import com.albevo.live.repository.db.local.NavLocal;
import com.albevo.live.repository.db.local.SwitchLocal;
import com.albevo.live.repository.db.local.TopTabLocal;

import java.util.List;

/**
 * 应用配置数据：模块、导航、频道、开关、键值、顶部标签和城市列表；实现为 LocalDaoImpl
 */
@Dao
public interface AppDataDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertModules(List<ModuleLocal> list);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNavs(List<NavLocal> list);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertKvs(List<KeyValueLocal> list);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSwitches(List<SwitchLocal> list);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChannels(List<ChannelLocal> list);

    /**
     * No conflict strategy is given, so Room's default ABORT applies. One row whose key is already
     * stored makes the call throw, and the whole list is rolled back, so a reload needs
     * clearCityList first.
     */
    @Insert
    void insertCityList(List<CityLocal> list);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertKv(KeyValueLocal keyValueLocal);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTopTabs(List<TopTabLocal> list);

    @Query("delete from channel")
    void clearChannel();

    @Query("delete from modules")
    void clearModules();

    @Query("delete from kv")
    void clearKv();

    @Query("delete from switch")
    void clearSwitch();

    @Query("delete from topTabs")
    void clearTopTabs();

    @Query("delete from city_list")
    void clearCityList();

    /**
     * Only rows of the given channel are removed. With a null channel the SQL comparison is never
     * true, so nothing is deleted.
     */
    @Query("delete from nav where channel = :channel")
    void deleteNavByChannel(String channel);

    @Query("SELECT * FROM modules")
    List<ModuleLocal> getModules();

    @Query("SELECT * FROM nav where channel = :channel")
    List<NavLocal> getNavsByChannel(String channel);

    @Query("SELECT * FROM kv")
    List<KeyValueLocal> getKvs();

    @Query("SELECT * FROM channel")
    List<ChannelLocal> getChannels();

    @Query("SELECT * FROM switch")
    List<SwitchLocal> getSwitches();

    @Query("SELECT * FROM topTabs")
    List<TopTabLocal> getTopTabs();

    @Query("SELECT * FROM city_list")
    List<CityLocal> getCityList();
}
