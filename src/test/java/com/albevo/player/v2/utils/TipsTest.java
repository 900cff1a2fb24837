/*
 * Checks when a tip model should be shown, based on its key and its mode. Each model comes from
 * the tip helper. Tips.shouldShow answers from what Tips.markShown stored, or from a model saved
 * straight to RedPointSp. setUp initialises AppContext with the Robolectric application before
 * each test, so the tips store has a context to work on.
 */
package com.albevo.player.v2.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.albevo.live.player.data.store.RedPointSp;
import com.albevo.sdk.basic.utils.AppContext;
import com.lanrenex.toolkits.android.ModuleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TipsTest {

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a bare model with only a key and a mode, so every other field keeps its default, the
     * interval days included.
     */
    private static Tips.TipsModel tip(String key, int mode) {
        Tips.TipsModel model = new Tips.TipsModel();
        model.setKey(key);
        model.setMode(mode);
        return model;
    }

    @Test
    public void aOnceTipShowsUntilItIsMarkedShownAndAnAlwaysTipIsNeverStored() {
        Tips.TipsModel once = tip("task_once", Tips.TipsModel.TYPE_ONCE);
        assertTrue(Tips.shouldShow(once));
        assertTrue(Tips.markShown(once));
        // A fresh model with the same key is checked, so the answer comes from the stored record
        // and not from the object that was marked.
        assertFalse(Tips.shouldShow(tip("task_once", Tips.TipsModel.TYPE_ONCE)));

        Tips.TipsModel always = tip("task_always", Tips.TipsModel.TYPE_ALWAYS);
        // markShown answers false for an always tip and stores nothing, so such a tip keeps
        // showing.
        assertFalse(Tips.markShown(always));
        assertTrue(Tips.shouldShow(always));
    }

    @Test
    public void anIntervalTipShowsAgainAfterItsWholeDaysHavePassed() {
        Tips.TipsModel saved = tip("task_interval", Tips.TipsModel.TYPE_INTERVAL);
        // 47 hours is one whole day plus 23 hours: enough for a one-day wait but one hour short of
        // two days.
        saved.setLastShowTime(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(47));
        ModuleManager.getInstance().get(RedPointSp.class).saveTipsModel(saved);

        Tips.TipsModel everyDay = tip("task_interval", Tips.TipsModel.TYPE_INTERVAL);
        // With no interval set, the 47-hour-old record is already due again.
        assertTrue(Tips.shouldShow(everyDay));
        Tips.TipsModel everyTwoDays = tip("task_interval", Tips.TipsModel.TYPE_INTERVAL);
        everyTwoDays.setIntervalDays(2);
        // With two days set, only one whole day of the 47 hours counts, so the tip stays hidden.
        assertFalse(Tips.shouldShow(everyTwoDays));
    }
}
