/*
 * Drives DisguiseAdapter directly, with two items and its own TextView as the apply button. It
 * checks how each click sets the button's text, its enabled state and the adapter's selected
 * position. AppContext is initialised before the adapter is built.
 */
package com.albevo.sdk.app.ui.profile.decorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.business.business.main.model.DisguiseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DisguiseAdapterTest {

    @Test
    public void selectingAnItemSetsTheApplyButtonAndSelectingItAgainClearsIt() {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.init(RuntimeEnvironment.getApplication());
        TextView apply = new TextView(context);
        DisguiseAdapter adapter = new DisguiseAdapter(context, apply, 0);
        // The two items differ only in id and name; the first becomes the one in use through
        // setUsedPos(0).
        DisguiseModel used = new DisguiseModel(1, "a", "", false, 7, 0, "7天");
        DisguiseModel other = new DisguiseModel(2, "b", "", false, 7, 0, "7天");
        adapter.setItems(Arrays.asList(used, other));
        adapter.setUsedPos(0);

        // Selecting an item that is not in use offers to use it, with the button enabled.
        adapter.onItemClick(null, other, 1);
        assertEquals("使用", apply.getText().toString());
        assertTrue(apply.isEnabled());

        // Selecting the item in use offers to cancel it and makes position 0 the selected one.
        adapter.onItemClick(null, used, 0);
        assertEquals("取消使用", apply.getText().toString());
        assertEquals(0, adapter.getSelectedPos());

        // A second click on the selected item clears the selection to -1 and disables the button,
        // leaving nothing to apply.
        adapter.onItemClick(null, used, 0);
        assertEquals(-1, adapter.getSelectedPos());
        assertFalse(apply.isEnabled());
    }
}
