/*
 * Opens KaraokGuideActivity with a userType extra and checks which guide flag the KaraokSettings
 * service then holds. The activity is run through create, start and resume by setup before the
 * flags are read.
 */
package com.albevo.sdk.app.karaok.room;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.albevo.sdk.app.karaok.settings.KaraokSettings;
import com.albevo.sdk.basic.utils.AppContext;
import com.lanrenex.toolkits.android.ModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KaraokGuideActivityTest {

    @Test
    public void openingTheAnchorGuideMarksOnlyTheAnchorGuideShown() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // This test expects userType 2 to select the anchor guide.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KaraokGuideActivity.class).putExtra("userType", 2);
        Robolectric.buildActivity(KaraokGuideActivity.class, intent).setup();

        KaraokSettings settings = ModuleManager.getInstance().getService(KaraokSettings.class);
        // The anchor flag is set and the audience flag is left unset, so opening one guide leaves
        // the other's flag as it was.
        assertTrue(settings.isShowAnchorKtvGuide());
        assertFalse(settings.isShowAudienceKtvGuide());
    }
}
