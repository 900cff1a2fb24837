/*
 * Checks how the local audio picker's adapter decides which clicks select a file. A zero-byte file
 * is refused with a toast. The tenth pick is refused while nine are already selected, and a freed
 * place can be taken again. Once setUnlimited(true) is called, the tenth pick goes through. The
 * audio helper writes real files of a given size into the cache folder so the adapter can inspect
 * them.
 */
package com.albevo.sdk.app.trtc.music.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bilibili.boxing.model.entity.impl.AudioMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class LocalAudioAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes a zero-filled file of the given size and returns an AudioMedia whose mPath, set in an
     * instance initialiser of an anonymous subclass, points at it.
     */
    private AudioMedia audio(String name, int bytes) throws IOException {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return new AudioMedia() {
            {
                mPath = file.getAbsolutePath();
            }
        };
    }

    @Test
    public void emptyFileIsRefusedAndTheTenthPickOnlyWhenUnlimited() throws IOException {
        LocalAudioAdapter adapter = new LocalAudioAdapter(app);
        AudioMedia empty = audio("empty.mp3", 0);
        // A view of null is enough here; the zero-byte file stays unchecked and the toast reports
        // a file error.
        adapter.onItemClick(null, empty, 0);
        assertFalse(empty.isChecked());
        assertEquals("文件异常", ShadowToast.getTextOfLatestToast());

        // Nine eight-byte files fill the limit that the toast below names.
        for (int i = 0; i < 9; i++) {
            adapter.onItemClick(null, audio("a" + i + ".mp3", 8), i);
        }
        AudioMedia tenth = audio("a9.mp3", 8);
        adapter.onItemClick(null, tenth, 9);
        assertFalse(tenth.isChecked());
        assertEquals("最多选择9首音乐", ShadowToast.getTextOfLatestToast());

        AudioMedia first = adapter.getSelectedMedia().get(0);
        // Clicking a selected item again deselects it: 9 becomes 8.
        adapter.onItemClick(null, first, 0);
        assertFalse(first.isChecked());
        assertEquals(8, adapter.getSelectedMedia().size());

        // Reselecting the first item brings the count back to 9, so only setUnlimited lets the
        // tenth through, giving 10.
        adapter.onItemClick(null, first, 0);
        adapter.setUnlimited(true);
        adapter.onItemClick(null, tenth, 9);
        assertTrue(tenth.isChecked());
        assertEquals(10, adapter.getSelectedMedia().size());
    }
}
