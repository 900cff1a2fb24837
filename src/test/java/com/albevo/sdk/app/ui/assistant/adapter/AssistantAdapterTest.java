/*
 * Checks both sides of an AssistantAdapter conversation by binding rows straight into holders,
 * without a RecyclerView. An incoming message with a link shows its link view. The user's own
 * message marked with an upload error shows the upload area with its progress bar gone. Tapping
 * retry then hands that same model to the callback given at construction.
 */
package com.albevo.sdk.app.ui.assistant.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;

import com.albevo.sdk.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.assistant.model.AssistantModel;

@RunWith(RobolectricTestRunner.class)
public class AssistantAdapterTest {

    private static AssistantModel message(boolean from, String link) {
        AssistantModel model = new AssistantModel();
        model.setFrom(from);
        model.setContent("你好");
        model.setLink(link);
        return model;
    }

    @Test
    public void messagesTakeTheirSideAndAFailedUploadOffersRetry() {
        List<AssistantModel> retried = new ArrayList<>();
        // retried::add is the retry callback, so every retry tap leaves its model in this list.
        AssistantAdapter adapter = new AssistantAdapter(RuntimeEnvironment.getApplication(), retried::add);
        AssistantModel incoming = message(true, "albevo://live/wallet");
        AssistantModel mine = message(false, "");
        mine.setUploadError(true);
        adapter.addItem(incoming);
        adapter.addItem(mine);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // Each holder is created for the view type the adapter reports at that position, so the
        // incoming row and the own row each inflate their own layout.
        AssistantAdapter.AssistantHolder from = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(from, 0);
        assertEquals(View.VISIBLE, from.itemView.findViewById(R.id.tvLink).getVisibility());

        AssistantAdapter.AssistantHolder to = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(to, 1);
        assertEquals(View.VISIBLE, to.itemView.findViewById(R.id.vUploading).getVisibility());
        assertEquals(View.GONE, to.itemView.findViewById(R.id.pbUploading).getVisibility());
        // One click must give exactly one callback, carrying the same object (assertSame), not an
        // equal copy.
        to.itemView.findViewById(R.id.tvRetry).performClick();
        assertEquals(1, retried.size());
        assertSame(mine, retried.get(0));
    }
}
