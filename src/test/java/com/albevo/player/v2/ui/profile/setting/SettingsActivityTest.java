/*
 * Opens SettingsActivity with the application's killed flag cleared and checks two of its rows. A
 * 2048-byte file in the cache's video folder must show up as the size of the clear-cache row at
 * index 1, formatted by FileUtils.formatFileSize. The size is filled in asynchronously, so the
 * test polls for it. Pressing logout must end with the activity finishing, which is polled the
 * same way.
 */
package com.albevo.player.v2.ui.profile.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.live.KYApplication;
import com.albevo.player.R;
import com.albevo.player.v2.business.config.model.SettingModel;
import com.albevo.player.v2.ui.profile.setting.adapter.SettingAdapter;
import com.albevo.sdk.basic.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Both tests open the screen the same way, with setKilled(false) set before the activity is
     * built.
     */
    private SettingsActivity open() {
        ((KYApplication) RuntimeEnvironment.getApplication()).setKilled(false);
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void theClearCacheRowShowsTheMeasuredCacheSize() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video");
        video.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(video, "a.mp4"))) {
            // 2048 zero bytes; only the size of the file matters, not its content.
            out.write(new byte[2048]);
        }
        SettingsActivity screen = open();
        SettingAdapter adapter = (SettingAdapter) ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter();
        // Row index 1 is taken to be the clear-cache row, and the next assertion confirms it by
        // name.
        SettingModel clearCache = adapter.getItems().get(1);
        assertEquals(screen.getString(R.string.local_setting_clear_cache), clearCache.getName());
        // Up to 200 rounds of a 10ms sleep plus idling the main looper allow about two seconds for
        // the measurement and its posted result. A null size means the cache has not been measured
        // yet.
        for (int i = 0; i < 200 && clearCache.getSize() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(FileUtils.formatFileSize(2048), clearCache.getSize());
    }

    @Test
    public void logoutEndsTheSessionAndClosesTheScreen() throws Exception {
        SettingsActivity screen = open();
        screen.findViewById(R.id.btn_logout).performClick();
        // Logout is polled with the same two-second bound, because finishing happens after work
        // that is not run synchronously by the click.
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
    }
}
