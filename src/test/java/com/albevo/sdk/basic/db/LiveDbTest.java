/*
 * A message-count row makes a round trip through the live-room database. The same model is
 * inserted twice under one uid key. The read-back holds the send count from the first insert and
 * the receive count set before the second, so the second insert replaces the row instead of
 * failing or adding a row. Lookup is by the exact key string, and the database file is checked by
 * name.
 */
package com.albevo.sdk.basic.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.albevo.sdk.basic.db.base.LiveRoomDb;
import com.albevo.sdk.basic.db.model.LiveMsgNumberModel;
import com.albevo.sdk.basic.db.source.LiveDBDataSource;
import com.albevo.sdk.basic.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.live.dao.MsgNumberDao;

@RunWith(RobolectricTestRunner.class)
public class LiveDbTest {

    @Test
    public void msgNumberRowIsWrittenAndReadBackThroughLiveDb() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // The database is obtained by class from the shared LiveDBDataSource instance.
        LiveRoomDb db = LiveDBDataSource.Companion.getInstance().getDatabase(LiveRoomDb.class);
        MsgNumberDao dao = db.getMsgNumberDao();

        LiveMsgNumberModel model = new LiveMsgNumberModel();
        // The key is set by the caller from the two uids in order, so 1-2 and 2-1 are different
        // rows, and 2-1 reads back null.
        model.setUidKey("1-2");
        model.setCurUid("1");
        model.setToUid("2");
        model.setSendNumber(3);
        dao.insertMsgNumber(model);
        model.setRecNumber(5);
        dao.insertMsgNumber(model);

        LiveMsgNumberModel back = dao.getMsgNumberByKey("1-2");
        assertEquals("2", back.getToUid());
        assertEquals(3, back.getSendNumber());
        assertEquals(5, back.getRecNumber());
        assertNull(dao.getMsgNumberByKey("2-1"));
        assertEquals("live.db", db.getOpenHelper().getDatabaseName());
    }
}
