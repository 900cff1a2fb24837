/*
 * Runs two resource-download chain steps on one DynamicResourceItem and ChainModel. The patch step
 * fails on an empty URL and records the error on the model. The config step stores the item's
 * version and guid in SharedPreferences, under the item name plus a suffix.
 */
package com.talvetra.resdownloader.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talvetra.resdownloader.DynamicResourceItem;
import com.talvetra.resdownloader.ResourceInfo;
import com.talvetra.resdownloader.config.SdkEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChainHandlerTest {

    /**
     * JUnit builds a new test instance for each test, so the patch info set in one test does not
     * carry into the other.
     */
    private final DynamicResourceItem item = new DynamicResourceItem("mmcv_android_fa_model", "7", "g-1", 10);
    private final ChainModel model = new ChainModel();

    @Before
    public void setUp() {
        // SdkEnvironment.context is filled before every test, and the config step's preferences
        // are read back from the same application.
        SdkEnvironment.context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void patchStepStopsOnAnEmptyUrl() {
        item.setPatchInfo(new ResourceInfo.PatchInfo(""));
        DownloadPatchHandler handler = new DownloadPatchHandler();
        handler.setModel(model);

        assertFalse(handler.handle(item));
        assertEquals(ChainHandler.STATE_ERROR, model.getErrorCode());
        assertEquals("down url is empty", model.getErrorMessage());
        assertEquals(3, handler.getPriority());
    }

    @Test
    public void configStepStoresVersionAndGuid() {
        assertTrue(new UpdateConfigHandler().handle(item));
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("7", context.getSharedPreferences("mm_resource_config", 0)
                .getString("mmcv_android_fa_model_dy_version", null));
        assertEquals("g-1", context.getSharedPreferences("mm_resource_config", 0)
                .getString("mmcv_android_fa_model_dy_guid", null));
    }
}
