/*
 * Stores app configuration in a Room database and reads it back as lists: modules, navigation
 * entries, channels, switches, key-value pairs, top tabs and a city list. Each table has three
 * pieces. An insertion adapter binds an entity's getters to numbered placeholders. A shared delete
 * statement empties the table, or for nav removes one channel's rows. A query method reads cursor
 * columns back into the entity through its setters. Every write runs inside its own transaction,
 * so a batch either commits whole or rolls back. Every read closes its cursor before it returns
 * its pooled query object.
 */
package com.albevo.live.repository.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.albevo.live.repository.db.local.ChannelLocal;
import com.albevo.live.repository.db.local.CityLocal;
import com.albevo.live.repository.db.local.KeyValueLocal;
import com.albevo.live.repository.db.local.ModuleLocal;
import com.albevo.live.repository.db.local.NavLocal;
import com.albevo.live.repository.db.local.SwitchLocal;
import com.albevo.live.repository.db.local.TopTabLocal;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one insertion adapter per table and one shared statement per delete. All of them are built
 * on the single database passed to the constructor, so that database must be the one that owns
 * these tables.
 */
public final class LocalDaoImpl implements AppDataDao {
    /**
     * Used to open and end every write transaction and to run every read query.
     */
    private final RoomDatabase database;
    private final EntityInsertionAdapter<ModuleLocal> moduleAdapter;
    private final EntityInsertionAdapter<NavLocal> navAdapter;
    private final EntityInsertionAdapter<ChannelLocal> channelAdapter;
    private final EntityInsertionAdapter<SwitchLocal> switchAdapter;
    private final EntityInsertionAdapter<KeyValueLocal> kvAdapter;
    private final EntityInsertionAdapter<TopTabLocal> topTabAdapter;
    private final EntityInsertionAdapter<CityLocal> cityAdapter;
    /**
     * Shared statements are compiled once and reused across calls through acquire and release.
     * Each method therefore has to return its statement in a finally block, or later calls cannot
     * reuse it.
     */
    private final SharedSQLiteStatement clearModulesStatement;
    private final SharedSQLiteStatement clearChannelStatement;
    private final SharedSQLiteStatement clearSwitchStatement;
    private final SharedSQLiteStatement clearKvStatement;
    /**
     * Unlike the other delete statements, this one takes one bound parameter, the channel to
     * delete.
     */
    private final SharedSQLiteStatement deleteNavStatement;
    private final SharedSQLiteStatement clearTopTabsStatement;
    private final SharedSQLiteStatement clearCityListStatement;

    public LocalDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // Because of INSERT OR REPLACE, a row that clashes with an existing key or unique
        // constraint replaces the old row instead of failing. Re-inserting the same module list
        // therefore updates rows in place.
        this.moduleAdapter = new EntityInsertionAdapter<ModuleLocal>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `modules` (`sign`,`name`,`module`,`isSelected`,`target`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ModuleLocal moduleLocal) {
                // bindString does not accept null, so every nullable string is routed to bindNull
                // instead. The same pattern repeats for each string column in every adapter below.
                if (moduleLocal.getSign() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, moduleLocal.getSign());
                }
                if (moduleLocal.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, moduleLocal.getName());
                }
                if (moduleLocal.getModule() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, moduleLocal.getModule());
                }
                // isSelected is an int, stored and read back as is. getModules restores it with
                // getInt, so any value in int range survives the round trip.
                supportSQLiteStatement.bindLong(4, moduleLocal.getIsSelected());
                if (moduleLocal.getTarget() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, moduleLocal.getTarget());
                }
            }
        };
        this.navAdapter = new EntityInsertionAdapter<NavLocal>(roomDatabase) {
            @Override
            public String createQuery() {
                // Placeholder positions 1 to 7 follow this column list, and bind below must fill
                // them in the same order.
                return "INSERT OR REPLACE INTO `nav` (`primary`,`title`,`channel`,`name`,`link`,`icon`,`type`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, NavLocal navLocal) {
                if (navLocal.getPrimary() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, navLocal.getPrimary());
                }
                if (navLocal.getTitle() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, navLocal.getTitle());
                }
                if (navLocal.getChannel() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, navLocal.getChannel());
                }
                if (navLocal.getName() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, navLocal.getName());
                }
                if (navLocal.getLink() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, navLocal.getLink());
                }
                if (navLocal.getIcon() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, navLocal.getIcon());
                }
                // type is stored as an int. getNavsByChannel reads it back with getInt.
                supportSQLiteStatement.bindLong(7, navLocal.getType());
            }
        };
        this.channelAdapter = new EntityInsertionAdapter<ChannelLocal>(roomDatabase) {
            @Override
            public String createQuery() {
                // The entity's channel code goes into the label column and its title into the name
                // column. getChannels reads those same columns back into the same setters.
                return "INSERT OR REPLACE INTO `channel` (`label`,`name`,`selected`,`autoPlay`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ChannelLocal channelLocal) {
                if (channelLocal.getChannelCode() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, channelLocal.getChannelCode());
                }
                if (channelLocal.getTitle() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, channelLocal.getTitle());
                }
                // Booleans are stored as 1 or 0. The read side treats any non-zero value as true.
                supportSQLiteStatement.bindLong(3, channelLocal.isSelected() ? 1 : 0);
                // The pinned flag is written to the autoPlay column, and getChannels restores it
                // from there.
                supportSQLiteStatement.bindLong(4, channelLocal.isPinned() ? 1 : 0);
            }
        };
        this.switchAdapter = new EntityInsertionAdapter<SwitchLocal>(roomDatabase) {
            @Override
            public String createQuery() {
                // Keyed by key with OR REPLACE, so inserting a switch whose key already exists
                // overwrites its enable value.
                return "INSERT OR REPLACE INTO `switch` (`key`,`enable`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, SwitchLocal switchLocal) {
                if (switchLocal.getKey() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, switchLocal.getKey());
                }
                // For example, an enabled switch is stored as 1. getSwitches turns any non-zero
                // stored value back into true.
                supportSQLiteStatement.bindLong(2, switchLocal.isEnabled() ? 1 : 0);
            }
        };
        this.kvAdapter = new EntityInsertionAdapter<KeyValueLocal>(roomDatabase) {
            @Override
            public String createQuery() {
                // With OR REPLACE, inserting a pair whose key already exists replaces its value.
                // That is what lets insertKv act as an upsert for a single entry.
                return "INSERT OR REPLACE INTO `kv` (`key`,`value`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, KeyValueLocal keyValueLocal) {
                if (keyValueLocal.getKey() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, keyValueLocal.getKey());
                }
                if (keyValueLocal.getValue() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, keyValueLocal.getValue());
                }
            }
        };
        this.topTabAdapter = new EntityInsertionAdapter<TopTabLocal>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `topTabs` (`module`,`name`,`isSelected`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, TopTabLocal topTabLocal) {
                if (topTabLocal.getModule() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, topTabLocal.getModule());
                }
                if (topTabLocal.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, topTabLocal.getName());
                }
                // isSelected is stored as a plain int, the same way the modules table stores it.
                supportSQLiteStatement.bindLong(3, topTabLocal.getIsSelected());
            }
        };
        this.cityAdapter = new EntityInsertionAdapter<CityLocal>(roomDatabase) {
            @Override
            public String createQuery() {
                // This table uses OR ABORT rather than OR REPLACE, so a conflicting row makes the
                // insert throw. nullif(?, 0) stores a bound id of 0 as NULL instead of 0.
                return "INSERT OR ABORT INTO `city_list` (`id`,`province`,`provinceCode`,`provincePinyin`,`provincePinyinFirst`,`level`,`city`,`cityCode`,`cityPinyin`,`cityPinyinFirst`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, CityLocal cityLocal) {
                // cityId is bound as a long. For example, cityId 0 reaches SQLite as NULL through
                // nullif, while cityId 42 is stored as 42.
                supportSQLiteStatement.bindLong(1, cityLocal.getCityId());
                if (cityLocal.getProvince() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, cityLocal.getProvince());
                }
                // Placeholders follow the column list in order. The city value lands in
                // provinceCode, district in provincePinyin, county in provincePinyinFirst, and so
                // on down to initial in cityPinyinFirst. getCityList reads those same columns back
                // into the same setters.
                if (cityLocal.getCity() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, cityLocal.getCity());
                }
                if (cityLocal.getDistrict() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, cityLocal.getDistrict());
                }
                if (cityLocal.getCounty() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, cityLocal.getCounty());
                }
                if (cityLocal.getCode() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, cityLocal.getCode());
                }
                // Latitude and longitude are bound as strings, filling the city and cityCode
                // columns respectively.
                if (cityLocal.getLatitude() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, cityLocal.getLatitude());
                }
                if (cityLocal.getLongitude() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, cityLocal.getLongitude());
                }
                if (cityLocal.getPinyin() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, cityLocal.getPinyin());
                }
                if (cityLocal.getInitial() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, cityLocal.getInitial());
                }
            }
        };
        this.clearModulesStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Having no WHERE clause, this removes every row of the table.
                return "delete from modules";
            }
        };
        this.clearChannelStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "delete from channel";
            }
        };
        this.clearSwitchStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "delete from switch";
            }
        };
        this.clearKvStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "delete from kv";
            }
        };
        this.deleteNavStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // The single parameter is bound per call in deleteNavByChannel before execution.
                return "delete from nav where channel = ?";
            }
        };
        this.clearTopTabsStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "delete from topTabs";
            }
        };
        this.clearCityListStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Empties the city table completely. insertCityList's OR ABORT inserts will then
                // not meet existing rows.
                return "delete from city_list";
            }
        };
    }

    @Override
    public void insertModules(List<ModuleLocal> list) {
        // Room's check that this blocking call is not being made from inside a suspending
        // transaction. It must run before the transaction is opened.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.moduleAdapter.insert(list);
            // This line is reached only if the insert did not throw. endTransaction then commits.
            // If the insert threw, endTransaction rolls back and the exception propagates, so a
            // partly inserted list is never kept.
            this.database.setTransactionSuccessful();
        } finally {
            // Runs even on failure, so the transaction opened above is always closed.
            this.database.endTransaction();
        }
    }

    @Override
    public void insertNavs(List<NavLocal> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Inserts every nav row in one transaction. Rows clashing on their key replace the
            // existing rows, because of OR REPLACE.
            this.navAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertKvs(List<KeyValueLocal> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Inserts the whole list in one transaction. An empty list runs no inserts and commits
            // with no change.
            this.kvAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertSwitches(List<SwitchLocal> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Switch rows with existing keys are overwritten rather than duplicated.
            this.switchAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertChannels(List<ChannelLocal> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Channel rows are written in list order inside one transaction, so all of them commit
            // together.
            this.channelAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertCityList(List<CityLocal> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Because the city adapter uses OR ABORT, one conflicting row throws here. The whole
            // list then rolls back, since setTransactionSuccessful is never reached.
            this.cityAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertKv(KeyValueLocal keyValueLocal) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The single-entity overload of the adapter. It still runs inside its own transaction,
            // like the list inserts.
            this.kvAdapter.insert(keyValueLocal);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertTopTabs(List<TopTabLocal> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Top tabs are upserted as a batch. To drop tabs that are no longer wanted, callers
            // must call clearTopTabs first.
            this.topTabAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void clearChannel() {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction begins and released only after
        // it ends. It stays reserved for this call until the delete has committed or rolled back.
        SupportSQLiteStatement statement = this.clearChannelStatement.acquire();
        this.database.beginTransaction();
        try {
            // Deletes all channel rows. The count of affected rows that this call returns is
            // discarded.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Release comes after endTransaction, so the statement goes back to the pool only once
            // the transaction is closed, even when the delete threw.
            this.clearChannelStatement.release(statement);
        }
    }

    @Override
    public void clearModules() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.clearModulesStatement.acquire();
        this.database.beginTransaction();
        try {
            // Removes every module row inside the transaction. A later insertModules therefore
            // starts from an empty table.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearModulesStatement.release(statement);
        }
    }

    @Override
    public void clearKv() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.clearKvStatement.acquire();
        this.database.beginTransaction();
        try {
            // Empties the key-value table. insertKv and insertKvs will then add fresh rows.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearKvStatement.release(statement);
        }
    }

    @Override
    public void clearSwitch() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.clearSwitchStatement.acquire();
        this.database.beginTransaction();
        try {
            // Deletes every switch row within the transaction.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearSwitchStatement.release(statement);
        }
    }

    @Override
    public void clearTopTabs() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.clearTopTabsStatement.acquire();
        this.database.beginTransaction();
        try {
            // Removes all top tab rows before the transaction commits.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearTopTabsStatement.release(statement);
        }
    }

    @Override
    public void clearCityList() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.clearCityListStatement.acquire();
        this.database.beginTransaction();
        try {
            // Clears the city table.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearCityListStatement.release(statement);
        }
    }

    @Override
    public void deleteNavByChannel(String channel) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteNavStatement.acquire();
        // A null channel is bound as SQL NULL. Since channel = NULL is never true in SQL, that
        // call deletes no rows.
        if (channel == null) {
            statement.bindNull(1);
        } else {
            // The channel is bound before the transaction opens. Rebinding the shared statement on
            // each call replaces the previous call's value.
            statement.bindString(1, channel);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteNavStatement.release(statement);
        }
    }

    @Override
    public List<ModuleLocal> getModules() {
        // Takes a query object from Room's pool, sized for zero arguments. It must be released in
        // the finally block below.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM modules", 0);
        this.database.assertNotSuspendingTransaction();
        // Passing false means the cursor is not copied into memory first, so it has to stay open
        // while rows are read and then be closed.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Column positions are looked up once by name before the loop. A missing column throws
            // rather than silently reading the wrong index.
            int signIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sign");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int moduleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "module");
            int isSelectedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSelected");
            int targetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "target");
            // The list is presized to the cursor's row count, so an empty table yields an empty,
            // non-null list.
            ArrayList<ModuleLocal> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ModuleLocal moduleLocal = new ModuleLocal();
                moduleLocal.setSign(cursor.getString(signIndex));
                moduleLocal.setName(cursor.getString(nameIndex));
                moduleLocal.setModule(cursor.getString(moduleIndex));
                moduleLocal.setIsSelected(cursor.getInt(isSelectedIndex));
                moduleLocal.setTarget(cursor.getString(targetIndex));
                list.add(moduleLocal);
            }
            return list;
        } finally {
            // The cursor is closed before the query goes back to the pool. Both steps run even if
            // mapping a row throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<NavLocal> getNavsByChannel(String channel) {
        // Acquired with one argument slot, filled by the channel bound just below.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM nav where channel = ?", 1);
        // As in deleteNavByChannel, a null channel matches no rows, so the method returns an empty
        // list.
        if (channel == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, channel);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int primaryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "primary");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int channelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int linkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "link");
            int iconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            ArrayList<NavLocal> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                NavLocal navLocal = new NavLocal();
                // Each nav column is read back into the setter matching the getter that insertNavs
                // bound it from.
                navLocal.setPrimary(cursor.getString(primaryIndex));
                navLocal.setTitle(cursor.getString(titleIndex));
                navLocal.setChannel(cursor.getString(channelIndex));
                navLocal.setName(cursor.getString(nameIndex));
                navLocal.setLink(cursor.getString(linkIndex));
                navLocal.setIcon(cursor.getString(iconIndex));
                navLocal.setType(cursor.getInt(typeIndex));
                list.add(navLocal);
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<KeyValueLocal> getKvs() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM kv", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            // One KeyValueLocal is built per row, with key and value copied as strings that may be
            // null.
            ArrayList<KeyValueLocal> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                KeyValueLocal keyValueLocal = new KeyValueLocal();
                keyValueLocal.setKey(cursor.getString(keyIndex));
                keyValueLocal.setValue(cursor.getString(valueIndex));
                list.add(keyValueLocal);
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<ChannelLocal> getChannels() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM channel", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int selectedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "selected");
            int autoPlayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoPlay");
            ArrayList<ChannelLocal> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ChannelLocal channelLocal = new ChannelLocal();
                // label holds the channel code and name holds the title, mirroring the channel
                // adapter's binding.
                channelLocal.setChannelCode(cursor.getString(labelIndex));
                channelLocal.setTitle(cursor.getString(nameIndex));
                // pinned starts true and is cleared only when autoPlay reads 0. A stored 1, or any
                // other non-zero value such as 2, yields true.
                boolean pinned = true;
                // selected becomes true for any non-zero stored value, the same rule applied to
                // the pinned flag.
                channelLocal.setSelected(cursor.getInt(selectedIndex) != 0);
                if (cursor.getInt(autoPlayIndex) == 0) {
                    pinned = false;
                }
                channelLocal.setPinned(pinned);
                list.add(channelLocal);
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<SwitchLocal> getSwitches() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM switch", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            int enableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enable");
            ArrayList<SwitchLocal> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String key = cursor.getString(keyIndex);
                // Same rule as for channels: a stored enable of 0 gives false, and any other value
                // gives true.
                boolean enabled = true;
                if (cursor.getInt(enableIndex) == 0) {
                    enabled = false;
                }
                // Switches are built through the two-argument constructor rather than through
                // setters.
                list.add(new SwitchLocal(key, enabled));
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<TopTabLocal> getTopTabs() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM topTabs", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int moduleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "module");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int isSelectedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSelected");
            ArrayList<TopTabLocal> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TopTabLocal topTabLocal = new TopTabLocal();
                topTabLocal.setModule(cursor.getString(moduleIndex));
                topTabLocal.setName(cursor.getString(nameIndex));
                // getInt restores the int stored by the top tab adapter.
                topTabLocal.setIsSelected(cursor.getInt(isSelectedIndex));
                list.add(topTabLocal);
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<CityLocal> getCityList() {
        // Returns every city row in the order SQLite yields them, since the query has no ORDER BY.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from city_list", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int provinceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "province");
            int provinceCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "provinceCode");
            int provincePinyinIndex = CursorUtil.getColumnIndexOrThrow(cursor, "provincePinyin");
            int provincePinyinFirstIndex = CursorUtil.getColumnIndexOrThrow(cursor, "provincePinyinFirst");
            int levelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "level");
            int cityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "city");
            int cityCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityCode");
            int cityPinyinIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityPinyin");
            int cityPinyinFirstIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityPinyinFirst");
            ArrayList<CityLocal> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                CityLocal cityLocal = new CityLocal();
                // The id column is read with getLong into cityId.
                cityLocal.setCityId(cursor.getLong(idIndex));
                cityLocal.setProvince(cursor.getString(provinceIndex));
                // Each setter reads the column its getter was bound to. For example, setCity reads
                // provinceCode and setLatitude reads city, matching the placeholder order in the
                // city adapter.
                cityLocal.setCity(cursor.getString(provinceCodeIndex));
                cityLocal.setDistrict(cursor.getString(provincePinyinIndex));
                cityLocal.setCounty(cursor.getString(provincePinyinFirstIndex));
                cityLocal.setCode(cursor.getString(levelIndex));
                cityLocal.setLatitude(cursor.getString(cityIndex));
                cityLocal.setLongitude(cursor.getString(cityCodeIndex));
                cityLocal.setPinyin(cursor.getString(cityPinyinIndex));
                cityLocal.setInitial(cursor.getString(cityPinyinFirstIndex));
                list.add(cityLocal);
            }
            // An empty table yields an empty list, presized to zero.
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
