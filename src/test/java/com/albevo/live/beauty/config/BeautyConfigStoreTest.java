/*
 * Round-trips face-shape items through the BeautyConfigStore that ModuleManager provides. A new
 * store has no items and no sticker, and saved defaults come back with the same count and the
 * changed progress. Icons are not taken from what was saved: the item whose icon was set to 0
 * returns with its drawable.
 */
package com.albevo.live.beauty.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.albevo.live.R;
import com.albevo.sdk.basic.utils.AppContext;
import com.galravan.appbase.resource.BaseConfigItem;
import com.galravan.appbase.resource.PlasticResource;
import com.lanrenex.toolkits.android.ModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeautyConfigStoreTest {

    @Test
    public void faceShapeSettingsComeBackWithTheirValuesAndIcons() {
        AppContext.init(RuntimeEnvironment.getApplication());
        BeautyConfigStore store = ModuleManager.getInstance().get(BeautyConfigStore.class);
        assertTrue(store.getPlasticItems().isEmpty());
        assertNull(store.getStickerItem());

        List<BaseConfigItem> items = PlasticResource.getDefaultItems();
        items.get(1).setProgress(-30);
        // Clearing this icon shows that the restored icon does not come from the saved value.
        items.get(0).setIcon(0);
        store.setPlasticItems(items);

        List<BaseConfigItem> restored = store.getPlasticItems();
        assertEquals(items.size(), restored.size());
        assertEquals(-30, restored.get(1).getProgress());
        assertEquals(R.drawable.face_lift, restored.get(0).getIcon());
        assertEquals(R.drawable.face_cut, restored.get(1).getIcon());
        // The filter index is never set here and reads 0.
        assertEquals(0, store.getFilterIndex());
    }
}
