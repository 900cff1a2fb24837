/*
 * Opens ShareFragment over a bare FragmentActivity with a share url and title, once share-only and
 * once in full, and compares which parts of the sheet are shown.
 */
package com.albevo.live.player.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.albevo.live.R;
import com.albevo.live.player.v2.widget.share.ShareRecyclerView;
import com.albevo.sdk.basic.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareFragmentTest {

    /**
     * Each call builds a fresh activity and fragment, so the two sheets share no state. AppContext
     * is initialised before any of the app's code runs.
     */
    private static View show(boolean shareOnly) {
        AppContext.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("url", "https://example.com/room/1");
        args.putString("title", "一起来听歌");
        ShareFragment fragment = ShareFragment.newInstance(args, shareOnly);
        fragment.showDialog(activity.getSupportFragmentManager());
        // The pending transaction is executed and the main looper idled so that the dialog's view
        // exists before requireView.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.requireView();
    }

    @Test
    public void shareOnlyShowsTheChannelsWithoutTheMoreActions() {
        View sheet = show(true);
        ShareRecyclerView channels = sheet.findViewById(R.id.shareTop);
        // In share-only mode the top row holds five channels, while the bottom row of further
        // actions and the line above it are GONE; the full sheet shows both.
        assertEquals(5, channels.getAdapter().getItemCount());
        assertEquals(View.GONE, sheet.findViewById(R.id.shareBottom).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.lineTop).getVisibility());

        View full = show(false);
        assertEquals(View.VISIBLE, full.findViewById(R.id.shareBottom).getVisibility());
        assertEquals(View.VISIBLE, full.findViewById(R.id.lineTop).getVisibility());
    }
}
