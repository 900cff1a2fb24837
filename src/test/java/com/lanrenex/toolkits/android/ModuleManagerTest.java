/*
 * Checks that ModuleManager gives back one RoomSp instance from both lookup methods. It also
 * checks that this AbsSpPersistent subclass stores doubles, booleans and strings in the shared
 * preferences file named by getPreferenceName.
 */
package com.lanrenex.toolkits.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.albevo.sdk.basic.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModuleManagerTest {

    /**
     * getPreferenceName picks the file, so room_sp is where the values must land; the test reads
     * that file back directly at the end.
     */
    public static class RoomSp extends AbsSpPersistent {
        @Override
        protected String getPreferenceName() {
            return "room_sp";
        }
    }

    @Test
    public void preferenceModuleIsCreatedOnceAndKeepsValuesInItsOwnFile() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        RoomSp sp = ModuleManager.getInstance().get(RoomSp.class);
        assertSame(sp, ModuleManager.getInstance().getModule(RoomSp.class));

        // 0.1 + 0.2 is not exactly 0.3 in binary, and the zero-delta check below needs the stored
        // double to come back bit for bit.
        sp.saveDouble("ratio", 0.1 + 0.2);
        sp.saveBoolean("mic_open", true);
        sp.putString("room", "88");

        assertEquals(0.1 + 0.2, sp.getDouble("ratio", 0), 0.0);
        // A key that was never written gives back the default passed in.
        assertEquals(1.5, sp.getDouble("missing", 1.5), 0.0);
        assertTrue(sp.getBoolean("mic_open", false));
        assertEquals("88", app.getSharedPreferences("room_sp", Context.MODE_PRIVATE).getString("room", null));
    }
}
